/*
 * Holds one page of books with its paging info; the list starts as an empty ArrayList rather than
 * null.
 */
package app.evaluation.bean;

import app.base.net.BaseResponse;
import app.data.bean.PageInfo;
import reading.task.model.BookInfo;

import java.util.ArrayList;
import java.util.List;

public class PagedListResponse extends BaseResponse {
    public PagedData data;

    public static class PagedData {
        public List<BookInfo> list = new ArrayList<>();
        public PageInfo paging;
    }
}
