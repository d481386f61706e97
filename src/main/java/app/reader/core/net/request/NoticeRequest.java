package app.reader.core.net.request;

import java.util.List;

import app.model.request.PushMessageRequest;

/**
 * The body of createNotices, as PushMessageRequest sends it.
 */
public class NoticeRequest extends PushMessageRequest {
    public NoticeRequest(String action, String content, String desc, String id, List<String> receiverIds, String sendId, String title) {
        super(action, content, desc, id, receiverIds, sendId, title);
    }
}
