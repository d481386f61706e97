/*
 * Response carrying one page of ClassReadTask items with paging.
 */
package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.base.net.BaseResponse;
import app.data.bean.PageInfo;
import reading.task.model.ClassReadTask;

public class VideoListResponse extends BaseResponse {
    public VideoListData data;
    public static class VideoListData{
        public PageInfo paging;
        /**
         * Empty list on construction.
         */
        public List<ClassReadTask> list = new ArrayList<>();
    }

}
