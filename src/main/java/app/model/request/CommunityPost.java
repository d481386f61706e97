/*
 * Request body for a community post that may point at another item through beCommentedId, with
 * private fields reached through getters and setters.
 */
package app.model.request;

import app.config.UserSession;

public class CommunityPost{
    private int score;
    private String attachIds;
    private String beCommentedId;
    private String content;
    private String createUserId;
    private String name;
    public String getAttachIds() {
        return attachIds;
    }

    public String getBeCommentedId() {
        return beCommentedId;
    }

    public String getContent() {
        return content;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public void setAttachIds(String attachIds) {
        this.attachIds = attachIds;
    }

    public void setBeCommentedId(String beCommentedId) {
        this.beCommentedId = beCommentedId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Leaves every string null and score at 0, for filling through the setters.
     */
    public CommunityPost(){
    }

    /**
     * Takes the author id from the current session user and fixes name to "community"; score stays
     * 0. Throws NullPointerException if UserSession.getCurrentUser() returns null, because its
     * userId is read directly.
     */
    public CommunityPost(String attachIds, String beCommentedId, String content){
        this.attachIds = attachIds;
        this.beCommentedId = beCommentedId;
        this.content = content;
        this.createUserId = UserSession.getCurrentUser().userId;
        this.name = "community";
    }
}
