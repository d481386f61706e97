/*
 * Pairs a group id with a user id, both set by the constructor.
 */
package app.model.request;

public class GroupUserRequest {
    public String groupId;
    public String userId;

    public GroupUserRequest(String groupId, String userId) {
        this.groupId = groupId;
        this.userId = userId;
    }
}
