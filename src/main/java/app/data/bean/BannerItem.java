package app.data.bean;

/**
 * One home-page banner: its id, image attachment, and the target it opens (type 1 a book whose
 * id is eventId, type 2 the web page at eventId).
 */
public class BannerItem {
    private String id;
    private String attachId;
    private int type;
    private String eventId;

    public String getId() {
        return id;
    }

    public String getAttachId() {
        return attachId;
    }

    public int getType() {
        return type;
    }

    public String getEventId() {
        return eventId;
    }
}
