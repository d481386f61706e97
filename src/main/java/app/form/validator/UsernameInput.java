/*
 * Username validator that only requires a non-empty value; the format is not checked.
 */
package app.form.validator;

import android.text.TextUtils;

import app.base.core.util.ToastUtils;

public class UsernameInput extends BaseInputValidator {

    public UsernameInput() {
        hasError = false;
    }

    @Override
    public boolean hasError() {
        return hasError;
    }

    @Override
    public InputValidator validateRequired(String input) {
        // Once an earlier check has failed, no further toast is shown and the flag stays set.
        if (hasError) return this;
        hasError = TextUtils.isEmpty(input);
        if (hasError)
            ToastUtils.getInstance().show("请输入用户名");
        return this;
    }

    @Override
    public InputValidator validateFormat(String input) {
        return this;
    }


}
