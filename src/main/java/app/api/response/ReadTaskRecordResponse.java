/*
 * BaseResponse whose data payload is one ReadTaskRecord.
 */
package app.api.response;

import app.base.net.BaseResponse;
import reading.task.model.ReadTaskRecord;

public class ReadTaskRecordResponse extends BaseResponse {

  public ReadTaskRecord data;

}
