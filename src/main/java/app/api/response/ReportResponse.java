/*
 * BaseResponse whose data payload is one BookResource.
 */
package app.api.response;

import app.base.net.BaseResponse;
import reading.task.model.BookResource;

public class ReportResponse extends BaseResponse {

  public BookResource data;

}
