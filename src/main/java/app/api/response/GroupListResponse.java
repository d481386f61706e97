/*
 * Response carrying one page of EvaluationBean items with paging.
 */
package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.base.net.BaseResponse;
import app.data.bean.EvaluationBean;
import app.data.bean.PageInfo;

public class GroupListResponse extends BaseResponse{
    public GroupListData data;
    public static class GroupListData{
        public PageInfo paging;
        /**
         * Empty by default, not null.
         */
        public List<EvaluationBean> list = new ArrayList<>();
    }
}
