/*
 * Carries a reward code, a reward config id and a user id, all set by the constructor.
 */
package app.model.request;

public class RewardRequest {
    public String rewardCode;
    public String rewardConfigId;
    public String  userId;
    public RewardRequest(String rewardCode, String rewardConfigId, String userId) {
        this.rewardCode = rewardCode;
        this.rewardConfigId = rewardConfigId;
        this.userId = userId;
    }
}
