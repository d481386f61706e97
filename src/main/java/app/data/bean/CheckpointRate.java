/*
 * Links a checkpoint name and id to a page of ranked users' rates.
 */
package app.data.bean;

import java.util.ArrayList;
import java.util.List;

public class CheckpointRate {
    // 节号
    public String checkpointsName;

    public String checkpointsId;

    public UserRateList userRate;

    /**
     * The ranked user list starts empty, but paging starts null until it is assigned.
     */
    public static class UserRateList{
        public List<RankUser> list = new ArrayList<>();

        public PageInfo paging;
    }
}
