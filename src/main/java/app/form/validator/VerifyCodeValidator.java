/*
 * Checks a verification code: first that it is present, then that it is exactly four digits, with
 * a toast for the first failure.
 */
package app.form.validator;

import android.text.TextUtils;

import app.base.core.util.ToastUtils;

public class VerifyCodeValidator extends BaseInputValidator {


    private static final String TAG = "VerifyCodeFilter";


    @Override
    public boolean hasError() {
        return hasError;
    }

    @Override
    public InputValidator validateRequired(String input) {
        if (hasError)
            return this;
        hasError = TextUtils.isEmpty(input);
        if (hasError)
            ToastUtils.getInstance().show("请输入验证码");
        return this;
    }

    /**
     * Call this after validateRequired: a null or empty input sets the flag there, so matches is
     * never reached with null.
     */
    @Override
    public InputValidator validateFormat(String input) {
        if (hasError) {
            return this;
        }
        // "1234" passes; "123" and "12a4" fail.
        String regex = "^\\d{4}$";
        hasError = !input.matches(regex);
        if (hasError)
            ToastUtils.getInstance().show("请输入正确的验证码！");
        return this;
    }

}
