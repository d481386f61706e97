/*
 * BaseResponse whose data payload is one CheckpointRate.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.CheckpointRate;

public class SummaryResponse extends BaseResponse {

  public CheckpointRate data;

}
