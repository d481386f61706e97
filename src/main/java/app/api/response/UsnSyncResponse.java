/*
 * Returns one page of BookInfo records with paging and the user's sync state; all three are
 * created non-null on construction, unlike the data field itself.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.BookInfo;
import app.data.bean.PageInfo;
import app.data.bean.SyncStateBean;

import java.util.ArrayList;

public class UsnSyncResponse extends BaseResponse {

 public UsnSyncData data;

 public static class UsnSyncData {

  public ArrayList<BookInfo> list = new ArrayList<>();
  public PageInfo paging = new PageInfo();
  public SyncStateBean userUsn = new SyncStateBean();
 }

}
