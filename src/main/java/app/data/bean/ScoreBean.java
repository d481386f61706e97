/*
 * Public-field score entry with a title, an order, a reward status and a reward list.
 */
package app.data.bean;

import java.util.List;

public class ScoreBean {
    public String score;
    public String title;
    public int orderNo;
    public int rewardStatus;
    public List<RewardItem> list;
}
