/*
 * Data payload is a list of ClassCompletion, null until assigned.
 */
package app.api.response;

import app.base.net.BaseResponse;
import reading.task.model.ClassCompletion;

import java.util.List;

public class RecentListResponse extends BaseResponse {

  public List<ClassCompletion> data;

}
