/*
 * Pairs an evaluation id with an evalUserId; both start null and are public.
 */
package app.model.request;

public class EvaluationUserRequest {

    public String evaluationId;
    public String evalUserId;

    public EvaluationUserRequest() {
    }
}
