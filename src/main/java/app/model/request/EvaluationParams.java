/*
 * Holds an evaluation id and evalUserId in private fields, built through a static factory or the
 * setters.
 */
package app.model.request;

import android.util.Log;

public class EvaluationParams{
    private String evalUserId;
    private String evaluationId;

    /**
     * Fills a new instance through the setters and logs both ids at error level with android Log
     * before returning it. Neither argument is checked, so null ids pass through and appear as
     * "null" in the log text.
     */
    public static EvaluationParams getEvaluation(String evaId, String evalUserId){
        EvaluationParams evaluationParams = new EvaluationParams();
        evaluationParams.setEvaluationId(evaId);
        evaluationParams.setEvalUserId(evalUserId);
        Log.e("EMM-------------->", "getEvaluation: "+evaId+","+evalUserId);
        return evaluationParams;
    }

    public String getEvalUserId() {
        return evalUserId;
    }

    public String getEvaluationId() {
        return evaluationId;
    }

    public void setEvalUserId(String evalUserId) {
        this.evalUserId = evalUserId;
    }

    public void setEvaluationId(String evaluationId) {
        this.evaluationId = evaluationId;
    }
}
