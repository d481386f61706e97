/*
 * One page of BookItem entries with paging info; the list is created empty, paging is left null.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.BookItem;
import app.data.bean.PageInfo;

import java.util.ArrayList;
import java.util.List;

public class PagedCommentResponse extends BaseResponse {

  public PagedCommentData data;

  public static class PagedCommentData {
    public PageInfo paging;
    public List<BookItem> list = new ArrayList<>();
  }

}
