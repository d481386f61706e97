/*
 * Response carrying one page of TaskBookBean items with paging and an int total.
 */
package app.api.response;

import com.module.base.data.tea.TaskBookBean;

import java.util.List;

import app.base.net.BaseResponse;
import app.data.bean.PageInfo;

public class TaskBookListResponse extends BaseResponse {
    public TaskBookListData data;

    public static class TaskBookListData {
        public int total;
        public PageInfo paging;
        /**
         * No initializer, so null until assigned.
         */
        public List<TaskBookBean> list;
    }
}
