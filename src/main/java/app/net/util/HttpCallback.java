/*
 * Callback pair for reporting either a success value or a failure.
 */
package app.net.util;

public interface HttpCallback {
    void onSuccess(Object obj);
    void onError(Throwable throwable);
}
