/*
 * Holds at most one view: attachView sets it and destroy clears it. Every result method funnels
 * into publishResult and every error method into publishError, and both forward only while a view
 * is attached. The many alias names behave the same, so a subclass can call whichever one it
 * likes.
 */
package app.mvp;

import java.net.ConnectException;

import app.base.core.mvc.contract.view.DialogView;
import shared.basic.core.mvp.contract.model.BaseModel;

/**
 * Base of the data classes. Results go to the attached view's onDataLoaded and errors to its
 * onError; after destroy nothing is delivered.
 */
public class BasePresenter implements BaseModel {
    private DialogView view;

    @Override
    public void attachView(DialogView view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        // onDestroy runs while the view is still attached, so a subclass can still publish from
        // it.
        onDestroy();
        view = null;
    }

    /**
     * An empty hook for subclasses to release their own work.
     */
    public void onDestroy() {
    }

    public <T> void publishResult(T data) {
        // Results published before attachView or after destroy are dropped without error.
        if (view != null) {
            view.onDataLoaded(data);
        }
    }

    public void publishError(Throwable e) {
        if (view != null) {
            view.onError(e);
        }
    }

    public <T> void notifySuccess(T data) {
        publishResult(data);
    }

    public <T> void notifyResult(T data) {
        publishResult(data);
    }

    public <T> void postResult(T data) {
        publishResult(data);
    }

    public <T> void deliverResult(T data) {
        publishResult(data);
    }

    public <T> void sendResult(T data) {
        publishResult(data);
    }

    public <T> void onLoaded(T data) {
        publishResult(data);
    }

    public <T> void onSuccess(T data) {
        publishResult(data);
    }

    public void notifyError(Throwable e) {
        publishError(e);
    }

    public void postError(Throwable e) {
        publishError(e);
    }

    public void deliverError(Throwable e) {
        publishError(e);
    }

    public void sendError(Throwable e) {
        publishError(e);
    }

    public void handleError(Throwable e) {
        publishError(e);
    }

    public void onError(Throwable e) {
        publishError(e);
    }

    public void postNetworkError() {
        // The loss of network reaches the view's onError as a ConnectException, through the same
        // path as any other error.
        publishError(new ConnectException());
    }

    public void handleNoNetwork() {
        postNetworkError();
    }
}
