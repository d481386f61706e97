/*
 * Hosts the phone sign-up form: initView binds the phone and code inputs, restricts the phone
 * field to at most 11 digits on one line and focuses it, and outside code reads trimmed input
 * through getPhone and getCode and starts the resend timer with startCountDown. The views are null
 * until initView has run.
 */
package app.login.register;

import android.text.InputFilter;

import com.app.base.widget.et.CommonEditText;
import com.app.base.widget.stateview.StateView;
import com.app.base.widget.text.UICTimeDownTextView;
import com.module.login.R;

import base.ui.view.BaseActivity2;
import app.base.core.util.DensityUtil;
import app.base.core.util.ScreenUtil;
import app.base.core.util.StatusBarHelper;
import app.base.core.util.ViewMarginUtil;
import app.input.MaxLengthFilter;
import app.ui.widget.FocusHideKeyboardListener;

public class RegisterActivity extends BaseActivity2 {

    private CommonEditText phoneInput;
    private CommonEditText codeInput;
    private UICTimeDownTextView codeTimer;
    private StateView stateView;

    /**
     * Runs the code timer for 120000 ms, that is 120 seconds, using the theme color for both of
     * its color states.
     */
    public void startCountDown() {
        codeTimer.setCountDownColors(R.color.themeColor, R.color.themeColor);
        codeTimer.setCountDownMillis(120000L);
        codeTimer.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {

        StatusBarHelper.getInstance().setTransparent(activity);
        StatusBarHelper.getInstance().setLightMode(activity, false);
        // Moves the back arrow below the transparent status bar plus 4 dp of padding.
        ViewMarginUtil.setMargins(findView(R.id.iv_back), 0, ScreenUtil.getStatusBarHeight() + DensityUtil.dp2px(4f), 0, 0);

        stateView = findView(R.id.state_view);
        phoneInput = findView(R.id.et_register_phone);
        codeInput = findView(R.id.et_note_verify_code);
        codeTimer = findView(R.id.tv_code);
        // Only digits are accepted, and MaxLengthFilter caps the phone number at 11 characters.
        phoneInput.setInputCharFilter("0123456789");
        phoneInput.setFilters(new InputFilter[]{new MaxLengthFilter(11)});
        phoneInput.setSingleLine();
        // Both inputs get the same focus listener, so losing focus in either is handled the same
        // way.
        codeInput.setOnFocusChangeListener(new FocusHideKeyboardListener());
        phoneInput.setOnFocusChangeListener(new FocusHideKeyboardListener());
        phoneInput.requestFocus();
    }

    /**
     * Clears focus from both inputs, which fires their focus listeners.
     */
    public void clearFocus() {
        phoneInput.clearFocus();
        codeInput.clearFocus();
    }

    /**
     * Leading and trailing spaces are dropped, so input made only of spaces gives an empty string.
     */
    public String getPhone() {
        return phoneInput.getText().toString().trim();
    }

    public String getCode() {
        return codeInput.getText().toString().trim();
    }

    public UICTimeDownTextView getCodeTimer() {
        return codeTimer;
    }

    public StateView getStateView() {
        return stateView;
    }
}
