/*
 * Base for chained field checks that share one failed flag: each check returns this, and once a
 * check fails every later one is skipped, so only the first failure's toast appears. For example,
 * checkNotEmpty("", m1).checkPasswordPattern(p, m2) shows m1 only. No method here resets the flag,
 * so an instance serves one pass.
 */
package app.account.validate;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.base.core.util.ToastUtils;

public abstract class ValidationFilter extends ValidationRule {
    public boolean failed = false;

    /**
     * 校验中为空的情况
     */
    public ValidationFilter checkNotEmpty(String content, String message) {
        if (failed) {
            return this;
        }
        failed = TextUtils.isEmpty(content);
        if (failed) {
            ToastUtils.getInstance().show(message);
        }
        return this;
    }

    /**
     * 校验密码格式
     */
    public ValidationFilter checkPasswordPattern(String password, @NonNull String message){
        if (failed) {
            return this;
        }
        // Same rule as DefaultInputValidator.isPasswordValid; emptiness is not checked here, so a
        // null password throws unless an earlier check already failed.
        failed = !password.matches("^(?=.*[0-9])(?=.*[a-zA-Z])([a-zA-Z0-9]{8,50})$");
        if (failed) {
            ToastUtils.getInstance().show(message);
        }
        return this;
    }

    public abstract ValidationFilter validateFormat(String text);

    public abstract ValidationFilter validate(String number);

}
