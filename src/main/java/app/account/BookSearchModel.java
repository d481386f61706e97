/*
 * Runs a paged keyword search through fetchCourseTasks, passing code-200 responses to the view and
 * showing any other code as a toast.
 */
package app.account;

import android.text.TextUtils;

import app.api.response.ActivityListResponse;
import app.mvp.BasePresenter;
import app.base.core.util.ToastUtils;
import app.data.remote.DataApiManager;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.net.util.ApiObserver;

public class BookSearchModel extends BasePresenter {

    public DataApiManager api = DataApiManager.getInstance();


    public void searchBooks(String keyword, int page) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            notifyError(new Exception("net_error"));
            return;
        }
        // An empty keyword is sent as null, so "" and null produce the same request.
        if (TextUtils.isEmpty(keyword)) {
            keyword = null;
        }

        // The page size is fixed at 10.
        api.fetchCourseTasks(keyword, page, 10)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<ActivityListResponse>() {

                    @Override
                    public void onNext(ActivityListResponse listResponse) {
                        if (listResponse.code == 200) {
                            notifySuccess(listResponse);
                        } else {
                            // A non-200 response shows the server's message, or the fixed fallback
                            // text when it is empty, and calls neither notifySuccess nor
                            // notifyError, so the view gets no callback.
                            if (!TextUtils.isEmpty(listResponse.message)) {
                                ToastUtils.getInstance().show(listResponse.message);
                            } else {
                                ToastUtils.getInstance().show("数据错误");
                            }
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });

    }
}
