/*
 * Sends two account requests through the shared DataApiManager and passes each response straight
 * to the view with deliverResult. Network work runs on the RxJava io scheduler and results arrive
 * on the Android main thread. Neither subscriber overrides onError, so failures get only
 * ApiObserver's default handling and nothing reaches deliverError.
 */
package app.presenter;

import app.data.remote.DataApiManager;
import app.model.request.EvaluationClassRequest;
import app.api.response.BooleanResponse;
import app.api.response.ScoreResponse;
import app.net.util.ApiObserver;
import app.mvp.BasePresenter;

public class AccountPresenter extends BasePresenter {
    public DataApiManager api;

    public AccountPresenter() {
        api = DataApiManager.getInstance();
    }

    public void login(String schoolId, String password) {
        api.getCachedGroup(schoolId, password)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<ScoreResponse>() {

                    @Override
                    public void onNext(ScoreResponse response) {
                        // There is no null or code check: whatever the call emits is delivered.
                        deliverResult(response);
                    }
                });
    }

    public void register(String schoolId, String password) {
        // Unlike login, the id and password travel wrapped in an EvaluationClassRequest.
        api.getCachedSchedule(new EvaluationClassRequest(schoolId, password))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<BooleanResponse>() {
                    @Override
                    public void onNext(BooleanResponse response) {
                        deliverResult(response);
                    }
                });
    }
}
