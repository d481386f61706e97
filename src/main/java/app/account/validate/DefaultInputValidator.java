/*
 * Stateless regex and emptiness tests for login and registration fields; unlike the
 * ValidationFilter chain, nothing here shows a toast.
 */
package app.account.validate;

import android.text.TextUtils;

public class DefaultInputValidator implements InputValidator {
    @Override
    public boolean isPasswordValid(String password) {
        //校验长度为8-50位、同时包含字母和数字
        String regex = "^(?=.*[0-9])(?=.*[a-zA-Z])([a-zA-Z0-9]{8,50})$";
        // Needs at least one digit and one ASCII letter, letters and digits only, length 8 to 50:
        // "abc12345" passes, "abcdefgh" and "abc_1234" fail; a null password throws.
        return password.matches(regex);
    }

    @Override
    public boolean isEmptyText(String text) {
        return TextUtils.isEmpty(text);
    }

    @Override
    public boolean isPhoneValid(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            String regex = "^1\\d{10}$";
            return phone.matches(regex);
        }
        return false;
    }

    @Override
    public boolean isAccountEmpty(String account) {
        return TextUtils.isEmpty(account);
    }

    @Override
    public boolean isCodeEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    @Override
    public boolean isCodeValid(String text) {
        // Counts characters only, so "ab12" passes here while VerifyCodeFilter demands four
        // digits.
        return !isEmptyText(text) && text.length() == 4;
    }

}
