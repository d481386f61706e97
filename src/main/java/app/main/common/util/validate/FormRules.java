package app.main.common.util.validate;

import app.account.validate.DefaultInputValidator;
import app.account.validate.ValidationFilter;
import app.account.validate.ValidationMessages;
import app.base.core.util.ToastUtils;

/**
 * Chained checks of the account forms. The first failing check shows its toast and marks the
 * rule failed; later checks then skip. isValid returns true when a check failed.
 */
public class FormRules extends ValidationFilter {

    @Override
    public boolean isValid() {
        return failed;
    }

    /**
     * The phone must not be empty.
     */
    @Override
    public ValidationFilter validate(String phone) {
        return checkNotEmpty(phone, ValidationMessages.EMPTY_PHONE);
    }

    /**
     * The phone must be 11 digits starting with 1.
     */
    @Override
    public ValidationFilter validateFormat(String phone) {
        if (failed) {
            return this;
        }
        failed = !new DefaultInputValidator().isPhoneValid(phone);
        if (failed) {
            ToastUtils.getInstance().show(ValidationMessages.INVALID_PHONE);
        }
        return this;
    }

    public FormRules checkPhone(String phone) {
        validate(phone);
        validateFormat(phone);
        return this;
    }

    /**
     * The code must be exactly four digits.
     */
    public FormRules checkCode(String code) {
        checkNotEmpty(code, ValidationMessages.EMPTY_CODE);
        if (!failed && !code.matches("^\\d{4}$")) {
            failed = true;
            ToastUtils.getInstance().show(ValidationMessages.INVALID_CODE);
        }
        return this;
    }

    /**
     * 8 to 50 letters and digits, with at least one of each.
     */
    public FormRules checkPassword(String password) {
        checkNotEmpty(password, ValidationMessages.EMPTY_PASSWORD);
        checkPasswordPattern(password, ValidationMessages.PASSWORD_RULE);
        return this;
    }
}
