/*
 * Holds the details of a task set for one or more classes: its time window, source book,
 * questionnaire, text, type and whether feedback is wanted. The single constructor fills every
 * field, and plain getters and setters can then read or replace each one.
 */
package app.model.request;

/**
 * 班级任务的request
 */

public class ClassTaskInfo {
    /**
     * The start and end times are stored as text; nothing here parses them or checks that the end
     * comes after the start.
     */
    private String beginTime;//开始时间
    private String bookInfoId;//书的bookID
    /**
     * Kept as a single string; this class neither splits nor checks its contents.
     */
    private String classIds;//班级id
    private String endTime;//结束时间
    private String id;//内容的id
    private int ifReaction;//是否要反馈
    private String questionIds;//问卷的ID
    private String taskContent;//任务的内容
    private String taskTitle;//任务的题目
    private int type;//类型

    /**
     * Arguments map one to one onto the fields in declaration order. All ten are required, so
     * there is no way to build an empty instance.
     */
    public ClassTaskInfo(String beginTime, String bookInfoId, String classIds, String endTime, String id, int ifReaction, String questionIds, String taskContent, String taskTitle, int type) {
        this.beginTime = beginTime;
        this.bookInfoId = bookInfoId;
        this.classIds = classIds;
        this.endTime = endTime;
        this.id = id;
        this.ifReaction = ifReaction;
        this.questionIds = questionIds;
        this.taskContent = taskContent;
        this.taskTitle = taskTitle;
        this.type = type;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getBookInfoId() {
        return bookInfoId;
    }

    public String getClassIds() {
        return classIds;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public int getIfReaction() {
        return ifReaction;
    }

    public String getQuestionIds() {
        return questionIds;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public int getType() {
        return type;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setBookInfoId(String bookInfoId) {
        this.bookInfoId = bookInfoId;
    }

    public void setClassIds(String classIds) {
        this.classIds = classIds;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIfReaction(int ifReaction) {
        this.ifReaction = ifReaction;
    }

    public void setQuestionIds(String questionIds) {
        this.questionIds = questionIds;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public void setType(int type) {
        this.type = type;
    }

}
