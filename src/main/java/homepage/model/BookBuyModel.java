/*
 * Loads purchase-related data and hands it to this presenter's listeners through postResult and
 * postError. The three network loaders first check connectivity and, if that fails, post an error
 * without calling the API; otherwise the request runs on RxJava's io scheduler and its result or
 * error is delivered on the Android main thread. loadOrderInput instead reads a saved order input
 * for the current user from the local LitePal database.
 */
package homepage.model;

import android.util.Log;

import com.module.base.data.db.DBOrderInput;

import app.mvp.BasePresenter;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.base.util.state.DefaultEmptyState;
import app.data.remote.DataApiManager;
import app.net.util.ApiObserver;
import app.api.response.InvoiceResponse;
import app.api.response.OrderResponse;
import app.api.response.ProgressListResponse2;
import app.config.UserSession;

import org.litepal.LitePal;

public class BookBuyModel extends BasePresenter {
    private static final String TAG = "BookBuyModel";
    public DataApiManager bookRepository;

    public BookBuyModel() {
        bookRepository = DataApiManager.getInstance();
    }

    public void loadBuyInfo(String lessonId) {
        if (ValidatorHelper.getInstance().checkHasError(
                new NetworkValidator())) {
            // Offline failure is posted as an Exception with the message net_error, and the
            // request is never sent.
            postError(new Exception("net_error"));
            return;
        }
        // subscribeOn applies to the source wherever it sits in the chain, so the request still
        // runs on io and onNext and onError still arrive on the main thread even though observeOn
        // is called first.
        bookRepository.getLessonDetail(lessonId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<OrderResponse>() {
                    @Override
                    public void onNext(OrderResponse orderResponse) {
                        postResult(orderResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Concatenating with an empty string turns a null message into the text
                        // null, so Log.e always receives a non-null string.
                        Log.e(TAG, "" + e.getMessage());
                        postError(e);
                    }
                });
    }

    public void loadBuyDetail(String orderId) {
        if (ValidatorHelper.getInstance().checkHasError(
                new NetworkValidator())) {
            postError(new Exception("net_error"));
            return;
        }
        bookRepository.fetchOrderStatus(orderId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<InvoiceResponse>() {
                    @Override
                    public void onNext(InvoiceResponse info) {
                        postResult(info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e(TAG, "" + e.getMessage());
                        postError(e);
                    }
                });
    }

    public void loadBuyRecords(int currentPage, int pageSize) {
        if (ValidatorHelper.getInstance().checkHasError(
                new NetworkValidator())) {
            // Unlike the other two loaders, offline here posts a DefaultEmptyState instead of an
            // Exception, so receivers get a different error type for this call.
            postError(new DefaultEmptyState());
            return;
        }
        bookRepository.fetchCurrentUserRecords(currentPage, pageSize)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<ProgressListResponse2>() {
                    @Override
                    public void onNext(ProgressListResponse2 listResponse) {
                        postResult(listResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        postError(e);
                    }
                });

    }

    /**
     * Runs synchronously on the calling thread with no network check, matching the current user's
     * id and the given bookId; UserSession.getCurrentUser() must be non-null. Posts the first
     * matching row, or the string OrderInputEntityEmpty when none exists, so both outcomes arrive
     * through postResult.
     */
    public void loadOrderInput(String bookId) {
        DBOrderInput inputEntity = LitePal.where("userId=? and bookId=?",
                        UserSession.getCurrentUser().userId, bookId)
                .findFirst(DBOrderInput.class);
        if (inputEntity != null) {
            postResult(inputEntity);
        } else {
            postResult("OrderInputEntityEmpty");
        }
    }
}
