/*
 * Holds the views of the phone-and-code login screen. initViews makes the status bar transparent
 * with light icons and binds the state view, the phone and code fields, the countdown text and the
 * evaluate icon. It caps the phone at 11 characters and the code at 4. Callers read the trimmed
 * input, start the countdown and show or hide the evaluate icon.
 */
package app.login.register;

import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;

import com.app.base.widget.et.CommonEditText;
import com.app.base.widget.stateview.StateView;
import com.app.base.widget.text.UICTimeDownTextView;
import com.module.login.R;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.ui.widget.FocusHideKeyboardListener;
import app.input.MaxLengthFilter;

public class PhoneLoginActivity extends BaseActivity2 {
    private StateView stateView;
    private CommonEditText phoneEdit;
    private CommonEditText codeEdit;
    private UICTimeDownTextView codeTimer;
    private ImageView evaluateView;

    /**
     * GONE removes the icon from the layout rather than only hiding it.
     */
    public void setEvaluateVisible(boolean visible) {
        if (visible) {
            evaluateView.setVisibility(View.VISIBLE);
        } else {
            evaluateView.setVisibility(View.GONE);
        }
    }

    /**
     * Two minutes: 120 * 1000 = 120000 ms, with the theme colour passed for both colour arguments.
     */
    public void startCountDown() {
        codeTimer.setTextColors(R.color.themeColor, R.color.themeColor);
        codeTimer.setCountDownMillis(120 * 1000);
        codeTimer.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_login_anim;
    }

    @Override
    public void initViews() {
        StatusBarHelper.getInstance().setTransparent(activity);
        StatusBarHelper.getInstance().setDarkIcon(activity, false);

        this.stateView = (StateView) findView(R.id.state_view);
        this.phoneEdit = (CommonEditText) findView(R.id.et_phone);
        this.codeEdit = (CommonEditText) findView(R.id.et_note_verify_code);
        this.codeTimer = (UICTimeDownTextView) findView(R.id.tv_code);
        this.evaluateView = (ImageView) findView(R.id.iv_evaluate);
        // Each field gets a fresh filter array holding only the length filter, which replaces any
        // filters set on it before, for example from the layout.
        phoneEdit.setFilters(new InputFilter[]{
                new MaxLengthFilter(11)
        });
        phoneEdit.setSingleLine();
        // The code is capped at 4 characters, and unlike the password screens neither field here
        // gets a character filter.
        codeEdit.setFilters(new InputFilter[]{
                new MaxLengthFilter(4)
        });
        codeEdit.setSingleLine();
        phoneEdit.setOnFocusChangeListener(new FocusHideKeyboardListener());
        codeEdit.setOnFocusChangeListener(new FocusHideKeyboardListener());
    }

    public void clearFocus() {
        codeEdit.clearFocus();
        phoneEdit.clearFocus();
    }

    public String getCodeText() {
        return codeEdit.getText().toString().trim();
    }

    public UICTimeDownTextView getCodeTimer() {
        return codeTimer;
    }

    public String getPhoneText() {
        return phoneEdit.getText().toString().trim();
    }

    public StateView getStateView() {
        return stateView;
    }
}
