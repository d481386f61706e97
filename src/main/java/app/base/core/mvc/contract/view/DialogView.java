package app.base.core.mvc.contract.view;

/**
 * What a presenter reports to the screen (or view delegate) it is attached to. The screens
 * override one of the result names and one of the error names; onDataLoaded and onError hand on
 * to the others.
 */
public interface DialogView {

    default <T> void onDataLoaded(T data) {
        onSuccess(data);
        onResult(data);
        onDataReceived(data);
        onEvent(data);
        handleEvent(data);
        postEvent(data);
        onResponse(data);
        onBindData(data);
        bindResult(data);
    }

    default <T> void onSuccess(T data) {}

    default <T> void onResult(T data) {}

    default <T> void onDataReceived(T data) {}

    default <T> void onEvent(T data) {}

    default <T> void handleEvent(T data) {}

    default <T> void postEvent(T data) {}

    default <T> void onResponse(T data) {}

    default <T> void onBindData(T data) {}

    default <T> void bindResult(T data) {}

    default void onError(Throwable e) {
        onLoadError(e);
        onLoadFailed(e);
        onFailure(e);
        onErrorHandled(e);
    }

    default void onLoadError(Throwable e) {}

    default void onLoadFailed(Throwable e) {}

    default void onFailure(Throwable e) {}

    default void onErrorHandled(Throwable e) {}
}
