/*
 * Response carrying one page of GiftOrder items with paging.
 */
package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.base.net.BaseResponse;
import app.data.bean.GiftOrder;
import app.data.bean.PageInfo;

public class QuestionListResponse extends BaseResponse{

    public QuestionListData data;
    public static class QuestionListData{
        public PageInfo paging;
        /**
         * Empty list on construction.
         */
        public List<GiftOrder> list = new ArrayList<>();
    }
}
