package app.form.validator;

import app.account.validate.DefaultInputValidator;

/**
 * A phone number is valid when it is 11 digits starting with 1 (the rule of
 * DefaultInputValidator.isPhoneValid).
 */
public class PhoneNumberChecker {

    public boolean isInvalid(String phone) {
        return !new DefaultInputValidator().isPhoneValid(phone);
    }
}
