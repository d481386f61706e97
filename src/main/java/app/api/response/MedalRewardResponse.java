/*
 * Response whose data holds one RewardEvent and a MedalItem list. RewardEvent groups an id with
 * four int counters. Each MedalItem describes one medal with ids, a name, a description and an
 * orderNo.
 */
package app.api.response;

import java.util.List;

import app.base.net.BaseResponse;

public class MedalRewardResponse extends BaseResponse{
    public MedalRewardData data;
    public static class MedalRewardData{
        public RewardEvent rewardEvent;
        /**
         * No initializer, so null until set.
         */
        public List<MedalItem> medalList;
        public static class RewardEvent{
            public String id;
            public int grade;
            public int scion;
            public int xp;
            public int xpProgress;
        }
        public static class MedalItem{
            public String attachId;
            public String medalId;
            public String medalName;
            public int orderNo;
            public String medalGradeDescr;
            public String id;
        }
    }

}
