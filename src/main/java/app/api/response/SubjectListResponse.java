/*
 * Response carrying one page of GiftItem items with paging.
 */
package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.base.net.BaseResponse;
import app.data.bean.PageInfo;
import app.data.bean.GiftItem;

public class SubjectListResponse extends BaseResponse{
    public SubjectListData data;
    public static class SubjectListData{
        public PageInfo paging;
        /**
         * Empty list on construction.
         */
        public List<GiftItem> list = new ArrayList<>();
    }
}
