/*
 * Runs the password reset form: two password fields, each paired with an eye icon and a boolean
 * that records whether its text is shown. initViews limits both fields and forces each into the
 * hidden state through applyVisibility. It then wires the icons to toggle methods that flip the
 * boolean and apply it again. setAccount shows or hides the account label, and getPassword and
 * getConfirmPassword return the trimmed entries.
 */
package app.login.register;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.widget.et.DeleteEditText;
import com.module.login.R;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.ui.widget.FocusHideKeyboardListener;

public class PasswordResetActivity extends BaseActivity2 {
    /**
     * These flags hold each field's mode; the field and its icon change only when applyVisibility
     * is called with the flag.
     */
    private boolean passwordVisible = false;
    private boolean confirmVisible = false;
    private DeleteEditText passwordEdit;
    private ImageView passwordToggle;
    private DeleteEditText confirmEdit;
    private ImageView confirmToggle;
    private TextView accountText;


    /**
     * Flips the flag first and then redraws, so the field, the icon and the flag stay in step; the
     * View argument is unused.
     */
    private void toggleConfirmVisible(View view) {
        confirmVisible = !confirmVisible;
        applyVisibility(confirmEdit, confirmToggle, confirmVisible);
    }

    private void togglePasswordVisible(View view) {
        passwordVisible = !passwordVisible;
        applyVisibility(passwordEdit, passwordToggle, passwordVisible);
    }

    /**
     * null or "" hides the label entirely; otherwise it reads "您的账号为：" followed by the account,
     * for example "您的账号为：abc".
     */
    public void setAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            accountText.setVisibility(View.GONE);
        } else {
            accountText.setVisibility(View.VISIBLE);
            accountText.setText("您的账号为：" + account);
        }
    }

    /**
     * Plain text is shown with HideReturnsTransformationMethod and masked text with
     * PasswordTransformationMethod, each paired with the open or closed eye drawable.
     */
    public final void applyVisibility(DeleteEditText editText, ImageView toggle, boolean visible) {
        if (visible) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            toggle.setImageResource(R.drawable.ic_eye_open);
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            toggle.setImageResource(R.drawable.ic_eye_close);
        }
        // After the mode changes, the cursor is moved to the end, or to index 0 for an empty
        // field. The end is taken from the trimmed text, so "ab " puts the cursor at 2.
        if (TextUtils.isEmpty(editText.getText())) {
            editText.setSelection(0);
        } else {
            editText.setSelection(editText.getText().toString().trim().length());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_reset;
    }

    @Override
    public void initViews() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.WHITE);
        ((TextView) findView(R.id.tv_title)).setText(activity.getString(R.string.password_reset));
        passwordEdit = (DeleteEditText) findView(R.id.et_psd);
        passwordToggle = (ImageView) findView(R.id.iv_txt_visible);
        confirmEdit = (DeleteEditText) findView(R.id.et_psd_confirm);
        confirmToggle = (ImageView) findView(R.id.iv_txt_confirm_visible);
        accountText = (TextView) findView(R.id.tv_name);

        passwordEdit.setInputLimit(activity.getString(R.string.digits_number_char), 50);
        passwordEdit.setSingleLine();
        // Resetting the flag before applyVisibility starts the field masked with the closed eye,
        // so the first tap reveals it.
        passwordVisible = false;
        applyVisibility(passwordEdit, passwordToggle, passwordVisible);
        passwordToggle.setOnClickListener(this::togglePasswordVisible);
        confirmEdit.setInputLimit(activity.getString(R.string.digits_number_char), 50);
        confirmEdit.setSingleLine();
        confirmVisible = false;
        applyVisibility(confirmEdit, confirmToggle, confirmVisible);
        confirmToggle.setOnClickListener(this::toggleConfirmVisible);

        passwordEdit.setOnFocusChangeListener(new FocusHideKeyboardListener());
        confirmEdit.setOnFocusChangeListener(new FocusHideKeyboardListener());
    }

    public void clearFocus() {
        passwordEdit.clearFocus();
        confirmEdit.clearFocus();
    }

    public String getPassword() {
        // Empty input short-circuits to ""; otherwise surrounding spaces are trimmed.
        if (TextUtils.isEmpty(passwordEdit.getText())) {
            return "";
        }
        return passwordEdit.getText().toString().trim();
    }

    public String getConfirmPassword() {
        if (TextUtils.isEmpty(confirmEdit.getText())) {
            return "";
        }
        return confirmEdit.getText().toString().trim();
    }
}
