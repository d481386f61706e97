/*
 * Response exposing evaluationId both at the top level and inside data, plus evalUserId.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class EvaluationResponse extends BaseResponse {
    public String evaluationId;
    public String evalUserId;
    public EvaluationData data;

    public static class EvaluationData{
        public String evaluationId;
    }
}
