/*
 * Holds one user's row in a reading ranking: answered and total checkpoint counts, answer status,
 * reading hours, words, speed, correctness, rank and identity. The constructor sets every field
 * except userAnsPercentBydb, which stays 0.0 until its setter runs. Hours, word count and
 * correctness are kept as preformatted strings, while speed and counts are ints. Each field has a
 * plain getter and setter.
 */
package reading.task.model;

public class UserReadRanking {
    /**
     * Codes for ansStatus; isCompleted tests only for Answer_Status_Completed.
     */
    public final static int Answer_Status_Not_Completed = 0;
    public final static int Answer_Status_Completed = 1;

    // 已回答阅读条目数
    private int ansCheckpointsNum;

    // 答题情况，0-未完成，1-完成
    private int ansStatus;

    // 阅读条目总数
    private int checkpointsAllNum;

    // 阅读时长
    private String dayReadHoursByUserNum;

    // 排名
    private int rank;

    // 阅读字数
    private String readWordsNum;

    // 阅读速度  字/分钟
    private int readWordsNumByMinute;

    // 回答正确率
    private String userAnsPercent;

    /**
     * Numeric correctness rate kept beside the string userAnsPercent; the two are set
     * independently and nothing keeps them in step.
     */
    public double getUserAnsPercentBydb() {
        return userAnsPercentBydb;
    }

    public void setUserAnsPercentBydb(double userAnsPercentBydb) {
        this.userAnsPercentBydb = userAnsPercentBydb;
    }

    private double userAnsPercentBydb;

    // userName
    private String userName;

    // userId
    private String userId;

    /**
     * The last two parameters are userId then userName, and both are Strings, so a swapped call
     * still compiles and stores the ID as the name.
     */
    public UserReadRanking(int ansCheckpointsNum, int ansStatus, int checkpointsAllNum, String dayReadHoursByUserNum,final int rank,
                           String readWordsNum, int readWordsNumByMinute, String userAnsPercent, String userId, String userName) {
        this.ansCheckpointsNum = ansCheckpointsNum;
        this.ansStatus = ansStatus;
        this.checkpointsAllNum = checkpointsAllNum;
        this.dayReadHoursByUserNum = dayReadHoursByUserNum;
        this.rank = rank;
        this.readWordsNum = readWordsNum;
        this.readWordsNumByMinute = readWordsNumByMinute;
        this.userAnsPercent = userAnsPercent;
        this.userId = userId;
        this.userName = userName;
    }

    public int getAnsCheckpointsNum() {
        return ansCheckpointsNum;
    }

    public void setAnsCheckpointsNum(int ansCheckpointsNum) {
        this.ansCheckpointsNum = ansCheckpointsNum;
    }

    public int getAnsStatus() {
        return ansStatus;
    }

    /**
     * True only when ansStatus is 1; 0 or any other code gives false.
     */
    public boolean isCompleted() {
        return ansStatus == Answer_Status_Completed;
    }

    public void setAnsStatus(int ansStatus) {
        this.ansStatus = ansStatus;
    }

    public int getCheckpointsAllNum() {
        return checkpointsAllNum;
    }

    public void setCheckpointsAllNum(int checkpointsAllNum) {
        this.checkpointsAllNum = checkpointsAllNum;
    }

    public String getDayReadHoursByUserNum() {
        return dayReadHoursByUserNum;
    }

    public void setDayReadHoursByUserNum(String dayReadHoursByUserNum) {
        this.dayReadHoursByUserNum = dayReadHoursByUserNum;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getReadWordsNum() {
        return readWordsNum;
    }

    public void setReadWordsNum(String readWordsNum) {
        this.readWordsNum = readWordsNum;
    }

    public int getReadWordsNumByMinute() {
        return readWordsNumByMinute;
    }

    public void setReadWordsNumByMinute(int readWordsNumByMinute) {
        this.readWordsNumByMinute = readWordsNumByMinute;
    }

    public String getUserAnsPercent() {
        return userAnsPercent;
    }

    public void setUserAnsPercent(String userAnsPercent) {
        this.userAnsPercent = userAnsPercent;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
