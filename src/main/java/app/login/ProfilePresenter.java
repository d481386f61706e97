/*
 * Loads and updates profile data through the shared DataApiManager. Each request subscribes on io
 * and delivers to the Android main thread, and every outcome goes through BasePresenter's
 * publishResult or publishError. The two loaders first consult ValidatorChain with a NetworkRule
 * and, when it reports a problem, publish an error with the message "net_error" instead of
 * sending. The two update methods skip that check and report success as marker strings, while a
 * non-200 reply only toasts.
 */
package app.login;

import app.base.net.BaseResponse;
import app.mvp.BasePresenter;
import app.base.core.util.ToastUtils;
import app.data.remote.DataApiManager;
import app.net.util.ApiObserver;
import app.model.request.ClassEventList;
import app.model.request.UserInfoRequest;
import app.model.request.UserProfileUpdate;
import app.api.response.CountResponse;
import app.api.response.TaskRecordListResponse;
import app.account.validate.NetworkRule;
import app.account.validate.ValidatorChain;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfilePresenter extends BasePresenter {

    public DataApiManager repository;

    public ProfilePresenter() {
        this.repository = DataApiManager.getInstance();
    }

    public void loadProfile() {
        // A true result from check stops the request. Unlike LoginPresenter's silent return, the
        // view is told through an error whose message is "net_error".
        if (ValidatorChain.getInstance().check(new NetworkRule())) {
            publishError(new Exception("net_error"));
            return ;
        }

        this.repository.fetchSubjectTree()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<TaskRecordListResponse>() {

                    @Override
                    public void onNext(TaskRecordListResponse response) {
                        // No code check is made here, so a non-200 reply still arrives at the view
                        // as a result.
                        super.onNext(response);
                        publishResult(response);
                    }

                    // On failure super runs and the error is published to the caller.
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        publishError(throwable);
                    }
                });

    }

    public void updateReadGens(ClassEventList classEventList) {
        this.repository.submitDeviceLog(classEventList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BaseResponse>() {

                    @Override
                    public void onNext(BaseResponse response) {
                        // Success publishes "Update_ReadGens_Success". A non-200 reply only toasts
                        // and publishes nothing, so the view gets no callback for it.
                        if (response.code == 200) {
                            publishResult("Update_ReadGens_Success");
                        } else {
                            ToastUtils.getInstance().show("修改信息失败");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        publishError(throwable);
                    }
                });
    }

    public void loadDetail(UserInfoRequest userInfoRequest) {
        if (ValidatorChain.getInstance().check(new NetworkRule())) {
            publishError(new Exception("net_error"));
            return ;
        }

        this.repository.submitFeedbackReply(userInfoRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<CountResponse>() {
                    @Override
                    public void onNext(CountResponse response) {
                        // As in loadProfile, the CountResponse is published without checking its
                        // code.
                        super.onNext(response);
                        publishResult(response);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        publishError(throwable);
                    }
                });

    }

    /**
     * Uses the same call and success marker as LoginPresenter.updatePassword, so a view cannot
     * tell from the marker alone which one succeeded. Only the failure toast text differs.
     */
    public void updateRegisterInfo(UserProfileUpdate request) {
        this.repository.submitSyncPackage(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BaseResponse>() {


                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.code == 200) {
                            publishResult("Update_Register_Success");
                        } else {
                            ToastUtils.getInstance().show("修改信息失败");
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        publishError(error);
                    }
                });
    }

}
