/*
 * Holds a comment id, a dialog id, the dialog user's id and name, and an int type, with setters,
 * getters, a five-argument constructor and toString.
 */
package app.data.bean;

public class CommunityTopicReplyBean {

    private String commentId;
    private String dialogId;
    private String dialogUserId;
    private String dialogUserName;
    /**
     * Defaults to 0 with the no-argument constructor; the code here gives its values no meaning.
     */
    private int type;

    public CommunityTopicReplyBean() {
    }

    public String getCommentId() {
        return commentId;
    }

    public String getDialogId() {
        return dialogId;
    }

    public String getDialogUserId() {
        return dialogUserId;
    }

    public String getDialogUserName() {
        return dialogUserName;
    }

    public int getType() {
        return type;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public void setDialogUserId(String dialogUserId) {
        this.dialogUserId = dialogUserId;
    }

    public void setDialogUserName(String dialogUserName) {
        this.dialogUserName = dialogUserName;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // String fields are quoted and null ones print as the text null, so an unset commentId
        // gives commentId='null'.
        return "CommunityTopicReplyBean{" +
                "commentId='" + commentId + '\'' +
                ", dialogId='" + dialogId + '\'' +
                ", dialogUserId='" + dialogUserId + '\'' +
                ", dialogUserName='" + dialogUserName + '\'' +
                ", type=" + type +
                '}';
    }

    /**
     * Parameters map one-to-one to fields in declaration order with no checks, so null ids are
     * stored as given.
     */
    public CommunityTopicReplyBean(String commentId, String dialogId, String dialogUserId, String dialogUserName, int type) {
        this.commentId = commentId;
        this.dialogId = dialogId;
        this.dialogUserId = dialogUserId;
        this.dialogUserName = dialogUserName;
        this.type = type;
    }
}
