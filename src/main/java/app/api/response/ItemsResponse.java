/*
 * Data payload is a list of EvaluationTask, null until assigned.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.EvaluationTask;

import java.util.List;

public class ItemsResponse extends BaseResponse {

  public List<EvaluationTask> data;

}
