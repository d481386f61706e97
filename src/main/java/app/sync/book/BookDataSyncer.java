/*
 * Uploads locally unsynced reading data (bookshelf entries, reading progress, bookmarks, notes,
 * digests) and today's reading durations, then reports each kind's outcome to a lazily created
 * SyncStateTracker. Each public entry point queries LitePal on an io thread and wraps the rows in
 * a task marked EMPTY or SUCCESS. It then runs the upload on the main thread and reports the
 * task's state. The calls chain from cancel to clearCache, start, pause and stop, while refresh
 * runs on its own. After a successful upload the stored max USN advances and the rows are saved
 * with isSync set to 1; after a failed one the rows stay unsaved and the task becomes FAIL.
 */
package app.sync.book;

import com.module.base.data.bean.BookShelfBean;
import com.module.base.data.db.fbreader.DBDigestData;
import com.module.base.data.db.fbreader.DBMarkData;
import com.module.base.data.db.fbreader.DBNoteData;
import com.module.base.data.db.fbreader.ReadingDurationEntity;

import app.log.LogUtils;
import app.base.net.BaseResponse;
import app.util.DateUtils2;
import app.data.remote.DataApiManager;
import app.net.util.ApiObserver;
import app.model.request.MyBook;
import app.model.request.TimesRequest;
import app.api.response.SyncState;
import app.sync.book.SyncCallback.SyncResult;
import app.config.UserSession;
import okhttp3.ResponseBody;
import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.geometerplus.android.fbreader.db.BookReadProgress;
import org.litepal.LitePal;

public class BookDataSyncer implements SyncOperations {
    private final DataApiManager bookService;
    /**
     * The outer listener handed to the tracker. It is read only when the tracker is first created,
     * so it must be set before any sync step reports.
     */
    private SyncCallback callback;
    /**
     * Created on first use and kept for this instance, so its flags gather the reports of all six
     * sync kinds across the separate steps.
     */
    private SyncCallback tracker;

    public BookDataSyncer() {
        bookService = DataApiManager.getInstance();
    }

    /**
     * Shelf step and the start of the chain: its observer hands over to clearCache. synchronized
     * covers only building and subscribing the chain; the query and the callbacks run later on
     * other threads.
     */
    @Override
    public synchronized void cancel() {
        Action1<Emitter<SyncData.BookShelfTask>> source = emitter -> {
            // Rows with isSync 0 have not been accepted by the server yet. An empty list gives
            // EMPTY, so no request is made, but the step is still reported and the chain still
            // continues.
            List<BookShelfBean> data = LitePal.where("isSync = 0").find(BookShelfBean.class);
            SyncData.BookShelfTask task;
            if (data.size() == 0) {
                task = new SyncData.BookShelfTask(data, SyncResult.EMPTY);
            } else {
                task = new SyncData.BookShelfTask(data, SyncResult.SUCCESS);
            }
            emitter.onNext(task);
        };
        Action1<SyncData.BookShelfTask> c = task -> onBookshelfLoaded(task);
        ApiObserver<SyncData.BookShelfTask> o = new ApiObserver<SyncData.BookShelfTask>() {

            @Override
            public void onNext(SyncData.BookShelfTask data) {
                // Reporting comes before the hand-over, so the tracker's shelf flag is set before
                // the next step starts.
                SyncCallback callback = trackerOf(BookDataSyncer.this);
                callback.onShelfSynced(data.state);
                BookDataSyncer.this.clearCache();
            }
        };
        // subscribeOn puts the query on an io thread. observeOn placed before doOnNext makes both
        // the upload step and the observer run on the main thread, upload first and then report.
        Observable.create(source, Emitter.BackpressureMode.NONE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnNext(c)
                .subscribe(o);

    }

    /**
     * Builds one MyBook per unsynced shelf row, all sharing the next USN. For example, with a
     * stored max of 41 every book is sent with 42, and 42 becomes the new max after success.
     */
    private void onBookshelfLoaded(SyncData.BookShelfTask task) {
        LogUtils.log("sync_book_data", "本地数据同步-书架：" + task.items.size());
        if (task.state == SyncResult.SUCCESS) {
            List<MyBook> books = new ArrayList<>();
            int usn = UserSession.getMaxUsn().getMyBookUsn() + 1;
            for (BookShelfBean item : task.items) {
                // isSync is changed only in memory here. It reaches the database through saveAll
                // after the request succeeds, so a failed upload leaves the rows to be picked up
                // again next time.
                item.setIsSync(1);
                MyBook book = new MyBook(item.getBasicBookId(),
                        item.getCreateUserId(),
                        item.getMyBookId(),
                        item.getOrderNo(),
                        item.getStatus(),
                        usn,
                        item.getOriginBookId());
                books.add(book);
            }
            // Schedulers.immediate subscribes and delivers on the current thread, which is the
            // main thread here, with no thread switch.
            bookService.submitBatch(books)
                    .observeOn(Schedulers.immediate())
                    .subscribeOn(Schedulers.immediate())
                    .doOnNext(data -> {
                        // The USN is advanced and the rows are saved only on a successful
                        // response, which keeps the stored max and the isSync flags in step.
                        UserSession.getMaxUsn().updateBookshelfUsn(usn);
                        LitePal.saveAll(task.items);
                    }).subscribe(new ApiObserver<BaseResponse>() {
                        @Override
                        public void onError(Throwable t) {
                            // The report reads its state from this same task object, so FAIL
                            // appears there when the error is delivered before the chain's onNext
                            // runs.
                            task.state = SyncResult.FAIL;
                            LogUtils.log("sync_book_data", "本地数据同步-书架-失败：" + t.toString());
                        }
                    });
        }
    }

    /**
     * Bookmark step, started by clearCache's observer. After reporting, it calls pause for notes.
     */
    @Override
    public synchronized void start() {
        Action1<Emitter<SyncData.MarkTask>> source = emitter -> {
            List<DBMarkData> data = LitePal.where("isSync = 0").find(DBMarkData.class);
            SyncData.MarkTask task;
            if (data.size() == 0) {
                task = new SyncData.MarkTask(data, SyncResult.EMPTY);
            } else {
                task = new SyncData.MarkTask(data, SyncResult.SUCCESS);
            }
            emitter.onNext(task);
        };
        Action1<SyncData.MarkTask> c = task -> onBookmarksLoaded(task);
        ApiObserver<SyncData.MarkTask> o = new ApiObserver<SyncData.MarkTask>() {

            @Override
            public void onNext(SyncData.MarkTask data) {
                SyncCallback callback = trackerOf(BookDataSyncer.this);
                callback.onBookmarkSynced(data.state);
                BookDataSyncer.this.pause();
            }
        };
        Observable.create(source, Emitter.BackpressureMode.NONE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnNext(c)
                .subscribe(o);
    }

    /**
     * Unlike the shelf step, the USN is stamped on each bookmark row itself, so the saved rows
     * carry the USN the server received.
     */
    private void onBookmarksLoaded(SyncData.MarkTask task) {
        LogUtils.log("sync_book_data", "本地数据同步-书签：" + task.items.size());
        if (task.state == SyncResult.SUCCESS) {
            int usn = UserSession.getMaxUsn().getBookMarkUsn() + 1;
            List<DBMarkData> items = task.items;
            for (DBMarkData item : items) {
                item.setIsSync(1);
                item.setUsn(usn);
            }
            bookService.syncMarks(items)
                    .observeOn(Schedulers.immediate())
                    .subscribeOn(Schedulers.immediate())
                    .doOnNext(data -> {
                        UserSession.getMaxUsn().updateBookmarkUSN(usn);
                        LitePal.saveAll(task.items);
                    }).subscribe(new ApiObserver<SyncState>() {
                        @Override
                        public void onError(Throwable t) {
                            task.state = SyncResult.FAIL;
                            LogUtils.log("sync_book_data", "本地数据同步-书签-失败：" + t.toString());
                        }
                    });
        }
    }

    /**
     * Note step, reached from start. After reporting, it calls stop for digests.
     */
    @Override
    public synchronized void pause() {
        Action1<Emitter<SyncData.NoteTask>> source = emitter -> {
            List<DBNoteData> data = LitePal.where("isSync = 0").find(DBNoteData.class);
            SyncData.NoteTask task;
            if (data.size() == 0) {
                task = new SyncData.NoteTask(data, SyncResult.EMPTY);
            } else {
                task = new SyncData.NoteTask(data, SyncResult.SUCCESS);
            }
            emitter.onNext(task);
        };
        Action1<SyncData.NoteTask> c = task -> onNotesLoaded(task);
        ApiObserver<SyncData.NoteTask> o = new ApiObserver<SyncData.NoteTask>() {
            @Override
            public void onNext(SyncData.NoteTask data) {
                SyncCallback callback = trackerOf(BookDataSyncer.this);
                callback.onNoteSynced(data.state);
                BookDataSyncer.this.stop();
            }
        };
        Observable.create(source, Emitter.BackpressureMode.NONE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnNext(c)
                .subscribe(o);
    }

    /**
     * Same pattern as bookmarks, but it uses the note USN counter.
     */
    private void onNotesLoaded(SyncData.NoteTask task) {
        LogUtils.log("sync_book_data", "本地数据同步-笔记：" + task.items.size());
        if (task.state == SyncResult.SUCCESS) {
            int usn = UserSession.getMaxUsn().getBookNoteUsn() + 1;
            List<DBNoteData> items = task.items;
            for (DBNoteData item : items) {
                item.setIsSync(1);
                item.setUsn(usn);
            }
            bookService.syncNotes(items)
                    .observeOn(Schedulers.immediate())
                    .subscribeOn(Schedulers.immediate())
                    .doOnNext(data -> {
                        UserSession.getMaxUsn().updateBooknoteUSN(usn);
                        LitePal.saveAll(task.items);
                    }).subscribe(new ApiObserver<SyncState>() {
                        @Override
                        public void onError(Throwable t) {
                            task.state = SyncResult.FAIL;
                            LogUtils.log("sync_book_data", "本地数据同步-笔记-失败：" + t.toString());
                        }
                    });
        }
    }

    /**
     * Digest step and the end of the chain: its observer reports and starts nothing further.
     */
    @Override
    public synchronized void stop() {
        Action1<Emitter<SyncData.DigestTask>> source = emitter -> {
            List<DBDigestData> data = LitePal.where("isSync = 0").find(DBDigestData.class);
            SyncData.DigestTask task;
            if (data.size() == 0) {
                task = new SyncData.DigestTask(data, SyncResult.EMPTY);
            } else {
                task = new SyncData.DigestTask(data, SyncResult.SUCCESS);
            }
            emitter.onNext(task);
        };
        Action1<SyncData.DigestTask> c = task -> onDigestsLoaded(task);
        ApiObserver<SyncData.DigestTask> o = new ApiObserver<SyncData.DigestTask>() {

            @Override
            public void onNext(SyncData.DigestTask data) {
                SyncCallback callback = trackerOf(BookDataSyncer.this);
                callback.onDigestSynced(data.state);
            }
        };
        Observable.create(source, Emitter.BackpressureMode.NONE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnNext(c)
                .subscribe(o);
    }

    /**
     * Same pattern as bookmarks, but it uses the digest USN counter.
     */
    private void onDigestsLoaded(SyncData.DigestTask task) {
        LogUtils.log("sync_book_data", "本地数据同步-标注：" + task.items.size());
        if (task.state == SyncResult.SUCCESS) {
            int usn = UserSession.getMaxUsn().getBookDigestUsn() + 1;
            List<DBDigestData> items = task.items;
            for (DBDigestData item : items) {
                item.setIsSync(1);
                item.setUsn(usn);
            }
            bookService.syncDigests(items)
                    .observeOn(Schedulers.immediate())
                    .subscribeOn(Schedulers.immediate())
                    .doOnNext(data -> {
                        UserSession.getMaxUsn().updateBookdigestUSN(usn);
                        LitePal.saveAll(task.items);
                    }).subscribe(new ApiObserver<SyncState>() {
                        @Override
                        public void onError(Throwable t) {
                            task.state = SyncResult.FAIL;
                            LogUtils.log("sync_book_data", "本地数据同步-标注-失败：" + t.toString());
                        }
                    });
        }
    }

    /**
     * Uploads reading durations outside the chain. The tracker still needs this report before it
     * forwards onAllSynced.
     */
    @Override
    public synchronized void refresh() {
        Action1<Emitter<SyncData.ReadingDurationTask>> source = emitter -> {
            // Only today's rows count: the current date, formatted as year-month-day, must match
            // the stored date, and readTime > 0 skips rows with nothing left to send.
            String lastTime = DateUtils2.format(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
            List<ReadingDurationEntity> data = LitePal
                    .where("readTime > 0 and date=?", lastTime)
                    .find(ReadingDurationEntity.class);
            SyncData.ReadingDurationTask task;
            if (data.size() == 0) {
                task = new SyncData.ReadingDurationTask(data, SyncResult.EMPTY);
            } else {
                task = new SyncData.ReadingDurationTask(data, SyncResult.SUCCESS);
            }
            emitter.onNext(task);
        };
        Action1<SyncData.ReadingDurationTask> c = task -> onReadDurationsLoaded(task);
        ApiObserver<SyncData.ReadingDurationTask> o = new ApiObserver<SyncData.ReadingDurationTask>() {

            @Override
            public void onNext(SyncData.ReadingDurationTask data) {
                SyncCallback callback = trackerOf(BookDataSyncer.this);
                callback.onDurationSynced(data.state);
            }
        };
        Observable.create(source, Emitter.BackpressureMode.NONE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnNext(c)
                .subscribe(o);
    }

    /**
     * Sends one request per row instead of a batch, and uses task.flag to count the requests that
     * fail.
     */
    private void onReadDurationsLoaded(SyncData.ReadingDurationTask task) {
        LogUtils.log("sync_book_data", "本地数据同步-读书时长：" + task.items.size());
        if (task.state == SyncResult.SUCCESS) {
            List<ReadingDurationEntity> items = task.items;
            for (ReadingDurationEntity item : items) {
                // Captures readTime at send time; the success handler subtracts this same value.
                TimesRequest request = new TimesRequest(item.readTime, item.userId);
                bookService.submitProfile(request)
                        .observeOn(Schedulers.immediate())
                        .subscribeOn(Schedulers.immediate())
                        .subscribe(new ApiObserver<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody data) {
                                // Subtracting the sent time from the stored row keeps it out of the
                                // readTime > 0 query unless time was added meanwhile, so a duration
                                // is not sent twice.
                                ReadingDurationEntity current = LitePal.find(ReadingDurationEntity.class, item.getBaseObjId());
                                current.readTime -= item.readTime;
                                current.save();
                            }

                            @Override
                            public void onError(Throwable t) {
                                task.flag ++;
                                LogUtils.log("sync_book_data", "本地数据同步-读书时长-失败：" + t.toString() + ", " + item.toString());
                            }
                        });
            }
            // Any failure turns the task into FAIL; for example, two failed rows out of five give
            // a flag of 2. Only errors delivered before the loop ends are counted here.
            if (task.flag > 0) {
                task.state = SyncResult.FAIL;
            }
        }
    }

    /**
     * Reading progress step, reached from cancel. Its observer then calls start for bookmarks.
     */
    @Override
    public synchronized void clearCache() {
        Action1<Emitter<SyncData.ReadProgressTask>> source = emitter -> {
            List<BookReadProgress> data = LitePal.where("isSync = 0").find(BookReadProgress.class);
            SyncData.ReadProgressTask task;
            if (data.size() == 0) {
                task = new SyncData.ReadProgressTask(data, SyncResult.EMPTY);
            } else {
                task = new SyncData.ReadProgressTask(data, SyncResult.SUCCESS);
            }
            emitter.onNext(task);
        };
        Action1<SyncData.ReadProgressTask> c = task -> onProgressLoaded(task);
        ApiObserver<SyncData.ReadProgressTask> o = new ApiObserver<SyncData.ReadProgressTask>() {

            @Override
            public void onNext(SyncData.ReadProgressTask data) {
                SyncCallback callback = trackerOf(BookDataSyncer.this);
                callback.onProgressSynced(data.state);
                BookDataSyncer.this.start();
            }
        };
        Observable.create(source, Emitter.BackpressureMode.NONE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnNext(c)
                .subscribe(o);
    }

    /**
     * Same pattern as bookmarks, but it uses the read progress USN counter.
     */
    private void onProgressLoaded(SyncData.ReadProgressTask task) {
        LogUtils.log("sync_book_data", "本地数据同步-阅读进度：" + task.items.size());
        if (task.state == SyncResult.SUCCESS) {
            int usn = UserSession.getMaxUsn().getBookReadProgressUsn() + 1;
            List<BookReadProgress> items = task.items;
            for (BookReadProgress item : items) {
                item.setIsSync(1);
                item.setUsn(usn);
            }
            bookService.syncReadProgress(items)
                    .observeOn(Schedulers.immediate())
                    .subscribeOn(Schedulers.immediate())
                    .doOnNext(data -> {
                        UserSession.getMaxUsn().updateBookprogressUSN(usn);
                        LitePal.saveAll(task.items);
                    }).subscribe(new ApiObserver<SyncState>() {
                        @Override
                        public void onError(Throwable t) {
                            task.state = SyncResult.FAIL;
                            LogUtils.log("sync_book_data", "本地数据同步-阅读进度-失败：" + t.toString());
                        }
                    });
        }
    }

    /**
     * Static entry point the anonymous observers use to reach this instance's tracker.
     */
    public static SyncCallback trackerOf(BookDataSyncer object) {
        return object.getOrCreateTracker();
    }

    /**
     * Lazy creation binds the tracker to whatever callback is set at that moment, so a later
     * setCallback does not reach an existing tracker.
     */
    private SyncCallback getOrCreateTracker() {
        if (tracker == null) {
            tracker = new SyncStateTracker(callback);
        }
        return tracker;
    }

    /**
     * Must be called before the first step reports, because the tracker captures the callback only
     * once.
     */
    public void setCallback(SyncCallback callback) {
        this.callback = callback;
    }
}
