/*
 * Static helpers that show or hide the soft keyboard through the activity's InputMethodManager,
 * returning without action when that service is missing. hideKeyboard uses whichever view has
 * focus, while hideSoftInput and showKeyboard act on a given EditText and do nothing when it is
 * null.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

// 键盘工具类

public final class KeyboardUtils {

    /**
     * 隐藏软件盘辅助方法
     *
     * @param a   Activity
     */
    public static void hideKeyboard(Activity a) {
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = a.getCurrentFocus();
        // With nothing focused, a new unattached View supplies the token; an unattached view's
        // token is null, so the request then names no window.
        if (view == null) {
            view = new View(a);
        }
        // HIDE_NOT_ALWAYS does not close a keyboard opened with SHOW_FORCED, unlike the 0 flag in
        // hideSoftInput.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏输入法键盘
     *
     * @param a   Activity
     * @param v   EditText
     */
    public static void hideSoftInput(Activity a, EditText v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            // A flag of 0 also closes a keyboard opened with SHOW_FORCED, such as one from
            // showKeyboard.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 手动立刻弹出软键盘
     *
     * @param activity Activity
     * @param editText EditText
     */
    public static void showKeyboard(Activity activity, EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            // The keyboard serves the focused view, so the EditText is made focusable in both
            // modes before requestFocus.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // SHOW_FORCED keeps the keyboard up until an explicit hide, so hideSoftInput closes it
            // but hideKeyboard does not.
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }
}
