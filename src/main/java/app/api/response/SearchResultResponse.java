/*
 * Returns book search results: a total, one page of matching books and a paging block. Each
 * SearchBookItem holds catalog details, chapter count, audio id, price and read count.
 */
package app.api.response;

import app.base.net.BaseResponse;

import java.util.List;

public class SearchResultResponse extends BaseResponse {

 public SearchResultData data;

 public static class SearchResultData {
  public int total;
  public List<SearchBookItem> list;
  /**
   * Typed as plain Object, so it has no fixed structure here and needs a cast before use.
   */
  public Object domain;
  public SearchPaging paging;

  public static class SearchBookItem {
   public String id;
   public String bookName;
   public String author;
   public String publisher;
   public String coverUrl;
   public int chapterCnt;
   public String audioListenId;
   public String contentAbstract;
   public int eSalePrice;
   public int readNum;
  }

  public static class SearchPaging {
   public int pageNum;
   public boolean isLastPage;
   public List<Integer> pageNums;
   public boolean isFirstPage;
   public int total;
   public int indexPage;
  }
 }
}
