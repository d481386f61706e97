/*
 * Defines the log tag and the plain holder types shared by the book sync code. The Data classes
 * each wrap one list of records from a pull response and are what BookSyncManager's persist
 * methods receive; those methods treat a null or empty list as nothing to save. The Task classes
 * extend SyncTask and pair a list with a SyncResult state. Every holder keeps the list reference
 * it is given in a public field that callers may read or replace.
 */
package app.sync.book;

import com.module.base.data.bean.BookShelfBean;
import com.module.base.data.db.fbreader.DBDigestData;
import com.module.base.data.db.fbreader.DBMarkData;
import com.module.base.data.db.fbreader.DBNoteData;
import com.module.base.data.db.fbreader.DBPdfBookProgress;
import com.module.base.data.db.fbreader.ReadingDurationEntity;

import java.util.List;

import org.geometerplus.android.fbreader.db.BookReadProgress;

/**
 * 同步数据类型
 */
public interface SyncData {
    /**
     * Interface fields are implicitly public static final; BookSyncManager imports this statically
     * and uses it as the tag for all its log lines.
     */
    String TAG = "sync_book_data";

    /**
     * 书架书籍数据类
     */
    class BookShelfData {
        /**
         * May be null when the response has no shelf list; BookSyncManager checks for null and
         * empty before using it.
         */
        public List<BookShelfBean> items;

        public BookShelfData(List<BookShelfBean> items) {
            // The list is stored as given, not copied, so later changes to it show through this
            // holder.
            this.items = items;
        }
    }

    /**
     * 书签数据类
     */
    class MarkData {
        public List<DBMarkData> items;

        public MarkData(List<DBMarkData> items) {
            this.items = items;
        }
    }

    /**
     * 笔记数据类
     */
    class NoteData {
        public List<DBNoteData> items;

        public NoteData(List<DBNoteData> items) {
            this.items = items;
        }
    }

    /**
     * 阅读进度数据类
     */
    class ReadProgressData {
        public List<BookReadProgress> items;

        public ReadProgressData(List<BookReadProgress> items) {
            this.items = items;
        }
    }

    /**
     * 标注数据类
     */
    class DigestData {
        public List<DBDigestData> items;

        public DigestData(List<DBDigestData> items) {
            this.items = items;
        }
    }





    /**
     * PDF阅读进度数据类
     */
    class PdfProgressData {
        public List<DBPdfBookProgress> items;

        public PdfProgressData(List<DBPdfBookProgress> items) {
            this.items = items;
        }
    }



    /**
     * 书籍信息同步任务
     */
    class SyncTask {
        /**
         * Starts as EMPTY for every task; each subclass constructor overwrites it with the state
         * passed in.
         */
        public SyncCallback.SyncResult state = SyncCallback.SyncResult.EMPTY;
    }

    /**
     * 书籍信息同步任务
     */
    class BookShelfTask extends SyncTask {
        public List<BookShelfBean> items;

        /**
         * Takes the list first and the state second; the list reference is kept as given.
         */
        public BookShelfTask(List<BookShelfBean> items, SyncCallback.SyncResult mState) {
            this.state = mState;
            this.items = items;
        }
    }




    /**
     * 阅读时长同步任务
     */
    class ReadingDurationTask extends SyncTask {
        public List<ReadingDurationEntity> items;
        /**
         * Always set to 0 by the constructor, whatever items and state are passed.
         */
        public int flag;

        public ReadingDurationTask(List<ReadingDurationEntity> items, SyncCallback.SyncResult mState) {
            this.state = mState;
            this.items = items;
            this.flag = 0;
        }
    }

    /**
     * 书签同步任务
     */
    class MarkTask extends SyncTask {
        public List<DBMarkData> items;

        public MarkTask(List<DBMarkData> items,SyncCallback.SyncResult mState) {
            this.state = mState;
            this.items = items;
        }
    }

    /**
     * 笔记同步任务
     */
    class NoteTask extends SyncTask {
        public List<DBNoteData> items;

        public NoteTask(List<DBNoteData> items, SyncCallback.SyncResult mState) {
            this.state = mState;
            this.items = items;
        }
    }

    /**
     * 标注同步任务
     */
    class DigestTask extends SyncTask {
        public List<DBDigestData> items;

        public DigestTask(List<DBDigestData> items, SyncCallback.SyncResult mState) {
            this.state = mState;
            this.items = items;
        }
    }


    /**
     * 阅读进度同步任务
     */
    class ReadProgressTask extends SyncTask {
        public List<BookReadProgress> items;

        public ReadProgressTask(List<BookReadProgress> items, SyncCallback.SyncResult mState) {
            this.state = mState;
            this.items = items;
        }
    }
}
