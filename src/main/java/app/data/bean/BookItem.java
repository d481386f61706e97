package app.data.bean;

/**
 * One book list on the home page: its id, cover attachment and title.
 */
public class BookItem {
    private String id;
    private String attachId;
    private String title;

    public String getId() {
        return id;
    }

    public String getAttachId() {
        return attachId;
    }

    public String getTitle() {
        return title;
    }
}
