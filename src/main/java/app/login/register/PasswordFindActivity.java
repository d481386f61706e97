/*
 * Holds the views of the find-password screen. initViews sets a white status bar and the title,
 * binds the phone and code fields and the countdown text, and attaches focus listeners. Callers
 * read the trimmed input and drive the countdown.
 */
package app.login.register;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.app.base.widget.et.DeleteEditText;
import com.app.base.widget.text.UICTimeDownTextView;
import com.module.login.R;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.ui.widget.FocusHideKeyboardListener;

public class PasswordFindActivity extends BaseActivity2 {
    private View contentView;
    private DeleteEditText phoneEdit;
    private DeleteEditText codeEdit;
    private UICTimeDownTextView codeTimer;

    /**
     * Both colour arguments are the theme colour, and the countdown is set to 120 * 1000 = 120000
     * ms, that is two minutes, before start begins it.
     */
    public void startCountDown() {
        codeTimer.setTextColors(R.color.themeColor, R.color.themeColor);
        codeTimer.setCountDownMillis(120 * 1000);
        codeTimer.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_find;
    }

    @Override
    public void initViews() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.WHITE);
        ((TextView) findView(R.id.tv_title)).setText(activity.getString(R.string.password_find));
        this.contentView = findView(R.id.ll_content);
        this.phoneEdit = (DeleteEditText) findView(R.id.et_phone);
        this.codeEdit = (DeleteEditText) findView(R.id.et_code);
        this.codeTimer = (UICTimeDownTextView) findView(R.id.tv_get_code);
        phoneEdit.setOnFocusChangeListener(new FocusHideKeyboardListener());
        codeEdit.setOnFocusChangeListener(new FocusHideKeyboardListener());
    }

    public void clearFocus() {
        codeEdit.clearFocus();
        phoneEdit.clearFocus();
    }

    /**
     * Trimmed, so a pasted " 1234" yields "1234".
     */
    public String getCodeText() {
        return codeEdit.getText().toString().trim();
    }

    /**
     * Exposes the ll_content container for callers that act on the whole form.
     */
    public View getContentView() {
        return contentView;
    }

    public UICTimeDownTextView getCodeTimer() {
        return codeTimer;
    }

    public String getPhoneText() {
        return phoneEdit.getText().toString().trim();
    }
}
