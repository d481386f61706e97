/*
 * A themed alert dialog with a title, an optional message and up to two buttons, built through a
 * nested Builder. The Builder gathers strings and listeners. create() inflates the layout, fills
 * it in, hides each button that has no text and wires each listener so it receives the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE. Each call to create() builds a new dialog from the Builder's
 * current state.
 */
package app.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.artifex.mupdf.viewer.R;

public class TextAlertDialog extends Dialog {

    public TextAlertDialog(Context context) {
        super(context);
    }

    public TextAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private OnClickListener positiveListener;
        private String negativeText;
        private OnClickListener negativeListener;
        /**
         * The Builder constructor sets this to true, so the dialog can be cancelled unless
         * setCancelable(false) is called.
         */
        private boolean cancelable;

        public Builder(Context context) {
            this.context = context;
            this.cancelable = true;
        }

        public Builder setTitle(String title) { this.title = title;return this; }

        /**
         * getText returns a CharSequence that is cast to String. The resource must therefore be
         * plain, unstyled text, or the cast throws ClassCastException. The same applies to the
         * other resId setters.
         */
        public Builder setTitle(int resId) { this.title = (String) context.getText(resId); return this; }

        public Builder setMessage(String message) { this.message = message; return this; }

        public Builder setMessage(int resId) { this.message = (String) context.getText(resId); return this; }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int resId, OnClickListener listener) {
            this.positiveText = (String) context.getText(resId);
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, OnClickListener listener) {
            this.negativeText = (String) context.getText(resId);
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The title is set even when it is null, which shows empty text. The message is set only
         * when it is not null, so otherwise the layout's own text remains.
         */
        public TextAlertDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final TextAlertDialog dialog = new TextAlertDialog(context, R.style.dialog);
            View view = inflater.inflate(R.layout.text_alert_dialog, null);
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView)view.findViewById(R.id.text_title)).setText(title);
            if(positiveText != null) {
                ((Button)view.findViewById(R.id.button_ok)).setText(positiveText);
                // A button with text but no listener is shown with no click handler, so pressing
                // it does nothing. The listeners here do not dismiss the dialog either, so closing
                // it is left to the caller's listener.
                if(positiveListener != null)
                    view.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
            } else {
                // Without text the button is hidden with GONE, so it is not shown and takes no
                // space.
                view.findViewById(R.id.button_ok).setVisibility(View.GONE);
            }
            if(negativeText != null) {
                ((Button)view.findViewById(R.id.button_cancel)).setText(negativeText);
                if(negativeListener != null)
                    view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
            } else {
                view.findViewById(R.id.button_cancel).setVisibility(View.GONE);
            }
            if(message != null) {
                ((TextView)view.findViewById(R.id.text_message)).setText(message);
            }
            dialog.setContentView(view);
            // Applied last, so this controls whether the back key and outside touches can cancel
            // the finished dialog.
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
