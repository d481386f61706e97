/*
 * Serializable task work record with attachment ids, an images string, content, a title, a task
 * id, its own id and two booleans, built through setters or an eight-argument constructor. The
 * boolean accessors are isX and setX pairs, and the fields themselves are named isActivityTask and
 * isEditHomeWork.
 */
package app.data.bean;

import java.io.Serializable;

public class TaskWorkBean implements Serializable {

    private String attachIds;
    private String imgS;
    private String content;
    private String title;
    private String taskId;
    /**
     * Defaults to the empty string, so getId returns "" rather than null on a fresh instance;
     * setId or the constructor can still store null.
     */
    private String id="";
    /**
     * Both flags default to false; the constructor takes them last, the activity flag before the
     * edit flag.
     */
    private boolean isActivityTask=false;
    private boolean isEditHomeWork=false;

    public TaskWorkBean() {
    }

    public String getAttachIds() {
        return attachIds;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getImgS() {
        return imgS;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isActivityTask() {
        return isActivityTask;
    }

    public boolean isEditHomeWork() {
        return isEditHomeWork;
    }

    public void setActivityTask(boolean activityTask) {
        // Assigns without this. because the parameter is named activityTask, not isActivityTask,
        // so it does not shadow the field.
        isActivityTask = activityTask;
    }

    public void setAttachIds(String attachIds) {
        this.attachIds = attachIds;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEditHomeWork(boolean editHomeWork) {
        isEditHomeWork = editHomeWork;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgS(String imgS) {
        this.imgS = imgS;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "TaskWorkBean{" +
                "attachIds='" + attachIds + '\'' +
                ", imgS='" + imgS + '\'' +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", taskId='" + taskId + '\'' +
                ", id='" + id + '\'' +
                ", isActivityTask=" + isActivityTask +
                ", isEditHomeWork=" + isEditHomeWork +
                '}';
    }

    /**
     * Takes the fields in declaration order: attachIds, imgS, content, title, taskId, id, then the
     * two flags.
     */
    public TaskWorkBean(String attachIds, String imgS, String content, String title, String taskId, String id, boolean isActivityTask, boolean isEditHomeWork) {
        this.attachIds = attachIds;
        this.imgS = imgS;
        this.content = content;
        this.title = title;
        this.taskId = taskId;
        this.id = id;
        this.isActivityTask = isActivityTask;
        this.isEditHomeWork = isEditHomeWork;
    }
}
