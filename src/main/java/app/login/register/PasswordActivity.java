/*
 * Builds the screen where a new password is typed twice. initViews binds the password and
 * confirmation fields and their eye icons, and gives each field the same character filter,
 * 50-character limit and single-line mode. Each field also gets its own PasswordToggle. Callers
 * read the two trimmed values through getPasswordText and getVerifyText, or take the fields
 * themselves.
 */
package app.login.register;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.base.widget.et.CommonEditText;
import com.module.login.R;

import base.ui.view.BaseActivity2;
import app.base.core.util.DensityUtil;
import app.base.core.util.ScreenUtil;
import app.base.core.util.StatusBarHelper;
import app.base.core.util.ViewMarginUtil;
import app.ui.widget.FocusHideKeyboardListener;
import app.base.core.widget.PasswordToggle;
import app.input.MaxLengthFilter;

public class PasswordActivity extends BaseActivity2 {
    private CommonEditText passwordEdit;
    private CommonEditText verifyEdit;
    private PasswordToggle passwordToggle;
    private PasswordToggle verifyToggle;

    /**
     * Method-reference target for the first eye icon; the View parameter is there only to match
     * OnClickListener and is ignored.
     */
    private void togglePasswordVisible(View view) {
        passwordToggle.toggle();
    }

    private void toggleVerifyVisible(View view) {
        verifyToggle.toggle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    public void initViews() {
        StatusBarHelper.getInstance().setTransparent(activity);
        StatusBarHelper.getInstance().setDarkIcon(activity, false);

        // Pushes the back icon down by the status bar height plus 4dp, so it sits below the status
        // bar that was just made transparent.
        ViewMarginUtil.setMargins(((ImageView) findView(R.id.iv_back)), 0, ScreenUtil.getStatusBarHeight()
                + DensityUtil.dp2px(4.0F), 0, 0);
        this.passwordEdit = (CommonEditText) findView(R.id.et_password);
        this.verifyEdit = (CommonEditText) findView(R.id.et_passwords_verify);
        ImageView showPsdImg = (ImageView) findView(R.id.iv_show_password);
        ImageView showPsdVerifyImg = (ImageView) findView(R.id.iv_show_passwords_verify);
        passwordEdit.setInputCharFilter(activity.getString(R.string.digits_number_char));
        //限制长度50
        passwordEdit.setFilters(new InputFilter[]{
                new MaxLengthFilter(50)
        });
        //设置单行
        passwordEdit.setSingleLine();
        // The confirmation field gets the same filter and limit as the password field, so both can
        // hold exactly the same strings.
        verifyEdit.setInputCharFilter(activity.getString(R.string.digits_number_char));
        verifyEdit.setFilters(new InputFilter[]{
                new MaxLengthFilter(50)
        });
        verifyEdit.setSingleLine();
        passwordEdit.setOnFocusChangeListener(new FocusHideKeyboardListener());
        verifyEdit.setOnFocusChangeListener(new FocusHideKeyboardListener());
        passwordToggle = new PasswordToggle(passwordEdit, showPsdImg,
                R.drawable.ic_eye_open,
                R.drawable.ic_eye_close);
        passwordToggle.setVisible(false);
        showPsdImg.setOnClickListener(this::togglePasswordVisible);
        // A second, independent toggle, so tapping one eye icon never flips the other field.
        verifyToggle = new PasswordToggle(verifyEdit, showPsdVerifyImg,
                R.drawable.ic_eye_open,
                R.drawable.ic_eye_close);
        verifyToggle.setVisible(false);
        showPsdVerifyImg.setOnClickListener(this::toggleVerifyVisible);
        // Focus starts on the first password field, after the focus listeners are attached.
        passwordEdit.requestFocus();
    }

    public void clearFocus() {
        verifyEdit.clearFocus();
        passwordEdit.clearFocus();
    }

    public String getVerifyText() {
        return verifyEdit.getText().toString().trim();
    }

    public EditText getPasswordEdit() {
        return passwordEdit;
    }

    public EditText getVerifyEdit() {
        return verifyEdit;
    }

    public String getPasswordText() {
        return passwordEdit.getText().toString().trim();
    }
}
