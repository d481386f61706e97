/*
 * Loads one page of group task items. Only a code-200 response reaches the view. Any other code
 * shows a toast instead: the server message, or a fixed fallback text when the message is empty.
 */
package app.task;

import android.text.TextUtils;

import app.api.response.ClassItemListResponse;
import app.data.remote.DataApiManager;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.mvp.BasePresenter;
import app.net.util.ApiObserver;
import app.base.core.util.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaskResultPresenter extends BasePresenter {
    public DataApiManager dataManager = DataApiManager.getInstance();

    public void loadResult(int pageNumber,int pageSize) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            this.dataManager.fetchGroupTasks(pageNumber,pageSize).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ApiObserver<ClassItemListResponse>() {
                @Override
                public void onNext(ClassItemListResponse w) {
                    // Non-200 responses only show a toast; the view gets neither success nor
                    // error, so any loading state must be cleared elsewhere.
                    if (w.code == 200) {
                        TaskResultPresenter.this.notifySuccess(w);
                    } else if (!TextUtils.isEmpty(w.message)) {
                        ToastUtils.getInstance().show(w.message);
                    } else {
                        ToastUtils.getInstance().show("数据错误");
                    }

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    TaskResultPresenter.this.notifyError(e);
                }
            });
        } else {
            // When offline, the view gets an Exception with the message "net_error" instead of a
            // request.
            this.notifyError(new Exception("net_error"));
        }

    }
}
