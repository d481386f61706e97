/*
 * Serializable reward record of public fields: user, type, int status, description, attaId,
 * attaUrl, propId, order number and scion.
 */
package app.data.bean;

import java.io.Serializable;

public class RewardItem implements Serializable {
    public String userId;
    public String rewardType;
    public int rewardStatus;
    public int scion;
    public String rewardDescription;
    public String attaId;
    public String attaUrl;
    public String propId;
    public int orderNo;
}
