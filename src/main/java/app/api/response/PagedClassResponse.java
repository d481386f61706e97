/*
 * One page of UserReadStats entries with paging info; the list starts empty, paging starts null.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.PageInfo;
import reading.task.model.UserReadStats;

import java.util.ArrayList;
import java.util.List;

public class PagedClassResponse extends BaseResponse{

  public PagedClassData data;

  public static class PagedClassData {
    public List<UserReadStats> list = new ArrayList<>();

    public PageInfo paging;
  }

}
