/*
 * Sends three topic actions through deleteTopic, deletePublisherTask and updateTopic, and reports
 * each result to the HttpCallback given at construction as a fixed message key. Requests run on
 * the io scheduler, with callbacks on the main thread. deleteTopic and updateTopic share the
 * subscription field, so a newer call replaces the older one and cancel() reaches only the latest.
 */
package app.community;

import app.base.net.BaseResponse;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.data.remote.DataApiManager;
import app.net.util.ApiObserver;
import app.net.util.HttpCallback;
import rx.Subscription;

public class TopicPresenter {
    public static final String TOP_TYPE = "top";
    public static final String FINE_TYPE = "fine";

    public DataApiManager api = DataApiManager.getInstance();

    private HttpCallback callback;

    private Subscription subscription;

    public TopicPresenter(HttpCallback callback) {
        this.callback = callback;
    }

    public void deleteTopic(String type) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            callback.onError(new Exception("net_error"));
            return;
        }

        // Calls fetchTopicDetail and reports the delete-success key for any response that arrives,
        // without reading its code.
        subscription = api
                .fetchTopicDetail(type)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        callback.onSuccess("community_topic_del_success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                });
    }



    public void deletePublisherTask(String id) {
        // When offline, this returns without notifying the callback, unlike the other two actions.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) return;

        // Not stored in subscription, so cancel() does not stop this request.
        api
                .markNotificationRead(id)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        if (response != null) {
                            // Success is reported only for code 200; a null response or any other
                            // code produces no callback at all.
                            if (response.code == 200) {
                                callback.onSuccess("success_delete_publisher_task");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                });
    }

    public void cancel() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public void updateTopic(String type, String opt) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            callback.onError(new Exception("net_error"));
            return;
        }

        // The success key ends with opt, so opt "1" yields "community_topic_update_success1" and
        // callers can tell which option succeeded.
        subscription = api.setLike(type, opt)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        callback.onSuccess("community_topic_update_success" + opt);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                });
    }
}
