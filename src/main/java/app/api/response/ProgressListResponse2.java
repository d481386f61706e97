/*
 * Response carrying one page of OrderInfo items with paging.
 */
package app.api.response;

import java.util.ArrayList;

import app.base.net.BaseResponse;
import app.data.bean.OrderInfo;
import app.data.bean.PageInfo;

public class ProgressListResponse2 extends BaseResponse{
    public ProgressListData data;
    public static class ProgressListData{
        public PageInfo paging;
        /**
         * Declared as ArrayList rather than List, and empty on construction.
         */
        public ArrayList<OrderInfo> list = new ArrayList<>();
    }
}
