/*
 * Bundles a push message's fields, all set by the single constructor, with no accessors.
 */
package app.model.request;

import java.util.List;

public class PushMessageRequest {

    private String action;
    private String content;
    private String desc;
    private String id;
    private List<String> receiverIds;

    private String sendId;

    private String title;

    public PushMessageRequest(String action, String content, String desc, String id, List<String> receiverIds, String sendId, String title) {
        this.action = action;
        this.content = content;
        this.desc = desc;
        this.id = id;
        // Keeps the caller's list by reference, so later changes to that list show in this
        // request.
        this.receiverIds = receiverIds;
        this.sendId = sendId;
        this.title = title;
    }
}
