/*
 * Returns one page of BookSummary items with paging info; the list starts empty while paging
 * starts null.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.book.BookSummary;
import app.data.bean.PageInfo;

import java.util.ArrayList;
import java.util.List;

public class PagedBookResponse extends BaseResponse {

  public PagedBookData data;

  public static class PagedBookData {
    public List<BookSummary> list = new ArrayList<>();

    public PageInfo paging;

  }

}
