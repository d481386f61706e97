/*
 * BaseResponse whose data payload is a single string.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class StringResponse extends BaseResponse {

 public String data;

}
