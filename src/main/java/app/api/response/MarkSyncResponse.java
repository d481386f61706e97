/*
 * One page of synced mark rows plus sync state and paging; not a BaseResponse.
 */
package app.api.response;

import com.module.base.data.db.fbreader.DBMarkData;
import app.data.bean.PageInfo;

import java.util.List;

public class MarkSyncResponse {

  public SyncState userUsn;
  public List<DBMarkData> list;
  public PageInfo paging;

}
