/*
 * Wraps a list of BookBrief items; a new CommentListData starts with an empty list.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.book.BookBrief;

import java.util.ArrayList;
import java.util.List;

public class CommentListResponse extends BaseResponse {

  public CommentListData data;

  public static class CommentListData {
    public List<BookBrief> list = new ArrayList<>();
  }

}
