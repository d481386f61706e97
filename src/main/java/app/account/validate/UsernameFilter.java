/*
 * Filter that fails on an empty username; as in the other filters, isValid reports the failed
 * flag, so true means the check did not pass.
 */
package app.account.validate;

import android.text.TextUtils;

import app.base.core.util.ToastUtils;

public class UsernameFilter extends ValidationFilter {

    public UsernameFilter() {
        super();
        this.failed = false;
    }

    @Override
    public boolean isValid() {
        return failed;
    }

    /**
     * 此处无需实现格式校验
     */
    @Override
    public ValidationFilter validateFormat(String username) {
        return this;
    }

    @Override
    public ValidationFilter validate(String username) {
        if (failed) {
            return this;
        }

        // Null and empty both fail, with a toast prompting for the username.
        failed = TextUtils.isEmpty(username);
        if (failed) {
            ToastUtils.getInstance().show("请输入用户名");
        }
        return this;
    }
}
