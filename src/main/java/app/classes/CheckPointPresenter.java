/*
 * Checks for a network problem, then requests the app configuration on an io thread and hands the
 * NoticeResponse to notifySuccess on the main thread. Failures go through the base observer's
 * error handling first and are then written to the error log.
 */
package app.classes;

import app.mvp.BasePresenter;
import app.log.LogUtils;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.data.remote.DataApiManager;
import app.net.util.ApiObserver;
import app.api.response.NoticeResponse;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CheckPointPresenter extends BasePresenter {
    public DataApiManager api = DataApiManager.getInstance();

    public void loadCheckPoints() {
        // When the network check reports an error, the method returns without notifying the view
        // at all.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        api.fetchAppConfig().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<NoticeResponse>() {
                    @Override
                    public void onNext(NoticeResponse response) {
                        notifySuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.error(e.toString());
                    }
                });
    }
}
