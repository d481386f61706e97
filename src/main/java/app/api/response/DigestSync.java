/*
 * One page of synced digest rows plus sync state and paging; not a BaseResponse.
 */
package app.api.response;

import com.module.base.data.db.fbreader.DBDigestData;
import app.data.bean.PageInfo;

import java.util.List;

public class DigestSync {

  public SyncState userUsn;
  public List<DBDigestData> list;
  public PageInfo paging;

}
