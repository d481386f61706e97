package app.main.common.helper.validate;

import app.main.common.util.validate.FormRules;

/**
 * The phone and code checks of FormRules, for the password recovery form.
 */
public class AccountRule extends FormRules {

    public AccountRule withPhone(String phone) {
        checkPhone(phone);
        return this;
    }

    public AccountRule withCode(String code) {
        checkCode(code);
        return this;
    }
}
