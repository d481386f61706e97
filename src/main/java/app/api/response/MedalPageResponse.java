/*
 * Returns one page of MedalInfo items with paging info; the list starts empty while paging starts
 * null.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.MedalInfo;
import app.data.bean.PageInfo;

import java.util.ArrayList;
import java.util.List;

public class MedalPageResponse extends BaseResponse {

  public PagedData data;

  public static class PagedData {
    public List<MedalInfo> list = new ArrayList<>();

    public PageInfo paging;
  }

}
