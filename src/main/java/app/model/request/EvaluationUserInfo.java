/*
 * Pairs an evaluation id with evalUserId as public fields; the no-argument constructor leaves both
 * null.
 */
package app.model.request;

public class EvaluationUserInfo{
    public String evaluationId;

    public String evalUserId;

    public EvaluationUserInfo(){

    }

    public EvaluationUserInfo(String evaluationId, String evalUserId){
        this.evaluationId = evaluationId;
        this.evalUserId = evalUserId;
    }
}
