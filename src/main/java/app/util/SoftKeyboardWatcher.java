/*
 * Infers soft keyboard show and hide events from the height of the decor view's visible frame on
 * each global layout pass, and reports the height change to a listener. watch builds a watcher and
 * sets its listener, and the layout callback keeps the watcher alive. visibleHeight holds the last
 * settled height and is public, so writes from outside change the next comparison.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 线程不安全 ！
 */
public class SoftKeyboardWatcher {
    private View decorView;
    public int visibleHeight;
    private KeyboardListener listener;
    public SoftKeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                decorView.getWindowVisibleDisplayFrame(r);
                int h = r.height();
                System.out.println("[SoftKeyBoard] " + h + ", " + visibleHeight);
                // The first pass only records a baseline and reports nothing.
                if (visibleHeight == 0) {
                    //记录键盘隐藏时（全屏高）
                    visibleHeight = h;
                } else {
                    if (visibleHeight == h) {
                        //键盘状态没变化
                    } else if (visibleHeight - h > 200) {
                        //键盘弹起
                        if (listener != null) {
                            listener.onKeyboardShown(visibleHeight - h);
                        }
                        // The new height becomes the baseline whether or not a listener is set.
                        visibleHeight = h;
                    } else if (h - visibleHeight > 200) {
                        //键盘隐藏
                        if (listener != null) {
                            listener.onKeyboardHidden(h - visibleHeight);
                        }
                        // Same rule for hiding: a rise of more than 200 reports the gained height
                        // and resets the baseline.
                        visibleHeight = h;
                    }
                }
            }
        });

    }


    public static void watch(Activity activity, KeyboardListener listener) {
        new SoftKeyboardWatcher(activity).setListener(listener);
    }

    private void setListener(KeyboardListener keyboardListener) {
        listener = keyboardListener;
    }

    public interface KeyboardListener {
        void onKeyboardHidden(int height);

        void onKeyboardShown(int height);
    }
}
