/*
 * Wraps a list of BookBrief items; a new ReviewListData starts with an empty list.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.book.BookBrief;

import java.util.ArrayList;
import java.util.List;

public class ReviewListResponse extends BaseResponse {

  public ReviewListData data;

  public static class ReviewListData {
    public List<BookBrief> list = new ArrayList<>();
  }

}
