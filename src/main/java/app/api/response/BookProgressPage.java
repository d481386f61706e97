/*
 * Page of BookReadProgress records with its SyncState and paging; it does not extend BaseResponse.
 */
package app.api.response;

import java.util.List;

import app.data.bean.PageInfo;
import org.geometerplus.android.fbreader.db.BookReadProgress;

public class BookProgressPage {
    public SyncState userUsn;
    public List<BookReadProgress> list;
    public PageInfo paging;
}
