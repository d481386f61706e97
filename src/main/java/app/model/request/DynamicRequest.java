/*
 * Holds a post tied to a task: attachment ids, content, title, its own id and the task id, plus a
 * choose flag and a message. The five-argument constructor sets the first five and leaves the flag
 * and message for the setters. toString renders all seven fields.
 */
package app.model.request;

public class DynamicRequest {
    /**
     * One string holds all the attachment ids; no splitting or checks happen here.
     */
    private String attachIds;
    private String dynamicContent;
    private String dynamicTitle;
    private String id;
    private String taskId;
    private boolean ifChoose;
    private String message;

    /**
     * All fields start null, and ifChoose starts false.
     */
    public DynamicRequest() {
    }

    public String getAttachIds() {
        return attachIds;
    }

    public String getDynamicContent() {

        return dynamicContent;
    }

    public String getDynamicTitle() {
        return dynamicTitle;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isIfChoose() {
        return ifChoose;
    }

    public void setAttachIds(String attachIds) {
        this.attachIds = attachIds;
    }

    public void setDynamicContent(String dynamicContent) {
        this.dynamicContent = dynamicContent;
    }

    public void setDynamicTitle(String dynamicTitle) {
        this.dynamicTitle = dynamicTitle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIfChoose(boolean ifChoose) {
        this.ifChoose = ifChoose;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Strings are quoted and ifChoose is printed bare; null values appear as the text null.
     */
    @Override
    public String toString() {
        return "RequestReadThoughts{" +
                "attachIds='" + attachIds + '\'' +
                ", dynamicContent='" + dynamicContent + '\'' +
                ", dynamicTitle='" + dynamicTitle + '\'' +
                ", id='" + id + '\'' +
                ", taskId='" + taskId + '\'' +
                ", ifChoose=" + ifChoose +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * ifChoose stays false and message stays null, so callers that need them must call the setters
     * afterwards.
     */
    public DynamicRequest(String attachIds, String dynamicContent, String dynamicTitle, String id, String taskId) {
        this.attachIds = attachIds;
        this.dynamicContent = dynamicContent;
        this.dynamicTitle = dynamicTitle;
        this.id = id;
        this.taskId = taskId;
    }
}
