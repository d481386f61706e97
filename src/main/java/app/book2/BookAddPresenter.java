/*
 * Adds a book for the current user by sending a MyBook request through DataApiManager and
 * reporting the outcome to one AddBookCallback. setCallback must run before addBook, because every
 * path of addBook calls the callback without a null check. The request runs on the RxJava io
 * scheduler and its result is delivered on the Android main thread.
 */
package app.book2;

import com.module.base.data.bean.BookShelfBean;

import app.config.UserSession;
import app.data.remote.DataApiManager;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.log.LogUtils;
import app.model.request.MyBook;
import app.net.util.ApiObserver;

import app.base.net.BaseResponse;

import java.net.ConnectException;

import org.litepal.LitePal;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookAddPresenter {

    public DataApiManager repository = DataApiManager.getInstance();

    private AddBookCallback callback;

    public interface AddBookCallback {

        void onSuccess();

        void onError(Throwable e);

    }

    public void setCallback(AddBookCallback callback) {
        this.callback = callback;
    }

    public void addBook(String bookId) {

        // When the validator reports an error, onError gets a ConnectException and no request is
        // made.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            callback.onError(new ConnectException());
            return;
        }

        // Takes this user's shelf row for the book with the highest orderno; its myBookId becomes
        // lastId, which stays an empty string when no row exists.
        BookShelfBean lastBook = LitePal.where("createuserid=? and basicBookId=?", UserSession.getCurrentUser().userId, bookId).order("orderno desc").findFirst(BookShelfBean.class);
        String lastId = "";
        if (lastBook != null) {
            lastId = lastBook.getMyBookId();
        }
        MyBook myBook = new MyBook(bookId, lastId, 1);
        repository.submitRating(myBook)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.d("test", "" + e.toString());
                        callback.onError(e);
                    }
                });
    }

}
