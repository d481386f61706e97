/*
 * Fetches a book's details from the server and hands them to a BookInfoCallback as a new
 * BookShelfBean owned by the current user, not saved here. Every failure, whether a validator
 * error before the request, a thrown error, a null response or a code other than 200, is reported
 * as onLoaded(null), so callers test for null rather than catch errors. The request runs on the io
 * scheduler and the callback fires on the Android main thread.
 */
package app.book2;

import com.module.base.data.bean.BookShelfBean;

import app.api.response.BookInfoResponse;
import app.data.remote.DataApiManager;
import app.config.UserSession;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.log.LogUtils;
import app.net.util.ApiObserver;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookInfoFetcher {

    public DataApiManager repository = DataApiManager.getInstance();

    public void fetchBookInfo(String bookId, BookInfoCallback callback) {

        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            callback.onLoaded(null);
            return;
        }

        repository.fetchSchoolInfo(bookId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BookInfoResponse>() {
                    @Override
                    public void onNext(BookInfoResponse response) {
                        // Only code 200 builds a bean; myBookId is left empty and status is set to
                        // 3, the same status OpenBookUtils.openOnlineBook writes.
                        if (response != null && response.code == 200) {
                            BookShelfBean bean = new BookShelfBean();
                            BookInfoResponse.BookInfoData data = response.data;
                            bean.setCreateUserId(UserSession.getCurrentUser().userId);
                            bean.setAuthor(data.author);
                            bean.setBasicBookId(data.bookInfoId);
                            bean.setBookName(data.bookName);
                            bean.setBookUrl(data.partEbookUrl);
                            bean.setContentAbstract(data.contentAbstract);
                            bean.setCoverUrl(data.coverUrl);
                            bean.setType(data.einkType);
                            bean.setMyBookId("");
                            bean.setStatus(3);
                            callback.onLoaded(bean);
                        } else {
                            callback.onLoaded(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.d("test", "e::" + e.toString());
                        callback.onLoaded(null);
                    }
                });
    }


    /**
     * Called with null on every failure path, never with an exception.
     */
    public interface BookInfoCallback {
        void onLoaded(BookShelfBean book);
    }
}
