/*
 * BaseResponse whose data payload is a single int count.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class CountResponse extends BaseResponse {

 public int data;

}
