/*
 * Adapts the local Callback interface to View.OnClickListener, so clicks on a view reach code that
 * does not implement the Android one.
 */
package lib.base.common.view.click.listener;

import android.view.View;

/**
 * Passes each click on to the wrapped callback.
 */
public class ClickCallbackWrapper implements View.OnClickListener {

    public interface Callback {
        void onClick(View v);
    }

    private final Callback callback;

    public ClickCallbackWrapper(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // With a null callback, clicks are silently dropped.
        if (callback != null) {
            callback.onClick(v);
        }
    }
}
