/*
 * Uploads reader data that is still flagged unsynced in the local LitePal store to the server
 * through DataApiManager. Running the task starts two independent asynchronous jobs: today's
 * reading durations, sent with one request per row, and an ordered chain that drains bookshelf
 * rows, then reading progress, bookmarks, notes and digests. Each stage of that chain queries rows
 * with isSync = 0, tags them with the next USN and uploads them. It then saves back only the rows
 * that have not changed since they were read, and queries again until none remain before moving
 * on. The chain ends by clearing syncing and calling the SyncCallback, after digests run out or on
 * the first failed upload.
 */
package d.n.a.sync;

import android.os.AsyncTask;
import android.util.Log;

import com.module.base.data.bean.BookShelfBean;
import com.module.base.data.db.fbreader.DBDigestData;
import com.module.base.data.db.fbreader.DBMarkData;
import com.module.base.data.db.fbreader.DBNoteData;
import com.module.base.data.db.fbreader.ReadingDurationEntity;

import app.base.net.BaseResponse;
import app.log.LogUtils;
import app.util.DateUtils2;
import app.config.UserSession;
import app.data.remote.DataApiManager;
import app.model.request.MyBook;
import app.model.request.TimesRequest;
import app.api.response.SyncState;
import app.net.util.ApiObserver;
import app.net.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import org.geometerplus.android.fbreader.db.BookReadProgress;
import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;
import org.litepal.crud.callback.FindMultiCallback;

/**
 * @ClassName: ReaderSyncTask
 * @Description: 阅读器缓存区数据与服务端的同步
 */
public class ReaderSyncTask extends AsyncTask<String, Void, Boolean> {

    public static final String TAG = "SyncFBReaderTask";

    /**
     * Source of every upload call. Each stage calls one of its methods and subscribes to the
     * result.
     */
    private DataApiManager cache;


    public ReaderSyncTask(DataApiManager cache){
        this.cache = cache;
    }

    /**
     * Set to false whenever the ordered chain ends, after the last digest query or on an upload
     * error; the reading-duration uploads never change it.
     */
    public boolean syncing = false;


    /**
     * Both calls below only start asynchronous queries and return at once, so this returns true
     * before any upload has finished. Completion is reported through the SyncCallback, not through
     * this result.
     */
    @Override
    public Boolean doInBackground(String... strings) {
        syncReadingDurations();
        // Starts the ordered chain. The duration uploads started above run alongside it, with no
        // ordering between the two.
        syncBookShelf();
        // 实现了书架数据的同步
        return true;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        // Receives the constant true from doInBackground, so it carries no information about
        // whether the uploads succeeded.
        super.onPostExecute(aBoolean);
    }
    /**
     * 同步回调通知
     */
    public interface SyncCallback{
        /**
         * Called once the ordered chain stops, whether it drained every stage or an upload failed.
         * It carries no result, so a listener cannot tell which case happened.
         */
        void callback();
    }

    /**
     * This is called without a null check at each end of the chain, so it must be set before the
     * chain can end, or those paths throw a NullPointerException.
     */
    private SyncCallback callback;

    /**
     * 设置同步回调
     * @param callback
     */
    public void setCallback(SyncCallback callback) {
        this.callback = callback;
    }

    /**
     * The rows as read, before the upload flags them; saveUnchanged compares the stored rows
     * against these.
     */
    private static List<String> snapshot(List<?> rows) {
        // One JSON string per row, in list order, so entry i describes rows.get(i); saveUnchanged
        // depends on that index pairing.
        List<String> copies = new ArrayList<>();
        for (Object row : rows) {
            copies.add(JsonUtils.toJson(row));
        }
        return copies;
    }

    /**
     * Saves the uploaded rows whose stored copy is still as it was read. A row changed or deleted
     * during the upload is left as it is now, so a change stays unsynced for the next upload.
     */
    private static <T extends LitePalSupport> void saveUnchanged(List<T> rows, List<String> sent) {
        // Example: three rows are sent and the second is edited during the upload. Its stored JSON
        // then differs from sent.get(1), so only rows one and three are saved with isSync = 1, and
        // the second stays 0 for the next query.
        List<T> unchanged = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            // Re-reads the current stored row by its class and id. A row deleted in the meantime
            // comes back null and is skipped rather than saved.
            Object stored = LitePal.find(rows.get(i).getClass(), rows.get(i).getBaseObjId());
            if (stored != null && JsonUtils.toJson(stored).equals(sent.get(i))) {
                unchanged.add(rows.get(i));
            }
        }
        // If every row changed during the upload, the list is empty and nothing is written; the
        // follow-up query then returns all those rows again.
        LitePal.saveAll(unchanged);
    }

    /**
     * First stage of the ordered chain: uploads bookshelf rows in batches until none are unsynced,
     * then hands over to syncReadProgress. An upload error ends the whole chain instead.
     */
    private void syncBookShelf(){
        LitePal.where("isSync = 0")
                .findAsync(BookShelfBean.class)
                .listen(new FindMultiCallback<BookShelfBean>() {
                    @Override
                    public void onFinish(List<BookShelfBean> list) {
                        Log.e(TAG, "阅读器缓冲区存在"+ list.size() + "条未同步书架数据");
                        if (list.size() > 0){
                            List<MyBook> myBooks = new ArrayList<>();

                            // Every row in this batch shares one USN, one above the stored value;
                            // for example, 41 gives 42. The bookshelf USN is updated to 42 only
                            // after the server responds, so a failed upload skips that update.
                            int usn = UserSession.getMaxUsn().getMyBookUsn()+1;

                            // Taken before setIsSync below changes the rows, so each JSON string
                            // matches what is still stored.
                            List<String> sent = snapshot(list);
                            for (BookShelfBean book : list){
                                // The flag changes only in memory here; saveUnchanged after a
                                // response persists it, so rows stay unsynced in storage when the
                                // upload fails.
                                book.setIsSync(1);
                                // The USN travels in each MyBook request object; unlike the other
                                // stages, the BookShelfBean rows themselves are not given a USN.
                                myBooks.add(new MyBook(book.getBasicBookId(),book.getCreateUserId(),
                                        book.getMyBookId(),book.getOrderNo(),book.getStatus(),
                                        usn,book.getOriginBookId()));
                            }

                            // doOnNext sits after observeOn, so the USN update and the selective
                            // save run on the main thread and finish before onNext queries again.
                            // That order keeps the saved rows out of the next isSync = 0 result.
                            cache.submitBatch(myBooks)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .doOnNext(baseResponse -> {
                                        UserSession.getMaxUsn().updateBookshelfUsn(usn);
                                        LogUtils.log("[synchronizedBookShelf] "+UserSession.getMaxUsn().toString());
                                        saveUnchanged(list, sent);
                                    })
                                    .subscribe(new ApiObserver<BaseResponse>() {
                                        @Override
                                        public void onNext(BaseResponse baseResponse) {
                                            // Runs this stage again; syncReadProgress is reached
                                            // only once a query finds no unsynced bookshelf rows,
                                            // so rows added or changed during the upload go out in
                                            // the next batch.
                                            syncBookShelf();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // An error stops the whole chain here: the rows stay
                                            // flagged 0 in storage, and the later stages do not
                                            // run this time.
                                            syncing = false;
                                            callback.callback();
                                        }
                                    });

                        }else {
                            // Reached only when no bookshelf rows are unsynced. The chain runs in
                            // this order: bookshelf, reading progress, bookmarks, notes, digests.
                            syncReadProgress();
                        }
                    }
                });
    }



    /**
     * Last stage of the chain. It runs the same batch loop as the other stages, but when no
     * digests are unsynced it ends the chain normally by clearing syncing and calling the
     * callback.
     */
    public synchronized void syncDigests(){
        Log.e(TAG, "开始检测阅读器标注缓冲区");
        LitePal.where("isSync = 0")
                .findAsync(DBDigestData.class)
                .listen(new FindMultiCallback<DBDigestData>() {
                    @Override
                    public void onFinish(List<DBDigestData> list) {
                        Log.e(TAG, "阅读器缓冲区存在"+ list.size() + "条未同步标注");
                        if (list.size() > 0){
                            // Digests use their own USN counter, which is updated to this value
                            // after a response; each saved row also keeps the USN it was sent
                            // with.
                            int usn = UserSession.getMaxUsn().getBookDigestUsn()+1;
                            List<String> sent = snapshot(list);
                            for (DBDigestData data : list) {
                                data.setIsSync(1);
                                data.setUsn(usn);
                            }
                            // The rows themselves are sent, with isSync and USN already set in
                            // memory but not yet stored.
                            cache.syncDigests(list)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .doOnNext(syncStateBaseResponse -> {
                                        UserSession.getMaxUsn().updateBookdigestUSN(usn);
                                        saveUnchanged(list, sent);
                                    })
                                    .subscribe(new ApiObserver<SyncState>() {
                                        @Override
                                        public void onNext(SyncState syncState) {
                                            // Keeps looping until a query returns no unsynced
                                            // digests.
                                            syncDigests();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            syncing = false;
                                            callback.callback();
                                        }
                                    });
                        }else {
                            // Normal end of the ordered chain: every stage found no unsynced rows
                            // on its last query.
                            syncing = false;
                            callback.callback();
                        }
                    }
                });
    }


    /**
     * Runs apart from the chain: it never touches syncing or the callback, so the callback can
     * fire while these requests are still in flight.
     */
    public synchronized void syncReadingDurations(){
        // Today's date in yyyy-MM-dd form. Only rows stored under today's date are selected, so
        // time recorded under earlier dates is not sent by this query.
        String date = DateUtils2.format(System.currentTimeMillis(),new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA));

        LitePal.where("readTime > 0 and date=?",date)
                .findAsync(ReadingDurationEntity.class)
                .listen(new FindMultiCallback<ReadingDurationEntity>() {
                    @Override
                    public void onFinish(List<ReadingDurationEntity> list) {
                        // Sends one request per row, each with its own observer. The requests are
                        // neither ordered nor chained, and an empty list sends nothing.
                        for (ReadingDurationEntity duration : list){


                            cache.submitProfile(new TimesRequest(duration.readTime,duration.userId))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new ApiObserver<ResponseBody>() {
                                        @Override
                                        public void onNext(ResponseBody result) {
                                            // Subtracting the sent time from the stored row drops it
                                            // out of the readTime > 0 filter unless time was added
                                            // meanwhile; a failed request keeps the time for a later
                                            // run.
                                            ReadingDurationEntity current = LitePal.find(ReadingDurationEntity.class, duration.getBaseObjId());
                                            // Example: 300 was sent and 60 more was recorded
                                            // during the request, so the stored 360 becomes 60 and
                                            // is sent on a later run; if nothing was added, it
                                            // becomes 0.
                                            current.readTime -= duration.readTime;
                                            current.save();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                        }
                                    });
                        }

                    }
                });

    }



    /**
     * Third stage: batches unsynced bookmarks under the bookmark USN counter and moves on to
     * syncNotes once none remain. The synchronized lock is held only while the query is started,
     * since all the later work runs in callbacks.
     */
    public synchronized void syncBookmarks(){
        Log.e(TAG, "开始检测阅读器书签缓冲区");
        LitePal.where("isSync = 0")
                .findAsync(DBMarkData.class)
                .listen(new FindMultiCallback<DBMarkData>() {
                    @Override
                    public void onFinish(List<DBMarkData> list) {
                        Log.e(TAG, "阅读器缓冲区存在"+ list.size() + "条未同步书签");
                        if (list.size() > 0){
                            int usn = UserSession.getMaxUsn().getBookMarkUsn()+1;
                            List<String> sent = snapshot(list);
                            for (DBMarkData data : list) {
                                data.setIsSync(1);
                                data.setUsn(usn);
                            }

                            cache.syncMarks(list)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .doOnNext(syncStateBaseResponse -> {
                                        UserSession.getMaxUsn().updateBookmarkUSN(usn);
                                        saveUnchanged(list, sent);
                                    })
                                    .subscribe(new ApiObserver<SyncState>() {
                                        @Override
                                        public void onNext(SyncState syncState) {
                                            // Queries again until no bookmarks are unsynced; only
                                            // then does the else branch pass control on.
                                            syncBookmarks();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            // A bookmark upload error ends the chain, so notes and
                                            // digests wait for a later run.
                                            syncing = false;
                                            callback.callback();
                                        }
                                    });
                        }else {
                            syncNotes();
                        }
                    }
                });
    }

    /**
     * Fourth stage: the same batch loop for notes with their own USN counter, continuing to
     * syncDigests once none remain.
     */
    public synchronized void syncNotes(){
        Log.e(TAG, "开始检测阅读器笔记缓冲区");
        LitePal.where("isSync = 0")
                .findAsync(DBNoteData.class)
                .listen(new FindMultiCallback<DBNoteData>() {
                    @Override
                    public void onFinish(List<DBNoteData> list) {
                        Log.e(TAG, "阅读器缓冲区存在"+ list.size() + "条未同步笔记");
                        if (list.size() > 0){
                            int usn = UserSession.getMaxUsn().getBookNoteUsn()+1;
                            List<String> sent = snapshot(list);
                            for (DBNoteData data : list) {
                                data.setIsSync(1);
                                data.setUsn(usn);
                            }

                            cache.syncNotes(list)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .doOnNext(syncStateBaseResponse -> {
                                        UserSession.getMaxUsn().updateBooknoteUSN(usn);
                                        saveUnchanged(list, sent);
                                    })
                                    .subscribe(new ApiObserver<SyncState>() {
                                        @Override
                                        public void onNext(SyncState syncState) {
                                            syncNotes();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            // An error here ends the chain before digests are
                                            // checked.
                                            syncing = false;
                                            callback.callback();
                                        }
                                    });
                        }else {
                            syncDigests();
                        }
                    }
                });
    }

    /**
     * Second stage, reached from syncBookShelf: drains unsynced reading-progress rows, then starts
     * syncBookmarks.
     */
    public synchronized void syncReadProgress(){
        Log.e(TAG, "开始检测阅读器缓冲区：检测是否有待更新进度");
        LitePal.where("isSync = 0")
                .findAsync(BookReadProgress.class)
                .listen(new FindMultiCallback<BookReadProgress>() {
                    @Override
                    public void onFinish(List<BookReadProgress> list) {
                        Log.e(TAG, "阅读器缓冲区存在"+ list.size() + "条未同步阅读进度数据");
                        if (list.size() > 0){
                            // The whole batch takes one USN above the stored progress value; for
                            // example, 7 gives 8, and the stored value is updated to 8 only after
                            // a response.
                            int usn = UserSession.getMaxUsn().getBookReadProgressUsn()+1;
                            List<String> sent = snapshot(list);
                            for (BookReadProgress progress : list) {
                                progress.setIsSync(1);
                                progress.setUsn(usn);
                            }

                            cache.syncReadProgress(list)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .doOnNext(syncStateBaseResponse -> {
                                        UserSession.getMaxUsn().updateBookprogressUSN(usn);
                                        saveUnchanged(list, sent);
                                    })
                                    .subscribe(new ApiObserver<SyncState>() {
                                        @Override
                                        public void onNext(SyncState syncState) {
                                            syncReadProgress();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            // A progress upload error ends the chain, so
                                            // bookmarks, notes and digests are skipped this time.
                                            syncing = false;
                                            callback.callback();
                                        }
                                    });
                        }else {
                            syncBookmarks();
                        }
                    }
                });
    }
}
