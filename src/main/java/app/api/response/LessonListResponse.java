/*
 * Response carrying one page of CourseItem items with paging.
 */
package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.base.net.BaseResponse;
import app.data.bean.CourseItem;
import app.data.bean.PageInfo;

public class LessonListResponse extends BaseResponse {
    public LessonListData data;
    public static class LessonListData{
        public PageInfo paging;
        /**
         * Empty list on construction.
         */
        public List<CourseItem> list = new ArrayList<>();
    }
}
