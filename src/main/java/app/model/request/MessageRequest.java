/*
 * messageType starts at -1 unless a caller sets it; userId comes from the constructor.
 */
package app.model.request;

public class MessageRequest {
    public int messageType = -1;

    public String userId;
    public MessageRequest(String userId) {
        this.userId = userId;
    }
}
