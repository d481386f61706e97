/*
 * Response carrying one page of SchoolInfo items with paging.
 */
package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.base.net.BaseResponse;
import app.data.bean.PageInfo;
import app.data.bean.SchoolInfo;

public class TaskListResponse extends BaseResponse {
    public TaskListData data;
    public static class TaskListData{
        public PageInfo paging;
        /**
         * Empty list on construction.
         */
        public List<SchoolInfo> list = new ArrayList<>();
    }
}
