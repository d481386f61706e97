/*
 * Builds a themed dialog with a message label, a password field, and OK and Cancel buttons.
 * Callers configure the Builder, call create, then read the typed text through the Builder's
 * getPassword. setMessage and getPassword use views made by create, so calling either before
 * create throws a NullPointerException.
 */
package app.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.artifex.mupdf.viewer.R;

public class PasswordDialog extends Dialog
{
    public PasswordDialog(Context context) {
        super(context);
    }

    public PasswordDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the settings for a dialog. Calling create again points messageView and passwordField
     * at the newest dialog.
     */
    public static class Builder
    {
        private Context context;
        private boolean cancelable;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private TextView messageView;
        private EditText passwordField;

        public Builder(Context context) {
            this.context = context;
            this.cancelable = true;
        }

        public PasswordDialog create() {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final PasswordDialog dialog = new PasswordDialog(context, R.style.dialog);
            final View dialogView = layoutInflater.inflate(R.layout.password_dialog, null);
            dialog.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            messageView = (TextView) dialogView.findViewById(R.id.text_message);
            passwordField = (EditText) dialogView.findViewById(R.id.text_password);
            
            // A button is wired only if its listener was set before create; a button without a
            // listener does nothing when clicked.
            if (positiveListener != null) {
                ((Button) dialogView.findViewById(R.id.button_ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is not dismissed here, so the listener must close it itself.
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            if (negativeListener != null) {
                ((Button) dialogView.findViewById(R.id.button_cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            dialog.setContentView(dialogView);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        /**
         * Reads the field's text at call time, so an empty field gives an empty string.
         */
        public String getPassword() {
            return passwordField.getText().toString();
        }

        /**
         * Like the button setters, this only takes effect if called before create.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return Builder.this;
        }

        /**
         * Takes a string resource id and also makes the label visible. Unlike the other setters it
         * returns nothing, so it cannot be chained.
         */
        public void setMessage(int message) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return Builder.this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return Builder.this;
        }
    }
}
