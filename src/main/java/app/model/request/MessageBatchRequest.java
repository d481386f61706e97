/*
 * Names a message type and a user, with an id list that starts empty for callers to fill.
 */
package app.model.request;

import java.util.ArrayList;
import java.util.List;

public class MessageBatchRequest {
    public int messageType;
    public List<String> idList;
    public String userId;

    public MessageBatchRequest(int messageType, String userId) {
        this.messageType = messageType;
        this.userId = userId;
        idList = new ArrayList<>();
    }
}
