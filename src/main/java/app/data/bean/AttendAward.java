/*
 * Holds one attendance reward: a day count, reward code, config id, scoin amount and status. All
 * five fields are set through the constructor or the setters, and toString prints them for
 * logging.
 */
package app.data.bean;

public class AttendAward {

    private int days;
    private String rewardCode;
    private String rewardConfigId;
    private int scoin;
    private int status;

    /**
     * Arguments follow field order: days, rewardCode, rewardConfigId, scoin, status. The two
     * adjacent String parameters can be swapped without any compile error.
     */
    public AttendAward(int days, String rewardCode, String rewardConfigId, int scoin, int status) {
        this.days = days;
        this.rewardCode = rewardCode;
        this.rewardConfigId = rewardConfigId;
        this.scoin = scoin;
        this.status = status;
    }

    public int getDays() {
        return days;
    }

    public String getRewardCode() {
        return rewardCode;
    }

    public String getRewardConfigId() {
        return rewardConfigId;
    }

    public int getScoin() {
        return scoin;
    }

    public int getStatus() {
        return status;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setRewardCode(String rewardCode) {
        this.rewardCode = rewardCode;
    }

    public void setRewardConfigId(String rewardConfigId) {
        this.rewardConfigId = rewardConfigId;
    }

    public void setScoin(int scoin) {
        this.scoin = scoin;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The printed label is "AttendAwardBean", not the class name, so logs must be searched by that
     * label.
     */
    @Override
    public String toString() {
        return "AttendAwardBean{" +
                "days=" + days +
                ", rewardCode='" + rewardCode + '\'' +
                ", rewardConfigId='" + rewardConfigId + '\'' +
                ", scoin=" + scoin +
                ", status=" + status +
                '}';
    }
}
