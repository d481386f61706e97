/*
 * Hides the soft keyboard when an EditText loses focus after it was seen to have focus; wasFocused
 * remembers the previous focus state between events.
 */
package app.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 包裹显示键盘的视图，当失去焦点后自动隐藏键盘
 */
public class FocusHideKeyboardListener implements View.OnFocusChangeListener {

    private boolean wasFocused;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // After hiding, wasFocused stays true; only the else branch updates it, for example when
        // focus returns.
        if (v instanceof EditText && wasFocused && !hasFocus) {
            EditText et = (EditText) v;
            InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else {
            wasFocused = hasFocus;
        }
    }
}
