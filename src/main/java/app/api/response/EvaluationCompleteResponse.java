/*
 * Reports whether an evaluation is complete; the evaluation id appears both at top level and
 * inside the data payload.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class EvaluationCompleteResponse extends BaseResponse {

  public String evaluationId;
  public EvaluationCompleteData data;


  public static class EvaluationCompleteData{
    public String evaluationId;
    public boolean complete;
  }

}
