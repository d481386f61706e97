/*
 * One page of AvatarProp entries with paging; the list starts empty and paging starts null.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.AvatarProp;
import app.data.bean.PageInfo;

import java.util.ArrayList;
import java.util.List;

public class PagedRecordResponse extends BaseResponse{

  public PagedRecordData data;

  public static class PagedRecordData {
    public List<AvatarProp> list = new ArrayList<>();

    public PageInfo paging;
  }

}
