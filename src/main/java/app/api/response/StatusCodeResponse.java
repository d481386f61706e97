/*
 * Data is an int status code using the same four values as EvaluationStatusResponse.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class StatusCodeResponse extends BaseResponse {

  public int data;

  public static final int SUCCESS = 200;
  public static final int UNUSABLE = 300;
  public static final int OUT_OF_TIMES = 301;
  public static final int ANSWERED = 302;

}
