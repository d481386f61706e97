/*
 * Forwards clicks on a view to another View.OnClickListener held in a final field.
 */
package lib.base.core.view.click.listener;

import android.view.View;

/**
 * Passes each click on to the wrapped listener.
 */
public class ClickListenerWrapper implements View.OnClickListener {

    private final View.OnClickListener listener;

    public ClickListenerWrapper(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A null listener turns clicks into no-ops.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
