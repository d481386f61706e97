/*
 * Response carrying one page of ReadTaskTemplate items with PageInfo paging.
 */
package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.base.net.BaseResponse;
import app.data.bean.PageInfo;
import reading.task.model.ReadTaskTemplate;

public class ChapterListResponse extends BaseResponse{
    public ChapterListData data;

    public static class ChapterListData{
        public PageInfo paging;
        /**
         * Non-null empty ArrayList on construction.
         */
        public List<ReadTaskTemplate> list = new ArrayList<>();
    }
}
