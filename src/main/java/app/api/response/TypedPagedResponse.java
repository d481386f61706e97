/*
 * One page of QuestionInfo entries with paging, plus a top-level type string; the list starts
 * empty, paging null.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.PageInfo;
import app.data.bean.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

public class TypedPagedResponse extends BaseResponse {

  public String type;
  public TypedPagedData data;

  public static class TypedPagedData {
    public List<QuestionInfo> list = new ArrayList<>();

    public PageInfo paging;
  }

}
