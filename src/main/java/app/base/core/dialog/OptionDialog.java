/*
 * Wraps DialogHelper's builder so callers set a dialog's choices as buttons. Each setter forwards
 * to the matching item method and returns this for chaining.
 */
package app.base.core.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.frame.core.dialog.DialogHelper;

/**
 * DialogHelper's message dialog, with its buttons and listener under these names.
 */
public class OptionDialog {

    public static class Builder extends DialogHelper.Builder {

        public Builder(Context context) {
            super(context);
        }

        public Builder setButtons(String[] buttons) {
            setItems(buttons);
            return this;
        }

        public Builder setOnButtonClickListener(DialogInterface.OnClickListener listener) {
            setOnItemClickListener(listener);
            return this;
        }
    }
}
