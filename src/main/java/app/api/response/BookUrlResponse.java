/*
 * Carries a book's URL, basic book id and cover URL as the response data.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class BookUrlResponse extends BaseResponse {

  public BookUrlData data;

  public static class BookUrlData {
    public String coverUrl;
    public String basicBookId;
    public String bookUrl;
  }

}
