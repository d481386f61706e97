/*
 * Reward record with an attachment id, a creation time, a name, a type and a scion value. It has
 * only plain getters and setters, and nothing is derived.
 */
package app.data.bean;

public class RewardInfo {

    private String attachId;
    /**
     * Stored as a long; the class does no conversion.
     */
    private long createTime;
    private String rewardName;
    /**
     * Held as a String; the class does not map it to any code.
     */
    private String rewardType;
    /**
     * The field is spelled scion and held as a String, not a number, so arithmetic needs parsing
     * first.
     */
    private String scion;

    public String getAttachId() {
        return attachId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getRewardType() {
        return rewardType;
    }

    public String getScion() {
        return scion;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public void setScion(String scion) {
        this.scion = scion;
    }
}
