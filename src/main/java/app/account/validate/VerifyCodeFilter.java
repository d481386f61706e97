/*
 * Two-step check for a verification code: validate rejects null or empty, then validateFormat
 * demands exactly four digits; each step toasts on failure and is skipped once failed is set.
 */
package app.account.validate;

import android.text.TextUtils;

import app.base.core.util.ToastUtils;

public class VerifyCodeFilter extends ValidationFilter {

    private static final String TAG = "VerifyCodeFilter";

    @Override
    public boolean isValid() {
        return failed;
    }

    @Override
    public ValidationFilter validate(String verifyCode) {
        if (failed) {
            return this;
        }

        failed = TextUtils.isEmpty(verifyCode);
        if (failed) {
            ToastUtils.getInstance().show("请输入验证码");
        }
        return this;
    }

    @Override
    public ValidationFilter validateFormat(String verifyCode) {
        if (failed) {
            return this;
        }
        // Call validate first: its failure short-circuits this step, otherwise a null code throws
        // here. "12a4" and "12345" fail.
        failed = !verifyCode.matches("^\\d{4}$");
        if (failed) {
            ToastUtils.getInstance().show("请输入正确的验证码！");
        }
        return this;
    }
}
