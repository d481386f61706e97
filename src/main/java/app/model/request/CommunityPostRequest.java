/*
 * Carries a community post: attachment ids, the target community, body, title, and two flags, fine
 * and top. The two constructors differ only in whether the flags are given, and getters and
 * setters expose each field.
 */
package app.model.request;

public class CommunityPostRequest {
    /**
     * Held as one string; nothing here splits or checks the ids inside it.
     */
    private String attachIds;
    private String communityId;
    private String content;
    private String title;
    private boolean fine;
    private boolean top;

    /**
     * Leaves all strings null and both flags false.
     */
    public CommunityPostRequest() {
    }

    public String getAttachIds() {
        return attachIds;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFine() {
        return fine;
    }

    public boolean isTop() {
        return top;
    }

    public void setAttachIds(String attachIds) {
        this.attachIds = attachIds;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFine(boolean fine) {
        this.fine = fine;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    /**
     * Prints all six fields and quotes the strings; a null field shows as the text null.
     */
    @Override
    public String toString() {
        return "RequestCommunityComment{" +
                "attachIds='" + attachIds + '\'' +
                ", communityId='" + communityId + '\'' +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", fine=" + fine +
                ", top=" + top +
                '}';
    }

    /**
     * Leaves fine and top at false, so a post built this way has neither flag set.
     */
    public CommunityPostRequest(String attachIds, String communityId, String content, String title) {
        this.attachIds = attachIds;
        this.communityId = communityId;
        this.content = content;
        this.title = title;
    }

    /**
     * Same as the four-argument form, but it also sets both flags from the caller.
     */
    public CommunityPostRequest(String attachIds, String communityId, String content, String title, boolean fine, boolean top) {
        this.attachIds = attachIds;
        this.communityId = communityId;
        this.content = content;
        this.title = title;
        this.fine = fine;
        this.top = top;
    }
}
