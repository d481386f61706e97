/*
 * Sends one progress record to the server through DataApiManager, running the request on the IO
 * scheduler and delivering results on the Android main thread. A successful response deletes the
 * record through LitePal; an error goes to ApiObserver's handling and leaves the record as it is.
 */
package app.shelf;

import com.module.base.data.db.DBAudioProgress;

import app.data.remote.DataApiManager;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.net.util.ApiObserver;

import app.base.net.BaseResponse;
import app.mvp.BasePresenter;

public class AudioProgressUploader extends BasePresenter {

    public DataApiManager repository = DataApiManager.getInstance();

    public void upload(DBAudioProgress progress) {
        // When the network check reports an error, handleError gets a "net_error" exception and no
        // request is made.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            handleError(new Exception("net_error"));
            return;
        }
        repository
                .uploadAudioProgress(progress)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        // Deletion runs on the main thread only after the server answers.
                        progress.delete();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
    }
}
