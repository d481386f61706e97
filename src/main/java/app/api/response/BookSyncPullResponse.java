/*
 * Response for a sync pull: data wraps a domain object that bundles shelf books, reading progress
 * for regular and PDF books, notes, marks, digests and a DBLocalUsn. Callers reach each list
 * through data.domain, and either nesting level can be null. None of the lists has an initializer,
 * so each stays null until assigned and needs a check before iteration.
 */
package app.api.response;

import com.module.base.data.bean.BookShelfBean;
import com.module.base.data.db.DBLocalUsn;
import com.module.base.data.db.fbreader.DBDigestData;
import com.module.base.data.db.fbreader.DBMarkData;
import com.module.base.data.db.fbreader.DBNoteData;
import com.module.base.data.db.fbreader.DBPdfBookProgress;

import java.util.List;

import app.base.net.BaseResponse;
import org.geometerplus.android.fbreader.db.BookReadProgress;

public class BookSyncPullResponse extends BaseResponse {
    public BookSyncPullData data;

    public static class BookSyncPullData {
        public BookSyncPullDomain domain;
    }

    public static class BookSyncPullDomain {
        public List<BookShelfBean> myBookList; //我的图书
        public List<BookReadProgress> bookReadProgressList; //阅读进度
        public List<DBPdfBookProgress> pdfReadProgressList; //pdf阅读进度
        public List<DBNoteData> bookNoteList;   //笔记
        public List<DBMarkData> bookMarkList;
        public List<DBDigestData> bookDigestList;
        public DBLocalUsn maxUsnInfoEvent;
    }
}
