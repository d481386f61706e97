/*
 * Holds evaluationId and evalUserId as public fields, in the same shape as EvaluationUserInfo.
 */
package app.model.request;

public class EvaluationUserRef{
    public String evaluationId;

    public String evalUserId;

    public EvaluationUserRef(){

    }

    public EvaluationUserRef(String evaluationId, String evalUserId){
        this.evaluationId = evaluationId;
        this.evalUserId = evalUserId;
    }
}
