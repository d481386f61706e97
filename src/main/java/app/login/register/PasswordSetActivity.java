/*
 * Runs the set-password form with two fields, a password and its confirmation, each with an eye
 * icon and a flag for whether its text is shown. initViews applies the character set and
 * 50-character limit, starts both fields hidden through applyVisibility and binds the icons to the
 * flip methods. setAccount controls the account label, and the two getters hand back trimmed text,
 * or "" for empty input.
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

public class PasswordSetActivity extends BaseActivity2 {
    /**
     * Each flag mirrors what its field currently displays; the toggles invert it and then redraw
     * from it.
     */
    private boolean passwordVisible = false;
    private boolean confirmVisible = false;
    private DeleteEditText passwordEdit;
    private ImageView passwordToggle;
    private DeleteEditText confirmEdit;
    private ImageView confirmToggle;
    private TextView accountText;


    /**
     * The flag is inverted before applyVisibility reads it, so one tap moves masked to shown or
     * shown to masked; the View parameter is not used.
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
     * An empty or null account hides the label; any other value is shown after the prefix
     * "您的账号为：".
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
     * Switches the transformation method and the eye drawable together, so the icon always matches
     * how the text is drawn.
     */
    public final void applyVisibility(DeleteEditText editText, ImageView toggle, boolean visible) {
        if (visible) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            toggle.setImageResource(R.drawable.ic_eye_open);
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            toggle.setImageResource(R.drawable.ic_eye_close);
        }
        // The cursor is put back at the end after the switch: index 0 when empty, otherwise the
        // length of the trimmed text, so " 12" ends at 2.
        if (TextUtils.isEmpty(editText.getText())) {
            editText.setSelection(0);
        } else {
            editText.setSelection(editText.getText().toString().trim().length());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_set;
    }

    @Override
    public void initViews() {
        // Sets a white status bar; the title below uses the password_reset string, the same one
        // the reset screen shows.
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.WHITE);
        ((TextView) findView(R.id.tv_title)).setText(activity.getString(R.string.password_reset));
        passwordEdit = (DeleteEditText) findView(R.id.et_psd);
        passwordToggle = (ImageView) findView(R.id.iv_txt_visible);
        confirmEdit = (DeleteEditText) findView(R.id.et_psd_confirm);
        confirmToggle = (ImageView) findView(R.id.iv_txt_confirm_visible);
        accountText = (TextView) findView(R.id.tv_name);

        passwordEdit.setInputLimit(activity.getString(R.string.digits_number_char), 50);
        passwordEdit.setSingleLine();
        // Setting the flag to false before the first applyVisibility keeps the flag, the masked
        // text and the closed-eye icon consistent from the start.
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
        if (TextUtils.isEmpty(passwordEdit.getText())) {
            return "";
        }
        return passwordEdit.getText().toString().trim();
    }

    /**
     * Returns "" for an empty field instead of trimming, and the trimmed confirmation otherwise.
     */
    public String getConfirmPassword() {
        if (TextUtils.isEmpty(confirmEdit.getText())) {
            return "";
        }
        return confirmEdit.getText().toString().trim();
    }
}
