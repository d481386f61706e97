/*
 * Response carrying one page of BookQuestionDetail items together with its PageInfo paging.
 */
package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.base.net.BaseResponse;
import app.data.bean.PageInfo;
import app.data.bean.BookQuestionDetail;

public class ActivityListResponse extends BaseResponse{
    public ActivityListData data;
    public static class ActivityListData{
        public PageInfo paging;
        /**
         * Starts as an empty ArrayList, so a newly built ActivityListData never begins with a null
         * list.
         */
        public List<BookQuestionDetail> list = new ArrayList<>();
    }
}
