/*
 * Loads book-related data for the view through DataApiManager and reads a saved order input from
 * the local LitePal database, reporting each result through notifySuccess or notifyError. The
 * three network methods check the network first, then subscribe on io and deliver on the main
 * thread. loadOrderInput makes no request and answers synchronously on the calling thread.
 */
package app.account;

import android.util.Log;

import app.api.response.InvoiceResponse;
import app.api.response.OrderResponse;
import app.api.response.ProgressListResponse2;
import app.mvp.BasePresenter;
import app.base.util.state.DefaultEmptyState;
import app.config.UserSession;
import app.data.remote.DataApiManager;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.net.util.ApiObserver;
import com.module.base.data.db.DBOrderInput;

import org.litepal.LitePal;

public class BookBuyModel extends BasePresenter {

    private static final String TAG = "BookBuyModel";

    public DataApiManager api = DataApiManager.getInstance();



    public void loadBookDetail(String bookid) {
        // Calls getLessonDetail and passes the whole OrderResponse through without checking its
        // code; an unavailable network is reported as an Exception with the message "net_error".
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            notifyError(new Exception("net_error"));
            return;
        }
        api.getLessonDetail(bookid)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<OrderResponse>() {

                    @Override
                    public void onNext(OrderResponse orderResponse) {
                        notifySuccess(orderResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // Concatenating with "" makes a null message log as the text "null"
                        // instead of passing null to Log.e.
                        Log.e(TAG,"" + e.getMessage());
                        notifyError(e);
                    }
                });
    }


    public void loadBookInfo(String bookid) {
        // Calls fetchOrderStatus and reports results the same way as loadBookDetail.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            notifyError(new Exception("net_error"));
            return;
        }
        api.fetchOrderStatus(bookid)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<InvoiceResponse>() {

                    @Override
                    public void onNext(InvoiceResponse response) {
                        notifySuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        Log.e(TAG,"" + e.getMessage());
                        notifyError(e);
                    }
                });
    }


    public void loadBookPage(int page) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            // Unlike the two methods above, an unavailable network is reported here as
            // DefaultEmptyState.
            notifyError(new DefaultEmptyState());
            return;
        }

        // Requests the given page with a fixed page size of 10.
        api.fetchCurrentUserRecords(page, 10)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<ProgressListResponse2>() {

                    @Override
                    public void onNext(ProgressListResponse2 progressListResponse) {
                        notifySuccess(progressListResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });

    }

    public void loadOrderInput(String bookid) {

        // Looks up the first saved row for the current user and this book id. When none exists the
        // view gets the string "OrderInputEntityEmpty" through notifySuccess, not an error, so it
        // must check the type of the result.
        DBOrderInput input = LitePal.where("userId=? and bookId=?", UserSession.getCurrentUser().userId, bookid)
                .findFirst(DBOrderInput.class);

        if (input != null) {
            notifySuccess(input);
        } else {
            notifySuccess("OrderInputEntityEmpty");
        }

    }


}
