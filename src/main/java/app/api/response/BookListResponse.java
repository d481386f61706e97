/*
 * Wraps a list of AttendAward items, created empty, in the data payload of a BaseResponse.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.AttendAward;

import java.util.ArrayList;
import java.util.List;

public class BookListResponse extends BaseResponse {

 public BookListData data;

 public static class BookListData {
  public List<AttendAward> list = new ArrayList<>();

 }
}
