/*
 * One page of synced note rows plus sync state and paging; not a BaseResponse.
 */
package app.api.response;

import com.module.base.data.db.fbreader.DBNoteData;
import app.data.bean.PageInfo;

import java.util.List;

public class NoteSyncResponse {

  public SyncState userUsn;
  public List<DBNoteData> list;
  public PageInfo paging;

}
