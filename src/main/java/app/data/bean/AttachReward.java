/*
 * Serializable reward entry with an attachment address, description, order number and completion
 * status.
 */
package app.data.bean;

import java.io.Serializable;

public class AttachReward implements Serializable {

    public String  attaUrl;

    public String  rewardDescription;

    public int orderNo;

    /**
     * 0 未完成 1完成
     */
    public int rewardStatus;

    /**
     * True only when rewardStatus is exactly 1; 0 and every other value read as not completed.
     */
    public boolean isCompleted(){
        return rewardStatus == 1;
    }
}
