/*
 * Keeps one private user id with no getter or setter; the no-arg constructor leaves it null.
 */
package app.model.request;

/**
 * 由用户id组成的请求
 */

public class UserIdRequest {
    private String userId;

    public UserIdRequest() {
    }

    public UserIdRequest(String userId) {
        this.userId = userId;
    }
}
