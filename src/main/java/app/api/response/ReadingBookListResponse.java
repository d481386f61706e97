/*
 * Response carrying one page of BookInfo2 items with paging and a separate total count.
 */
package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.base.net.BaseResponse;
import app.data.bean.BookInfo2;
import app.data.bean.PageInfo;

public class ReadingBookListResponse extends BaseResponse{
    public ReadingBookListData data;

    public static class ReadingBookListData {
        public PageInfo paging;
        /**
         * Explicitly 0, and the list below is empty on construction.
         */
        public int total = 0;
        public List<BookInfo2> list = new ArrayList<>();
    }
}
