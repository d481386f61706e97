/*
 * Response carrying one page of PushMessageBean items with paging.
 */
package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.base.net.BaseResponse;
import app.data.bean.PageInfo;
import app.data.bean.PushMessageBean;

public class ClassItemListResponse extends BaseResponse{
    public ClassItemListData data;
    public static class ClassItemListData{
        public PageInfo paging;
        /**
         * Starts empty, never null, when constructed.
         */
        public List<PushMessageBean> list = new ArrayList<>();
    }
}
