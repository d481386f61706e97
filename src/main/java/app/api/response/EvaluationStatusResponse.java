/*
 * Data is an int status code to compare against the four constants below, alongside the evaluation
 * id it refers to.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class EvaluationStatusResponse extends BaseResponse {

  public int data;
  public String evaluationId;

  public static final int SUCCESS = 200;
  public static final int UNUSABLE = 300;
  public static final int OUT_OF_TIMES = 301;
  public static final int ANSWERED = 302;

}
