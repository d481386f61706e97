/*
 * Describes one page of change-sync results: bookshelf events and reading progress records, paging
 * info, the user's sync state and per-category usn counters.
 */
package app.api.response;

import com.module.base.data.bean.BookShelfBean;
import app.data.bean.PageInfo;
import app.data.bean.SyncStateBean;
import app.base.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.db.BookReadProgress;

public class ChangeSyncResponse extends BaseResponse {

 public ChangeSyncData data;

 public static class ChangeSyncData {
  /**
   * Each nested object is built here, so a new ChangeSyncData holds empty lists and zero counters
   * rather than nulls; only the outer data field starts null.
   */
  public ChangeEvent event = new ChangeEvent();
  public PageInfo paging = new PageInfo();
  public SyncStateBean userUsn = new SyncStateBean();
 }

 public static class ChangeEvent {
  public List<BookShelfBean> bookShelfAppEventList = new ArrayList<>();
  public List<BookReadProgress> bookReadProgressList = new ArrayList<>();
  public UsnCounters usnEvent = new UsnCounters();
 }

 public static class UsnCounters {
  public int bookNoteUsn = 0;
  public int bookReadProgressUsn = 0;
  public int userUsn = 0;
  public int myBookUsn = 0;
  public int bookMarkUsn = 0;
  public int bookDigestUsn = 0;
 }
}
