package app.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Describes one class evaluation task. It holds class and grade names, participant counts, start
 * and end times, status, a status label, the teacher's view time and a title. Gson reads the JSON
 * keys "endTime" and "startTime" into endTimeX and startTimeX, so the getters and setters keep the
 * X suffix. The rest is plain getters and setters with no derived values.
 */
public class EvaluationTask {

    /**
     * The two known status values: 1 means in progress and 2 means completed.
     */
    public static final int STATUS_IN_PROGRESS = 1;

    public static final int STATUS_COMPLETED = 2;

    private int allPeopleNum;
    private String classId;
    private String className;
    /**
     * The JSON key is "endTime". Renaming the Java field is harmless, but changing this annotation
     * breaks parsing.
     */
    @SerializedName("endTime")
    private long endTimeX;
    private String evaluationId;

    private int examPeopleNum;
    private String gradeName;
    private String stage;
    /**
     * The JSON key is "startTime"; the same rule as endTime applies.
     */
    @SerializedName("startTime")
    private long startTimeX;
    //状态:1考试中，2完成
    private int status;
    /**
     * Kept separately from status: setStatus does not update this label, so the two can disagree
     * unless both are set.
     */
    private String statusStr;
    //老师查看时间
    private String teacheOpenTimeStr;
    //标题
    private String title;
    /**
     * Stored independently of allPeopleNum and examPeopleNum; none of the three is computed from
     * the others.
     */
    private int userAnswerNum;

    public int getAllPeopleNum() {
        return allPeopleNum;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public long getEndTimeX() {
        return endTimeX;
    }

    public String getEvaluationId() {
        return evaluationId;
    }

    public int getExamPeopleNum() {
        return examPeopleNum;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getStage() {
        return stage;
    }

    public long getStartTimeX() {
        return startTimeX;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getTeacheOpenTimeStr() {
        return teacheOpenTimeStr;
    }

    public String getTitle() {
        return title;
    }

    public int getUserAnswerNum() {
        return userAnswerNum;
    }

    public void setAllPeopleNum(int allPeopleNum) {
        this.allPeopleNum = allPeopleNum;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setEndTimeX(long endTimeX) {
        this.endTimeX = endTimeX;
    }

    public void setEvaluationId(String evaluationId) {
        this.evaluationId = evaluationId;
    }

    public void setExamPeopleNum(int examPeopleNum) {
        this.examPeopleNum = examPeopleNum;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setStartTimeX(long startTimeX) {
        this.startTimeX = startTimeX;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setTeacheOpenTimeStr(String teacheOpenTimeStr) {
        this.teacheOpenTimeStr = teacheOpenTimeStr;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserAnswerNum(int userAnswerNum) {
        this.userAnswerNum = userAnswerNum;
    }
}
