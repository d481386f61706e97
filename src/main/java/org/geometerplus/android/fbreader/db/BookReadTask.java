/*
 * A LitePal-persisted reading task for one user and book. Its stage is a number in progressNo, and
 * its validity ends at endTime. The three stage checks each combine a progressNo condition with
 * ExamineDateChecker.isNotExpired(endTime), so once that check says the end time has passed, all
 * of them return false whatever the stage. updateContent overwrites ten fields in one call and
 * leaves bookInfoId, userId, bookType and the two medal image fields unchanged.
 */
package org.geometerplus.android.fbreader.db;

import app.examine.date.ExamineDateChecker;

import org.litepal.crud.LitePalSupport;

public class BookReadTask extends LitePalSupport {
    private String taskId;

    private String bookInfoId;
    private String userId;
    private int bookType;

    private String content;
    private int discussTaskNum;
    private String endTime;
    private boolean ifChoose;
    private String message;
    private String fairyName;

    private boolean pop;
    /**
     * Starts at 0, which is in none of the ranges checked below, so a new task matches no stage
     * until progressNo is set.
     */
    private int progressNo  = 0;
    private int rankNo;
    /**
     * The medal image fields default to empty strings rather than null, so they can be read
     * without a null check unless a setter later assigns null.
     */
    private String medalImage = "";
    private String medalBackImage = "";

    /**
     * True only when progressNo is exactly 8 and endTime has not passed. Since 8 is also the
     * lowest value of the isIntensiveTask range, any task that can submit answers is also
     * intensive, but not the reverse: 9 and 10 are intensive and cannot submit.
     */
    public boolean canSubmitAnswer() {
        if (progressNo == 8 && ExamineDateChecker.isNotExpired(endTime))
            return true;

        return false;
    }

    public String getBookInfoId() {
        return bookInfoId;
    }

    public int getBookType() {
        return bookType;
    }

    public String getContent() {
        return content;
    }

    public int getDiscussTaskNum() {
        return discussTaskNum;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFairyName() {
        return fairyName;
    }

    public String getMedalBackImage() {
        return medalBackImage;
    }

    public String getMedalImage() {
        return medalImage;
    }

    public String getMessage() {
        return message;
    }

    public int getProgressNo() {
        return progressNo;
    }

    public int getRankNo() {
        return rankNo;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isIfChoose() {
        return ifChoose;
    }

    /**
     * 是否在精读阶段
     */
    public boolean isIntensiveTask() {

        // The range 8 to 10 is inclusive. For example, progressNo 10 with an unexpired endTime
        // returns true, while 11 returns false.
        if (progressNo >= 8 && progressNo <= 10 && ExamineDateChecker.isNotExpired(endTime))
            return true;

        return false;
    }

    public boolean isPop() {
        return pop;
    }

    /**
     * 是否在分级阅读阶段
     */
    public boolean isThroughTask() {

        // The range 4 to 6 is inclusive. A value of 7 lies between this range and the intensive
        // one and matches neither check.
        if (progressNo >= 4 && progressNo <= 6 && ExamineDateChecker.isNotExpired(endTime))
            return true;

        return false;
    }

    public void setBookInfoId(String bookInfoId) {
        this.bookInfoId = bookInfoId;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDiscussTaskNum(int discussTaskNum) {
        this.discussTaskNum = discussTaskNum;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFairyName(String fairyName) {
        this.fairyName = fairyName;
    }

    public void setIfChoose(boolean ifChoose) {
        this.ifChoose = ifChoose;
    }

    public void setMedalBackImage(String medalBackImage) {
        this.medalBackImage = medalBackImage;
    }

    public void setMedalImage(String medalImage) {
        this.medalImage = medalImage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPop(boolean pop) {
        this.pop = pop;
    }

    public void setProgressNo(int progressNo) {
        this.progressNo = progressNo;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // taskId is printed last, and the medal image fields do not appear in this text.
        return "BookReadTask{" +
                "bookInfoId='" + bookInfoId + '\'' +
                ", userId='" + userId + '\'' +
                ", bookType=" + bookType +
                ", content='" + content + '\'' +
                ", discussTaskNum=" + discussTaskNum +
                ", endTime='" + endTime + '\'' +
                ", ifChoose=" + ifChoose +
                ", message='" + message + '\'' +
                ", fairyName='" + fairyName + '\'' +
                ", pop=" + pop +
                ", progressNo=" + progressNo +
                ", rankNo=" + rankNo +
                ", taskId='" + taskId + '\'' +
                '}';
    }

    /**
     * Assigns the ten arguments to the fields of the same names without checking them. Nothing is
     * saved here, so the record still has to be persisted through LitePal.
     */
    public void updateContent(
            String content,
            int discussTaskNum,
            String endTime,
            boolean ifChoose,
            String message,
            String fairyName,
            boolean pop,
            int progressNo,
            int rankNo,
            String taskId) {

        this.content = content;
        this.discussTaskNum = discussTaskNum;
        this.endTime = endTime;
        this.ifChoose = ifChoose;
        this.message = message;
        this.fairyName = fairyName;
        this.pop = pop;
        this.progressNo = progressNo;
        this.rankNo = rankNo;
        this.taskId = taskId;
    }
}
