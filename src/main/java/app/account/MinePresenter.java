/*
 * Presenter for the user's own page: it fetches profile and stats data and posts updates, sending
 * each response to the view through sendResult. Before each request, a NetworkValidator check
 * runs, and a failed check sends an Exception with message "net_error". syncUserInfo and
 * uploadProfile post first and, on code 200, start loadStats and loadProfile again, so one call
 * can lead to several results of different types reaching the view.
 */
package app.account;

import android.text.TextUtils;

import app.base.net.BaseResponse;
import app.mvp.BasePresenter;
import app.base.core.util.ToastUtils;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.data.remote.DataApiManager;
import app.model.request.RewardRequest;
import app.model.request.UserIdRequest;
import app.api.response.BookListResponse;
import app.api.response.ClockInResponse;
import app.net.util.ApiObserver;
import app.config.UserSession;

public class MinePresenter extends BasePresenter {

    public DataApiManager apiService;


    public MinePresenter() {
        apiService = DataApiManager.getInstance();
    }


    /**
     * The view may receive a ClockInResponse and a BookListResponse from one call and must tell
     * them apart by type.
     */
    public void syncUserInfo() {

        final ValidatorHelper helper = ValidatorHelper.getInstance();

        if (helper.checkHasError(new NetworkValidator())) {
            sendError(new Exception("net_error"));
        } else {
            // A current user must be set, because its userId is read to build the request.
            UserIdRequest request = new UserIdRequest(UserSession.getCurrentUser().userId);
            apiService.uploadReview(request)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new ApiObserver<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse result) {
                            // The two follow-up loads are separate subscriptions, so their results
                            // can arrive in either order. A non-200 result with an empty message
                            // reaches neither a toast nor the view.
                            if (result != null && result.code == 200) {
                                loadStats();
                                loadProfile();
                            } else if (result != null && !TextUtils.isEmpty(result.message)) {
                                ToastUtils.getInstance().show(result.message);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            sendError(e);
                        }
                    });
        }
    }

    public void loadProfile() {
        //skip the request when the network check fails
        final ValidatorHelper helper = ValidatorHelper.getInstance();

        if (helper.checkHasError(new NetworkValidator())) {
            sendError(new Exception("net_error"));
        } else {
            // The result comes back as a BookListResponse and is passed to the view as it is.
            apiService.fetchCourseCategories()
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new ApiObserver<BookListResponse>() {
                        @Override
                        public void onNext(BookListResponse result) {
                            sendResult(result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            sendError(e);
                        }
                    });
        }//else-block ends
    }

    public void loadStats() {
        //skip the request when the network check fails
        final ValidatorHelper helper = ValidatorHelper.getInstance();

        if (helper.checkHasError(new NetworkValidator())) {
            sendError(new Exception("net_error"));
        } else {
            // The result comes back as a ClockInResponse; loadStats is started only on its own or
            // after a successful syncUserInfo.
            apiService.fetchAllTags().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new ApiObserver<ClockInResponse>() {
                        @Override
                        public void onNext(ClockInResponse response) {
                            sendResult(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            sendError(e);
                        }
                    });
        }//else-block ends
    }

    public void uploadProfile(RewardRequest request) {
        //skip the request when the network check fails
        final ValidatorHelper helper = ValidatorHelper.getInstance();

        if (helper.checkHasError(new NetworkValidator())) {
            sendError(new Exception("net_error"));
        } else {
            apiService.submitFeedback(request)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new ApiObserver<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse result) {
                            // Only code 200 triggers a profile reload; other codes and null
                            // results end silently, with nothing sent to the view.
                            if (result != null && result.code == 200) {
                                loadProfile();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            sendError(e);
                        }
                    });
        }//else-block ends
    }

}
