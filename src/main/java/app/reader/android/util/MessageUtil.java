/*
 * Shows the given text as a short toast on the given context.
 */
package app.reader.android.util;

import android.content.Context;
import android.widget.Toast;

/** Short messages of the reader. */
public abstract class MessageUtil {
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
