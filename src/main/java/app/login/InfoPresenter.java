/*
 * Loads one content excerpt for a given xd value through the shared DataApiManager singleton and
 * hands the response or the failure to BasePresenter's publishResult or publishError. The request
 * runs on the io scheduler, and its callbacks run on the Android main thread.
 */
package app.login;

import app.mvp.BasePresenter;
import app.data.remote.DataApiManager;
import app.net.util.ApiObserver;
import app.api.response.ContentExcerptResponse;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InfoPresenter extends BasePresenter {

    public DataApiManager repository;
    public final static String roleType = "3";

    public InfoPresenter() {
        this.repository = DataApiManager.getInstance();
    }

    /**
     * The response is published whatever its code. Unlike the observers in the other presenters,
     * onError here does not call super.onError first.
     */
    public void loadInfo(String xd) {
        this.repository.fetchCourseInfo(xd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ContentExcerptResponse>() {
                    @Override
                    public void onNext(ContentExcerptResponse response) {
                        publishResult(response);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        publishError(throwable);
                    }
                });

    }

}
