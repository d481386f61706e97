/*
 * Pulls book-related changes for the current user from the remote data API, stores them locally,
 * then hands the stored notes, bookmarks and digests to the FBReader reader. startSync sends the
 * user's LocalUsnState. applyRemoteData sends each list of the response to one persist method and
 * records the new maximum USN. Only after that does setUserId read that USN from UserSession and
 * push data into FBReader. A SyncStateListener set through setListener receives SUCCESS or FAIL,
 * and the persist methods are synchronized on the manager so they do not interleave.
 */
package app.sync.book;

import com.module.base.data.bean.BookShelfBean;
import com.module.base.data.db.DBLocalUsn;
import com.module.base.data.db.fbreader.DBDigestData;
import com.module.base.data.db.fbreader.DBMarkData;
import com.module.base.data.db.fbreader.DBNoteData;
import com.module.base.data.db.fbreader.DBPdfBookProgress;

import app.model.request.LocalUsnState;
import app.api.response.BookSyncPullResponse;
import app.net.util.ApiObserver;
import app.config.UserSession;
import app.data.remote.DataApiManager;
import app.book2.OpenBookUtils;
import app.log.LogUtils;
import app.util.CollectionUtils;
import app.base.AppContext;
import app.sync.book.SyncCallback.SyncResult;
import app.sync.book.SyncData.BookShelfData;
import app.sync.book.SyncData.DigestData;
import app.sync.book.SyncData.MarkData;
import app.sync.book.SyncData.NoteData;
import app.sync.book.SyncData.PdfProgressData;
import app.sync.book.SyncData.ReadProgressData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.db.BookReadProgress;
import org.geometerplus.fbreader.book.BookSyncData;
import org.geometerplus.fbreader.book.SyncBook;
import org.litepal.LitePal;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static app.sync.book.SyncData.TAG;

public class BookSyncManager implements SyncView {

    /**
     * Obtained once from DataApiManager.getInstance() in the constructor and used only by
     * startSync to send the pull request.
     */
    private final DataApiManager dataStore;
    /**
     * Receives the final SUCCESS or FAIL of startSync; it has no default value, so setListener
     * must be called before a response or error arrives.
     */
    private SyncStateListener listener;

    /**
     * Static accessor used by the anonymous observer in startSync; it returns whatever listener is
     * stored, including null if setListener was never called.
     */
    public static SyncStateListener getListener(BookSyncManager manager) {
        return manager.listener;
    }

    public BookSyncManager() {
        dataStore = DataApiManager.getInstance();
    }

    /**
     * Builds the string key that matches shelf books by creator and book id; for example creator
     * u1 and book 42 give "u1_42".
     */
    private static String bookKey(BookShelfBean b) {
        return b.getCreateUserId() + "_" + b.getBasicBookId();
    }

    /**
     * Writes each list of the pull response to its store and stores the USN record last. If the
     * response, its data or its domain is null, nothing is written and UserSession keeps its
     * previous maximum USN, which setUserId then uses.
     */
    private void applyRemoteData(String userId, BookSyncPullResponse resp) {
        if (resp != null && resp.data != null && resp.data.domain != null) {
            BookSyncPullResponse.BookSyncPullDomain domain = resp.data.domain;
            // Each list is wrapped in its SyncData holder and passed to the method that accepts
            // that holder type, so match these calls by parameter type rather than by method name:
            // read progress, PDF progress, digests, bookmarks, notes, then shelf books.
            setBookshelfListener(new ReadProgressData(domain.bookReadProgressList));
            setDigestListener(new PdfProgressData(domain.pdfReadProgressList));
            setProgressListener(new DigestData(domain.bookDigestList));
            setNoteListener(new MarkData(domain.bookMarkList));
            setDurationListener(new NoteData(domain.bookNoteList));
            setBookmarkListener(new BookShelfData(domain.myBookList));
            // Must come after the writes above and before setUserId, because setUserId reads the
            // maximum USN that this call puts into UserSession.
            saveLocalUsn(domain.maxUsnInfoEvent, userId);
        }
    }

    @Override
    public synchronized void startSync() {
        // Read once, so the request, the local writes and the FBReader handoff all use the same
        // user even if the session changes while the request is in flight.
        String userId = UserSession.getCurrentUser().userId;
        // The request runs on the IO scheduler and results are observed on the Android main
        // thread. doOnNext stores the response before the observer's onNext runs, and an exception
        // thrown while storing is delivered to onError, so the listener then gets FAIL. The
        // method's lock covers only building and subscribing the chain, not the response handling.
        dataStore.submitQuizAnswers( new LocalUsnState(userId) )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(res -> applyRemoteData(userId, res))
                .subscribe(new ApiObserver<BookSyncPullResponse>() {
                    @Override
                    public void onNext(BookSyncPullResponse res) {
                        // Runs after applyRemoteData, so FBReader receives the rows just saved and
                        // the freshly stored USN values.
                        setUserId(userId);
                        getListener(BookSyncManager.this).onSyncResult(SyncResult.SUCCESS);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        getListener(BookSyncManager.this).onSyncResult(SyncResult.FAIL);
                    }
                });
    }

    @Override
    public synchronized void setBookshelfListener(ReadProgressData readProgressData) {
        // A null holder, a null list and an empty list all mean there is no new reading progress,
        // so nothing is saved.
        if (readProgressData == null || CollectionUtils.isNullOrEmpty(readProgressData.items)) {
            return;//当前没有最新阅读进度
        }
        LogUtils.log(TAG, "远程数据保存到本地-进度：" + readProgressData.items.size());
        for (BookReadProgress readProgress : readProgressData.items) {
            // Every incoming row is stamped with isSync 1 before the batch save, unlike shelf
            // books, where the value depends on pending local rows.
            readProgress.setIsSync(1);
        }
        LitePal.saveAll(readProgressData.items);
    }

    @Override
    public synchronized void setUserId(String userId) {
        // The SyncBook obtained for this user is emptied first, so the handoff to FBReader carries
        // only the rows gathered below.
        SyncBook data = UserSession.getBooksFromServer(userId);
        data.clear();
        LogUtils.log(TAG, "远程数据保存到本地-FBReader，要保存的数据：" + data.toString());
        // FBReader reports its current USN values asynchronously; all gathering and saving happens
        // in this callback, so setUserId returns before FBReader is updated.
        FBReader.requestBookSyncUSN(AppContext.getInstance().getContext(), data, syncBookUSN -> {
            LogUtils.log(TAG, "远程数据保存到本地-FBReader，USN信息：" + syncBookUSN.toString());
            // isReady stays false from here until saveBookSyncData calls back, covering the time
            // in which FBReader's data is being replaced.
            OpenBookUtils.isReady = false;
            List<BookSyncData> noteList = new ArrayList<>();
            //笔记同步给它
            List<DBNoteData> bookNotes = LitePal.where("userId = ? ", userId).order("usn asc").find(DBNoteData.class);
            for (DBNoteData bookNote : bookNotes) {
                noteList.add(new BookSyncData(bookNote.userId,
                        bookNote.bookId,
                        bookNote.usn,
                        BookSyncData.DataTypes.Note,
                        bookNote.uid,
                        bookNote.versionUid,
                        1,
                        bookNote.visible,
                        bookNote.styleId,
                        bookNote.datatype,
                        bookNote.booknoteText,
                        bookNote.creationTime,
                        bookNote.modificationTime,
                        bookNote.accessTime,
                        bookNote.modelId,
                        bookNote.paragraph,
                        bookNote.word,
                        bookNote.char1,
                        bookNote.endParagraph,
                        bookNote.endWord,
                        bookNote.endChar,
                        bookNote.originalText,
                        bookNote.voiceLocalUrl,
                        bookNote.voiceEinkUrl));
            }
            data.addBooknotes(noteList);
            LogUtils.log(TAG, "我将" + bookNotes.size() + "笔记：加入到FBReader了");
            //书签同步给它
            List<BookSyncData> bmkList = new ArrayList<>();
            List<DBMarkData> bookmarks = LitePal.where("userId = ?", userId).order("usn asc").find(DBMarkData.class);//我当前登录的用户下的书签列表
            for (DBMarkData bookmark : bookmarks) {
                BookSyncData bookSyncData = new BookSyncData(bookmark.userId,
                        bookmark.bookId,
                        bookmark.usn,
                        BookSyncData.DataTypes.Mark,
                        bookmark.uid,
                        bookmark.versionUid,
                        1,
                        bookmark.visible,
                        bookmark.styleId,
                        bookmark.booknoteType,
                        bookmark.bookmarkText,
                        bookmark.creationTime,
                        bookmark.modificationTime,
                        bookmark.accessTime,
                        bookmark.modelId,
                        bookmark.paragraph,
                        bookmark.word,
                        bookmark.char1,
                        bookmark.endParagraph,
                        bookmark.endWord,
                        bookmark.endChar,
                        bookmark.originalText,
                        bookmark.voiceLocalUrl,
                        bookmark.voiceEinkUrl);
                bmkList.add(bookSyncData);
            }
            data.addBookmarks(bmkList);
            LogUtils.log(TAG, "我将" + bookmarks.size() + "书签：加入到FBReader了");
            //标注同步给它
            List<BookSyncData> digestList = new ArrayList<>();
            List<DBDigestData> dataList = LitePal.where("userId = ?", userId).order("usn asc").find(DBDigestData.class);
            for (DBDigestData d : dataList) {
                BookSyncData bookSyncData = new BookSyncData(d.userId,
                        d.bookId,
                        d.usn,
                        BookSyncData.DataTypes.Digest,
                        d.uid,
                        d.versionUid,
                        1,
                        d.visible,
                        d.styleId,
                        d.booknoteType,
                        d.bookdigestText,
                        d.creationTime,
                        d.modificationTime,
                        d.accessTime,
                        d.modelId,
                        d.paragraph,
                        d.word,
                        d.char1,
                        d.endParagraph,
                        d.endWord,
                        d.endChar,
                        d.originalText,
                        d.voiceLocalUrl,
                        d.voiceEinkUrl);
                digestList.add(bookSyncData);
            }
            data.addBookdigests(digestList);
            LogUtils.log(TAG, "我将" + digestList.size() + "标注：加入到FBReader了");
            //需要设置usn
            syncBookUSN.setBookdigestUSN(UserSession.getMaxUsn().getBookDigestUsn());
            syncBookUSN.setBookmarkUSN(UserSession.getMaxUsn().getBookMarkUsn());
            syncBookUSN.setBooknoteUSN(UserSession.getMaxUsn().getBookNoteUsn());
            data.setSyncBookUSN(syncBookUSN);
            LogUtils.log(TAG, "笔记当前usn:" + syncBookUSN.getBooknoteUSN());
            LogUtils.log(TAG, "标注当前usn:" + syncBookUSN.getBookdigestUSN());
            LogUtils.log(TAG, "书签当前usn:" + syncBookUSN.getBookmarkUSN());
            // Writes the collected data into FBReader's storage and sets isReady back to true once
            // FBReader confirms.
            FBReader.saveBookSyncData(AppContext.getInstance().getContext(), data, () -> {//同步到FBReader数据库
                OpenBookUtils.isReady = true;
                LogUtils.log(TAG, "数据已同步至FBReader");
            });
        });
    }

    @Override
    public synchronized void setBookmarkListener(BookShelfData bookShelfData) {
        // There is nothing to merge when the response carries no shelf books.
        if (bookShelfData == null || CollectionUtils.isNullOrEmpty(bookShelfData.items)) {
            return;//当前没有最新书籍
        }
        LogUtils.log(TAG, "远程数据保存到本地-书架书籍：" + bookShelfData.items.size());
        // Local books with isSync 0 are indexed by creator and book id, so an incoming copy of
        // such a book is recognized with one map lookup per item.
        List<BookShelfBean> localBooks = LitePal.where("isSync = 0").find(BookShelfBean.class);
        Map<String, BookShelfBean> localMap = new HashMap<>();
        for (BookShelfBean b : localBooks) {
            localMap.put(bookKey(b), b);
        }
        for (BookShelfBean item : bookShelfData.items) {
            // An incoming book whose key matches a local isSync 0 book keeps isSync 0, and any
            // other gets 1. For example, a local unsynced row for creator u1 and book 42 makes the
            // incoming "u1_42" item save with 0, while "u1_43" saves with 1.
            item.setIsSync(localMap.containsKey(bookKey(item)) ? 0 : 1);
            // A book already stored (by creator and book id) is updated, as SyncHelper.saveBooks does.
            item.saveOrUpdate("createUserId = ? and basicBookId = ?", item.getCreateUserId(), item.getBasicBookId());
        }
    }

    @Override
    public synchronized void saveLocalUsn(DBLocalUsn dbLocalUsn, String userId) {
        // A response without a USN record leaves both the stored record and UserSession unchanged.
        if (dbLocalUsn == null) {
            return;
        }
        LogUtils.log(TAG, "远程数据保存到本地-USN：" + dbLocalUsn.toString());
        // The user id is set before the save because it is the saveOrUpdate condition, which keeps
        // one USN row per user and updates it when it exists.
        dbLocalUsn.setUserId(userId);
        dbLocalUsn.saveOrUpdate("userId = ?", dbLocalUsn.getUserId());
        // UserSession is updated after the database; setUserId reads the note, bookmark and digest
        // USNs from here.
        UserSession.setMaxUsn(dbLocalUsn);
    }

    @Override
    public synchronized void setNoteListener(MarkData markData) {
        if (markData == null || CollectionUtils.isNullOrEmpty(markData.items)) {
            // Returns early for a null holder or a null or empty bookmark list.
            return;//当前没有最新书签
        }
        LogUtils.log(TAG, "远程数据保存到本地-书签：" + markData.items.size());
        for (DBMarkData item : markData.items) {
            // Each incoming bookmark is stamped isSync 1 before the batch save, as with progress,
            // digests and notes.
            item.setIsSync(1);
        }
        LitePal.saveAll(markData.items);
    }

    @Override
    public synchronized void setDigestListener(PdfProgressData pdfProgressData) {
        if (pdfProgressData == null || CollectionUtils.isNullOrEmpty(pdfProgressData.items)) {
            // Returns early when there is no PDF progress to store.
            return;//当前没有最新pdf进度
        }
        LogUtils.log(TAG, "远程数据保存到本地-pdf进度：" + pdfProgressData.items.size());
        for (DBPdfBookProgress item : pdfProgressData.items) {
            item.setIsSync(1);
        }
        LitePal.saveAll(pdfProgressData.items);
    }

    @Override
    public synchronized void setProgressListener(DigestData digestData) {
        if (digestData == null || CollectionUtils.isNullOrEmpty(digestData.items)) {
            // Returns early when there are no digests to store.
            return;//当前没有最新标注
        }
        LogUtils.log(TAG, "远程数据保存到本地-标注：" + digestData.items.size());
        for (DBDigestData item : digestData.items) {
            item.setIsSync(1);
        }
        LitePal.saveAll(digestData.items);
    }

    @Override
    public synchronized void setDurationListener(NoteData noteData) {
        if (noteData == null || CollectionUtils.isNullOrEmpty(noteData.items)) {
            // Returns early when there are no notes to store.
            return;//当前没有最新笔记
        }
        LogUtils.log(TAG, "远程数据保存到本地-笔记：" + noteData.items.size());
        for (DBNoteData item : noteData.items) {
            item.setIsSync(1);
        }
        LitePal.saveAll(noteData.items);
    }

    /**
     * Replaces any previous listener, so only the most recently set one receives results.
     */
    public void setListener(SyncStateListener listener) {
        this.listener = listener;
    }

}
