/*
 * Describes a task with its time window, source book, target classes, creator, feedback flag,
 * questionnaire, text, type and a taskConstraints int. One constructor defaults taskConstraints to
 * 0 and another takes it as an argument. The no-arg constructor leaves every field at its default
 * for the setters to fill. Neither constructor that takes arguments sets id, so it stays null
 * until setId is called.
 */
package app.model.request;

/**
 * 任务
 */
public class TaskInfo {
    /**
     * Both times are kept as text; nothing here parses them or checks their order.
     */
    private String beginTime;//任务布置的开始时间
    private String endTime;//任务布置的结束时间
    private String bookInfoId;//内容来源的书的id
    /**
     * One string holds the class ids; nothing here splits or validates it.
     */
    private String classIds;//布置的班级id
    private String createUserId;//创建任务的人的用户id
    private int ifReaction;//是否反馈
    /**
     * No constructor sets it; only setId assigns it.
     */
    private String id;
    /**
     * Also held as one string and not checked here.
     */
    private String questionIds;//问卷的id
    private String taskContent;//任务的内容
    private String taskTitle;
    private int type;//任务的类型
    /**
     * Starts at 0 unless the eleven-argument constructor or setTaskConstraints gives it another
     * value.
     */
    private int taskConstraints;
    
    /**
     * Leaves all strings null and all ints 0.
     */
    public TaskInfo() {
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

    public String getCreateUserId() {
        return createUserId;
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

    public int getTaskConstraints() {
        return taskConstraints;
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

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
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

    public void setTaskConstraints(int taskConstraints) {
        this.taskConstraints = taskConstraints;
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

    /**
     * Takes the fields in the same order but without id, and sets taskConstraints to 0 explicitly,
     * matching the int default.
     */
    public TaskInfo(String beginTime, String endTime, String bookInfoId, String classIds, String createUserId, int ifReaction, String questionIds, String taskContent, String taskTitle, int type) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.bookInfoId = bookInfoId;
        this.classIds = classIds;
        this.createUserId = createUserId;
        this.ifReaction = ifReaction;
        this.questionIds = questionIds;
        this.taskContent = taskContent;
        this.taskTitle = taskTitle;
        this.type = type;
        this.taskConstraints = 0;
    }

    /**
     * Same as the ten-argument form, except that taskConstraints comes from the caller as the last
     * argument.
     */
    public TaskInfo(String beginTime, String endTime, String bookInfoId, String classIds, String createUserId, int ifReaction, String questionIds, String taskContent, String taskTitle, int type, int taskConstraints) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.bookInfoId = bookInfoId;
        this.classIds = classIds;
        this.createUserId = createUserId;
        this.ifReaction = ifReaction;
        this.questionIds = questionIds;
        this.taskContent = taskContent;
        this.taskTitle = taskTitle;
        this.type = type;
        this.taskConstraints = taskConstraints;
    }
}
