/*
 * BaseResponse carrying one URL string as a top-level field.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class UrlResponse extends BaseResponse {

 public String url;

}
