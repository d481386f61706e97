/*
 * Loads the recent-reads list for a user id and delivers it only when the server reports code 200.
 * Other outcomes show a toast and deliver nothing, and errors get only ApiObserver's default
 * handling.
 */
package app.presenter;

import android.text.TextUtils;

import app.evaluation.bean.PagedListResponse;
import app.data.remote.DataApiManager;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.net.util.ApiObserver;
import app.mvp.BasePresenter;
import app.base.core.util.ToastUtils;

public class PageListPresenter extends BasePresenter {
    public DataApiManager api;

    public PageListPresenter() {
        api = DataApiManager.getInstance();
    }

    public void loadPage(int userId) {
        // When offline, the method returns without any request, result, error or toast.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        api.fetchRecentReads(userId, 10)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<PagedListResponse>() {
                    @Override
                    public void onNext(PagedListResponse response) {
                        // A null response and a non-200 response with an empty message show the
                        // same fixed toast; a non-empty server message is shown as is, so code 500
                        // with message "busy" toasts "busy".
                        if (response != null) {
                            if (response.code == 200) {
                                deliverResult(response);
                            } else {
                                if(TextUtils.isEmpty(response.message)){
                                    ToastUtils.getInstance().show("数据错误");
                                }else{
                                    ToastUtils.getInstance().show(response.message);
                                }
                            }
                        } else {
                            ToastUtils.getInstance().show("数据错误");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Only the default handling runs; the view is never told about a failure.
                        super.onError(throwable);
                    }
                });
    }
}
