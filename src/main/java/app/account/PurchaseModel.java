/*
 * Sends purchase, list and profile requests for the view through DataApiManager, each checking the
 * network first and then subscribing on io with delivery on the main thread. Purchases report the
 * fixed string "buySuccess" on code 200 and otherwise show a toast. Several loads report only
 * code-200 or non-null responses. Many error handlers here call only super.onError, which leaves
 * the view without an error callback.
 */
package app.account;

import android.text.TextUtils;

import app.api.response.ClassDetailResponse;
import app.api.response.ExerciseListResponse;
import app.api.response.QuestionListResponse;
import app.api.response.UserAddressResponse;
import app.api.response.UserGradeResponse;
import app.mvp.BasePresenter;
import app.base.net.BaseResponse;
import app.base.core.util.ToastUtils;
import app.base.util.state.DefaultEmptyState;
import app.data.remote.DataApiManager;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.model.request.GiftRequest;
import app.model.request.RewardAddressRequest;
import app.net.util.ApiObserver;

import java.net.ConnectException;

public class PurchaseModel extends BasePresenter {

    public DataApiManager api = DataApiManager.getInstance();

    public void purchaseCourse(RewardAddressRequest rewardAddressRequest) {
        // An unavailable network is reported as DefaultEmptyState. On code 200 the view gets
        // "buySuccess"; otherwise a toast shows the server message or the fixed fallback and no
        // callback follows. onError calls only super.onError.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            notifyError(new DefaultEmptyState());
            return;
        }
        api.submitSurvey(rewardAddressRequest)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<BaseResponse>() {

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.code == 200) {
                            notifySuccess("buySuccess");
                        } else {
                            if (TextUtils.isEmpty(response.message)) {
                                ToastUtils.getInstance().show("购买失败");
                            } else {
                                ToastUtils.getInstance().show(response.message);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public void purchaseBook(GiftRequest request) {
        // Same handling as purchaseCourse, but through submitAttendance with a GiftRequest.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            notifyError(new DefaultEmptyState());
            return;
        }
        api.submitAttendance(request)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<BaseResponse>() {

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.code == 200) {
                            notifySuccess("buySuccess");
                        } else {
                            if (TextUtils.isEmpty(response.message)) {
                                ToastUtils.getInstance().show("购买失败");
                            } else {
                                ToastUtils.getInstance().show(response.message);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public void loadMembership() {

        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            notifyError(new DefaultEmptyState());
            return;
        }
        api.fetchTopicList()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<UserAddressResponse>() {

                    @Override
                    public void onNext(UserAddressResponse response) {
                        // Only code 200 is reported; other codes and failures leave the view
                        // without a callback.
                        if (response.code == 200) {
                            notifySuccess(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public void loadBookList(int page) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            notifyError(new ConnectException());
            return;
        }

        // Uses a fixed page size of 10. An unavailable network is reported as ConnectException,
        // unlike the DefaultEmptyState used by the purchase methods.
        api.fetchLeaderboard(page, 10)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<QuestionListResponse>() {

                    @Override
                    public void onNext(QuestionListResponse response) {

                        if (response.code == 200) {
                            notifySuccess(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public void loadTeachers(int page, int type, final int typeWho) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            notifyError(new DefaultEmptyState());
            return;
        }

        // Besides page, type and typeWho, the server gets the fixed role string "teacher".
        api.fetchHotTopics(page, type, "teacher", typeWho)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<ExerciseListResponse>() {

                    @Override
                    public void onNext(ExerciseListResponse response) {
                        if (response != null) {
                            // Stamps typeWho on the response, so the result carries the typeWho it
                            // was requested with; a null response is dropped without a callback.
                            response.type = typeWho;
                            notifySuccess(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }

    public void loadUserStatus() {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            notifyError(new Exception("net_error"));
            return;
        }
        // Calls fetchUnreadSummary and reports the response regardless of its code.
        api.fetchUnreadSummary()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<UserGradeResponse>() {

                    @Override
                    public void onNext(UserGradeResponse response) {
                        notifySuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }

    public void loadProfileData() {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            notifyError(new ConnectException());
            return;
        }

        // Reports only the profile data, with no school merge; a null response or data, or any
        // failure, leaves the view without a callback.
        api.fetchHomeFeed()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<ClassDetailResponse>() {
                    @Override
                    public void onNext(ClassDetailResponse classDetailResponse) {

                        if (classDetailResponse != null && classDetailResponse.data != null) {
                            notifySuccess(classDetailResponse.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }
}
