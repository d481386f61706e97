/*
 * Loads the bookshelf a page at a time from the local LitePal store and keeps it in step with the
 * server, reporting outcomes through deliverResult and deliverError. A non-local request for page
 * one first pulls sync data on an IO thread and saves reading progress, digests, marks, notes,
 * books and the max usn. Success or failure of that pull then runs a ReaderSyncTask whose callback
 * triggers the local page query. The pull records its outcome in netFailed, and the later local
 * load reads it. Book deletion and reading-time refresh also call the server, updating local rows
 * and reporting fixed result codes 1 and 2.
 */
package app.bookshelf.model;

import android.util.Log;

import com.module.base.data.bean.BookShelfBean;
import com.module.base.data.db.DBLocalUsn;
import com.module.base.data.db.DBReadingTimes;

import app.data.remote.DataApiManager;
import app.net.util.ApiObserver;
import app.model.request.IdListRequest;
import app.model.request.LocalUsnState;
import app.api.response.BookSyncPullResponse;
import app.api.response.ReadingDurationResponse;
import app.common.MusicSource;
import app.config.StoragePaths;
import app.config.UserSession;
import app.data.bean.BookShelfList;
import app.data.bean.PageInfo;
import app.user.data.SyncHelper;
import d.n.a.sync.ReaderSyncTask;
import app.book.BookExistChecker;
import app.mvp.BasePresenter;
import app.files.FileUtils;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.log.LogUtils;

import java.io.File;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeoutException;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import org.litepal.LitePal;

/**
 * 职责：书架数据的处理、与服务端的交互等
 * <p>
 */
public class BookShelfModel extends BasePresenter {

    /**
     * Set true when the server pull fails and false when it succeeds. It stays set until a later
     * pull succeeds, so every local page load in between reports a TimeoutException instead of its
     * data.
     */
    private boolean netFailed; /*标志网络状态*/
    public DataApiManager dataSource;

    /**
     * Shares the DataApiManager singleton; every server call in this class goes through it.
     */
    public BookShelfModel() {
        dataSource = DataApiManager.getInstance();
    }

    /*加载本地数据*/
    private void loadLocalBookShelf(final String userId, final int indexPage) {
        // Caches in UserSession the first DBLocalUsn row stored for this user before the page
        // query starts.
        UserSession.setMaxUsn(LitePal.where("userId=?", userId).findFirst(DBLocalUsn.class));
        Observable.<BookShelfList>create(subscriber -> {
            // Pages hold 18 rows of the user's status-1 books, newest orderno first.
            int pageSize = 18;
            int count = LitePal.where("createUserId = ? and status = 1", userId).count(BookShelfBean.class);
            // Page numbers start at 1, and anything below 1 reads from offset 0. Example with 40
            // books: page 3 gives offset 36, the limit shrinks to 40 - 36 = 4, and isLastPage is
            // true because 36 + 4 >= 40. Page 1 gives offset 0, limit 18 and isLastPage false.
            int startPage = indexPage < 1 ? 0 : (indexPage - 1) * pageSize;
            if (startPage + pageSize > count) {
                pageSize = count - startPage;
            }
            List<BookShelfBean> list = LitePal.where("createUserId = ? and status = 1", userId).order("orderno desc").offset(startPage).limit(pageSize).find(BookShelfBean.class);
            PageInfo paging = new PageInfo();
            // isFirstPage is true only for exactly 1, so page 0 reads the first rows but is not
            // flagged first.
            paging.isFirstPage = indexPage == 1;
            paging.isLastPage = startPage + pageSize >= count;
            paging.indexPage = indexPage;
            paging.total = count;
            BookShelfList data = new BookShelfList(list);
            data.paging = paging;
            subscriber.onNext(data);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BookShelfList>() {

            @Override
            public void onNext(BookShelfList bookShelfList) {
                if (bookShelfList.list != null) {
                    // A failed server pull turns an otherwise good local page into a
                    // TimeoutException for the presenter.
                    if (netFailed) {
                        BookShelfModel.this.deliverError(new TimeoutException());
                    } else {
                        BookShelfModel.this.deliverResult(bookShelfList);
                    }
                } else {
                    // A null list from the query is reported as a connection error rather than as
                    // an empty shelf.
                    BookShelfModel.this.deliverError(new ConnectException("网络连接异常"));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                BookShelfModel.this.deliverError(e);
                LogUtils.error("[getLocalBookShelfList] " + e.getMessage());
            }
        });
    }

    /*加载服务器的数据*/
    private void loadNetBookShelf(int indexPage) {
        final int page = indexPage;
        final String userId = UserSession.getCurrentUser().userId;

        // Sends the user's local usn state through submitQuizAnswers. The response's data.domain
        // carries the records to merge. doOnNext sits before observeOn, so all saves run on the IO
        // thread.
        dataSource.submitQuizAnswers(new LocalUsnState(userId)).subscribeOn(Schedulers.io())
                .doOnNext(bookSyncPullResponseBaseModel -> {
                    Log.e("test", "BookShelfModel-getNetBookShelfList");
                    // Anything missing along response, data or domain skips every save, but onNext
                    // still runs and the local page still loads.
                    if (bookSyncPullResponseBaseModel != null && bookSyncPullResponseBaseModel.data != null && bookSyncPullResponseBaseModel.data.domain != null) {
                        BookSyncPullResponse.BookSyncPullDomain bookSyncPullData = bookSyncPullResponseBaseModel.data.domain;
                        // Saves run in a fixed order: reading progress, PDF progress, digests,
                        // marks, notes, the book list, and last the max usn for this user.
                        SyncHelper.saveProgress(bookSyncPullData.bookReadProgressList);
                        SyncHelper.savePdfProgress(bookSyncPullData.pdfReadProgressList);
                        SyncHelper.saveDigests(bookSyncPullData.bookDigestList);
                        SyncHelper.saveMarks(bookSyncPullData.bookMarkList);
                        SyncHelper.saveNotes(bookSyncPullData.bookNoteList);

                        /*保存在线书籍*/
                        SyncHelper.saveBooks(bookSyncPullData.myBookList);
                        /*更新本地的usn*/
                        SyncHelper.saveMaxUsn(bookSyncPullData.maxUsnInfoEvent, userId);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BookSyncPullResponse>() {

            // Failure still loads the page, from local rows, with netFailed making the local load
            // deliver a timeout.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                netFailed = true;
                executeLoad(userId, page);
            }

            @Override
            public void onNext(BookSyncPullResponse bookSyncPullResponseBaseModel) {
                // Cleared before executeLoad so the local load that follows delivers its data
                // normally.
                netFailed = false;
                Log.e("test", "BookShelfModel-getNetBookShelfList-onNext");
                // Hands the freshly saved records to SyncHelper.syncDataToFBReader before the
                // shelf is read back.
                SyncHelper.syncDataToFBReader(userId);
                executeLoad(userId, page);
            }
        });
    }

    /*拼接需要删除的书的id*/
    private String joinCheckedKeys(HashMap<String, Boolean> map) {
        // Builds the comma-separated id list sent to the server: only keys mapped to true are
        // kept. Example: {a=true, b=false, c=true} gives "a,c", in HashMap iteration order. A null
        // map gives "".
        if (map == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : map.keySet()) {
            if (map.get(key)) {
                sb.append(key).append(",");
            }
        }
        String temp = sb.toString();
        // Strips the single trailing comma left by the loop. With no true entries the result is
        // "".
        if (temp.endsWith(",")) {
            temp = temp.substring(0, temp.lastIndexOf(","));
        }
        return temp;
    }

    /*加载书架数据*/
    private void dispatchLoad(String userId, int indexPage) {
        // Always goes to the local store. The server pull is started only from loadBookShelf.
        loadLocalBookShelf(userId, indexPage);
    }

    /*同步库中书架信息*/
    private void executeLoad(String userId, int pageTemp) {
        final int page = pageTemp;
        // The page load waits for ReaderSyncTask to call back, so the local query sees whatever
        // that task wrote.
        ReaderSyncTask syncTask = new ReaderSyncTask(dataSource);
        syncTask.setCallback(new ReaderSyncTask.SyncCallback() {
            @Override
            public void callback() {
                dispatchLoad(userId, page);
            }
        });
        syncTask.execute();
    }

    /*删除书籍*/
    public void deleteBooks(final HashMap<String, Boolean> selectedBooks) {
        // With no network the method returns without delivering any result or error.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        String serial = joinCheckedKeys(selectedBooks);
        // The joined ids go to the server through updateSettings. The local cleanup in doOnNext
        // runs only after the server emits a body, and runs on the IO thread.
        dataSource.updateSettings(new IdListRequest(serial)).doOnNext(body -> {
            // Walks the original map again rather than the joined string, using the same true-only
            // filter.
            for (String bookId : selectedBooks.keySet()) {
                if (selectedBooks.get(bookId)) {
                    // A book id can match several shelf rows for the current user. Each row's
                    // downloaded file under DOWNLOAD_PATH is deleted before the rows themselves.
                    List<BookShelfBean> beans = LitePal.where("createUserId = ? and basicBookId = ?", UserSession.getCurrentUser().getUserId(), bookId).find(BookShelfBean.class);
                    for (int i = 0; i < beans.size(); i++) {
                        String path = StoragePaths.DOWNLOAD_PATH + BookExistChecker.getBookFileName(beans.get(i));
                        FileUtils.delete(new File(path));
                    }
                    LitePal.deleteAll(BookShelfBean.class, "createUserId = ? and basicBookId = ?", UserSession.getCurrentUser().getUserId(), bookId);
                    // If the audio item now loaded in MusicSource has this id, it is marked off
                    // the shelf so the player stops showing it as shelved.
                    if (MusicSource.currentBook != null && MusicSource.currentBook.data != null && MusicSource.currentBook.data.audioListenId.equals(bookId)) {
                        MusicSource.currentBook.data.bookshelf = false;
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                BookShelfModel.this.deliverResult(1);
            }

            // Errors are delivered and then followed by result 1, so the caller gets the same
            // completion signal as on success.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                BookShelfModel.this.deliverError(e);
                BookShelfModel.this.deliverResult(1);
            }
        });
    }

    /*获取书架数据*/
    public void loadBookShelf(final int indexPage, boolean isLocal) {
        // isLocal forces the local store. Otherwise only page 1 triggers a server pull, and later
        // pages always read locally.
        if (isLocal) {
            loadLocalBookShelf(UserSession.getCurrentUser().userId, indexPage);
        } else {
            if (indexPage == 1) {
                loadNetBookShelf(indexPage);
            } else {
                loadLocalBookShelf(UserSession.getCurrentUser().userId, indexPage);
            }
        }

    }

    /*获取已经阅读的时长*/
    public void loadReadingTimes() {
        // With no network, result 2 is delivered at once, so the caller finishes the same way as
        // after a request.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            deliverResult(2);
            return;
        }
        dataSource.fetchNotificationSettings().observeOn(AndroidSchedulers.mainThread()).doOnNext(result -> {
            if (result != null && result.data != null) {
                // Stores the returned times for the current user, updating the row whose userid
                // matches or inserting one.
                new DBReadingTimes(UserSession.getCurrentUser().getUserId(), result.data.times).saveOrUpdate("userid = ?", UserSession.getCurrentUser().getUserId());
            }
        }).subscribeOn(Schedulers.io()).subscribe(new ApiObserver<ReadingDurationResponse>() {

            // Result 2 is delivered on both success and error, so the caller always gets one
            // completion per request.
            @Override
            public void onNext(ReadingDurationResponse result) {
                BookShelfModel.this.deliverResult(2);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                BookShelfModel.this.deliverResult(2);
            }
        });
    }
}
