/*
 * Response carrying one page of BookBean items with paging.
 */
package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.base.net.BaseResponse;
import app.data.bean.BookBean;
import app.data.bean.PageInfo;

public class FeedbackListResponse extends BaseResponse {
    public FeedbackListData data;
    public static class FeedbackListData{
        public PageInfo paging;
        /**
         * Non-null empty list on construction.
         */
        public List<BookBean> list = new ArrayList<>();
    }

}
