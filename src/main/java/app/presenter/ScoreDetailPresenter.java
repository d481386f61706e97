/*
 * Forwards action, count and index to getCachedBookList and delivers the ItemsResponse as
 * received, null included.
 */
package app.presenter;

import app.api.response.ItemsResponse;
import app.data.remote.DataApiManager;
import app.log.LogUtils;
import app.net.util.ApiObserver;
import app.mvp.BasePresenter;

public class ScoreDetailPresenter extends BasePresenter {
    public DataApiManager api;

    public ScoreDetailPresenter() {
        api = DataApiManager.getInstance();
    }

    /**
     * There is no offline check here, so an unreachable network shows up only through onError.
     */
    public void loadScorePage(String action, int count, int index) {
        api.getCachedBookList(action, count, index)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<ItemsResponse>() {
                    @Override
                    public void onNext(ItemsResponse data) {
                        deliverResult(data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors pass through ApiObserver's default handling, are logged by
                        // message, and are then forwarded to the view with deliverError.
                        super.onError(throwable);
                        LogUtils.e(throwable.getMessage());
                        deliverError(throwable);
                    }
                });
    }
}
