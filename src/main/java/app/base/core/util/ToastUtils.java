/*
 * Singleton that shows short toasts from any thread. runOnMain runs the toast at once on the main
 * thread and otherwise posts it through a handler bound to the main looper. Text toasts use
 * AppContext's context, so its context must be set before the first one.
 */
package app.base.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import app.base.AppContext;

/**
 * Shows short toasts on the main thread, with the application context from AppContext.
 */
public class ToastUtils {

    private static final ToastUtils INSTANCE = new ToastUtils();
    /**
     * Bound to the main looper, so posts reach the UI thread no matter which thread first loads
     * the class.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public static ToastUtils get() {
        return INSTANCE;
    }

    public void show(String message) {
        runOnMain(() -> Toast.makeText(AppContext.getInstance().getContext(), message, Toast.LENGTH_SHORT).show());
    }

    public void showToast(String message) {
        show(message);
    }

    /**
     * Shows view as the toast's content.
     */
    public void showView(Context context, View view) {
        runOnMain(() -> {
            Toast toast = new Toast(context.getApplicationContext());
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        });
    }

    private void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}
