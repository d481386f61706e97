/*
 * BaseResponse carrying one string flag as a top-level field.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class FlagResponse extends BaseResponse {

  public String flag;

}
