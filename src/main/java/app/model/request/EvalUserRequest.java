/*
 * Wraps one evalUserId, which stays null until a caller assigns the public field.
 */
package app.model.request;

public class EvalUserRequest {
    public String evalUserId;

    public EvalUserRequest() {
    }
}
