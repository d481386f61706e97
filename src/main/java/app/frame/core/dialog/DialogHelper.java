package app.frame.core.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message dialog with up to three buttons laid out left to right in item order. The listener
 * gets the tapped item's index; any tap closes the dialog.
 */
public class DialogHelper {

    public static class Builder {

        private final Context context;
        private String title;
        private String message;
        private String[] items = new String[0];
        private DialogInterface.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setItems(String... items) {
            this.items = items;
            return this;
        }

        public Builder setOnItemClickListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public AlertDialog show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
            // AlertDialog places neutral, negative, positive from left to right: the last item
            // takes the positive slot.
            int count = Math.min(items.length, 3);
            int first = items.length - count;
            for (int i = first; i < items.length; i++) {
                final int index = i;
                DialogInterface.OnClickListener click = (dialog, which) -> {
                    if (listener != null) {
                        listener.onClick(dialog, index);
                    }
                };
                int slot = items.length - 1 - i;
                if (slot == 0) {
                    builder.setPositiveButton(items[i], click);
                } else if (slot == 1) {
                    builder.setNegativeButton(items[i], click);
                } else {
                    builder.setNeutralButton(items[i], click);
                }
            }
            return builder.show();
        }
    }
}
