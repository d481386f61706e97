/*
 * Describes a comment for the community module: its id, text, dialog id and the user of that
 * dialog, plus the creator id. The four-argument constructor takes the creator from the session
 * and fixes the module name. The no-arg constructor and the setters let every field be set by
 * hand.
 */
package app.model.request;

import app.config.UserSession;

public class CommunityCommentRequest {
    private String commentId;
    private String content;
    private String createUserId;
    private String dialogId;
    private String dialogUserId;
    private String name;//请求模块

    /**
     * Leaves every field null, including name and createUserId, until setters fill them.
     */
    public CommunityCommentRequest() {
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getDialogId() {
        return dialogId;
    }

    public String getDialogUserId() {
        return dialogUserId;
    }

    public String getName() {
        return name;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public void setDialogUserId(String dialogUserId) {
        this.dialogUserId = dialogUserId;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The creator id comes from the session user at build time, and the module name is always
     * "community" here.
     */
    public CommunityCommentRequest(String commentId, String content, String dialogId, String dialogUserId) {
        this.commentId = commentId;
        this.content = content;
        this.createUserId = UserSession.getCurrentUser().userId;
        this.dialogId = dialogId;
        this.dialogUserId = dialogUserId;
        this.name = "community";
    }
}
