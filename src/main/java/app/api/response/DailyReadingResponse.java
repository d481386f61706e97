/*
 * Holder for a DailyReadBean, a BannerItem list and a CommunityDynamicBean list; it does not
 * extend BaseResponse.
 */
package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.data.bean.CommunityDynamicBean;
import app.data.bean.BannerItem;
import app.data.bean.DailyReadBean;

public class DailyReadingResponse {
    public DailyReadingData data;

    public static class DailyReadingData {
        public DailyReadBean dailyReading;
        /**
         * Empty ArrayList by default, whereas greatStudentDynamic below starts null.
         */
        public List<BannerItem> bannerList = new ArrayList<>();
        public List<CommunityDynamicBean> greatStudentDynamic;
    }

}
