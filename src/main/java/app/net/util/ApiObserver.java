package app.net.util;

import android.util.Log;

import rx.Subscriber;

/**
 * Subscriber for the API calls. Subclasses override onNext and onError; the default onError
 * logs the failure.
 */
public class ApiObserver<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("ApiObserver", "request failed", e);
    }

    @Override
    public void onNext(T t) {
    }
}
