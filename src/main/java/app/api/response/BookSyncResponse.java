/*
 * Response for book sync: data.domain bundles a SyncState with lists of shelf entries, reading
 * progress, notes, marks and digests. Unlike the pull response it has no PDF progress list or
 * DBLocalUsn. No list here is initialized, so each can be null.
 */
package app.api.response;

import com.module.base.data.bean.BookShelfBean;
import com.module.base.data.db.fbreader.DBDigestData;
import com.module.base.data.db.fbreader.DBMarkData;
import com.module.base.data.db.fbreader.DBNoteData;

import java.util.List;

import app.base.net.BaseResponse;
import org.geometerplus.android.fbreader.db.BookReadProgress;

public class BookSyncResponse extends BaseResponse{
    public BookSyncData2 data;
    public static class BookSyncData2{
        public BookSyncDomain domain;
    }

    public static class BookSyncDomain{
        public SyncState userUsn;   //拉取用户usn
        public List<BookShelfBean> bookShelfList; //新书架
        public List<BookReadProgress> bookReadProgressList;
        public List<DBNoteData> bookNoteList;
        public List<DBMarkData> bookMarkList;
        public List<DBDigestData> bookDigestList;
    }


}
