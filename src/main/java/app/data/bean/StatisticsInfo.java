/*
 * Mutable reading-statistics record for one book, with private fields exposed through getter and
 * setter pairs and only the implicit no-argument constructor. Most String fields start null, while
 * medalImage and medalBackImage start empty; the two boolean flags start false and the int
 * counters start at zero until a setter fills them.
 */
package app.data.bean;

public class StatisticsInfo {
    private String bookInfoId;  //书籍id
    /**
     * Int code; the note gives 1 for ordinary and 2 for smart books, the same codes
     * BookShelfItem.bookStatus lists.
     */
    private int bookType;  //书籍状态，普通书-1，智能书-2
    private String content;  //提示内容
    private int discussTaskNum;  //走圆圈的记录数
    private String endTime;  //结束时间
    private String fairyName;  //小精灵名字
    private boolean ifChoose;  //是否参与过闯关
    /**
     * Read through isPop() and set through setPop(); the default false means no popup until it is
     * set.
     */
    private boolean pop;  //是否弹窗，0-否，1-弹窗
    private String message;  //提示内容

    /**
     * Only the current step is stored, as one int; no total is kept in this class.
     */
    private int progressNo;  //进度(1/10)

    private int rankNo;  //当前书籍总人数排名
    /**
     * Initialized to an empty string so getMedalImage() does not return null unless null is passed
     * to setMedalImage.
     */
    private String medalImage="";  //勋章图片
    /**
     * Same empty-string default as medalImage, read through getMedalBackImage().
     */
    private String medalBackImage="";  //勋章背景图
    private String taskId;  //任务id


    public String getBookInfoId() {
        return bookInfoId;
    }

    public void setBookInfoId(String bookInfoId) {
        this.bookInfoId = bookInfoId;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDiscussTaskNum() {
        return discussTaskNum;
    }

    public void setDiscussTaskNum(int discussTaskNum) {
        this.discussTaskNum = discussTaskNum;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFairyName() {
        return fairyName;
    }

    public void setFairyName(String fairyName) {
        this.fairyName = fairyName;
    }

    public boolean isIfChoose() {
        return ifChoose;
    }

    public void setIfChoose(boolean ifChoose) {
        this.ifChoose = ifChoose;
    }

    public boolean isPop() {
        return pop;
    }

    public void setPop(boolean pop) {
        this.pop = pop;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getProgressNo() {
        return progressNo;
    }

    public void setProgressNo(int progressNo) {
        this.progressNo = progressNo;
    }

    public int getRankNo() {
        return rankNo;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    public String getMedalImage() {
        return medalImage;
    }

    public void setMedalImage(String medalImage) {
        this.medalImage = medalImage;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMedalBackImage() {
        return medalBackImage;
    }

    public void setMedalBackImage(String medalBackImage) {
        this.medalBackImage = medalBackImage;
    }
}
