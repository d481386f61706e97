/*
 * requestMessageCount calls DataApiManager.fetchBookProgressFor with the current user's id. The
 * request runs on the IO scheduler and its result is delivered on the main thread, where
 * publishResult hands the response on.
 */
package core.app.main.model;

import app.api.response.MessageCountResponse;
import app.config.UserSession;
import app.data.remote.DataApiManager;
import app.mvp.BasePresenter;
import app.net.util.ApiObserver;

/**
 * Home's data: the unread message count of the signed-in user.
 */
public class HomeModel extends BasePresenter {

    public void requestMessageCount() {
        DataApiManager.getInstance().fetchBookProgressFor(UserSession.getCurrentUser().userId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<MessageCountResponse>() {
                    @Override
                    public void onNext(MessageCountResponse response) {
                        // A null response, or one without data, is dropped, so nothing is
                        // published for that request.
                        if (response != null && response.data != null) {
                            publishResult(response);
                        }
                    }
                });
    }
}
