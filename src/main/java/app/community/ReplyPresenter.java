/*
 * Posts a community comment or reply and reports the outcome through the HttpCallback given at
 * construction. The request runs on the io scheduler with results on the main thread, and the last
 * request is kept so cancel() can drop it.
 */
package app.community;

import android.text.TextUtils;

import app.base.net.BaseResponse;
import app.base.core.util.ToastUtils;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.data.remote.DataApiManager;
import app.model.request.CommunityCommentRequest;
import app.net.util.ApiObserver;
import app.net.util.HttpCallback;
import rx.Subscription;

public class ReplyPresenter {

    public DataApiManager api = DataApiManager.getInstance();
    private HttpCallback callback;

    private Subscription subscription;

    public ReplyPresenter(HttpCallback callback) {
        this.callback = callback;
    }

    public void reply(CommunityCommentRequest replyRequest) {
        // Offline is reported as an Exception with message "net_error", and no request is sent.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            callback.onError(new Exception("net_error"));
            return;
        }

        subscription = api.submitCorrection(replyRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {

                       @Override
                       public void onNext(BaseResponse response) {
                           // Any server message is shown as a toast, and success is then reported
                           // whatever the response code.
                           if(!TextUtils.isEmpty(response.message)){
                               ToastUtils.getInstance().show(response.message);
                           }
                           callback.onSuccess("reply_success");
                       }

                       @Override
                       public void onError(Throwable e) {
                           callback.onError(e);
                       }
                   }
                );
    }

    /**
     * Releases only the latest reply request; a second call does nothing, since the field is
     * nulled.
     */
    public void cancel() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
