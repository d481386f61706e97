/*
 * Carries one book's details: its full and partial ebook URLs, name, author, cover and abstract,
 * plus two integer type codes.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class BookInfoResponse extends BaseResponse {

 public BookInfoData data;

 public static class BookInfoData {
  public String bookInfoId;
  public String ebookUrl;
  public String partEbookUrl;
  public String bookName;
  public String author;
  public String coverUrl;
  public String contentAbstract;
  public int type;
  public int einkType;
 }

}
