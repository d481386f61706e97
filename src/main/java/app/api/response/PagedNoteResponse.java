/*
 * One page of RewardInfo entries with paging info; the list starts empty and paging starts null.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.PageInfo;
import app.data.bean.RewardInfo;

import java.util.ArrayList;
import java.util.List;

public class PagedNoteResponse extends BaseResponse {

  public PagedNoteData data;

  public static class PagedNoteData {
    public List<RewardInfo> list = new ArrayList<>();

    public PageInfo paging;
  }

}
