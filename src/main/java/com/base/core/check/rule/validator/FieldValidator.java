package com.base.core.check.rule.validator;

import android.text.TextUtils;

import app.account.validate.DefaultInputValidator;
import app.account.validate.ValidationMessages;
import app.base.core.util.ToastUtils;
import app.form.validator.InputValidator;

/**
 * The phone field of the SMS code request: hasError() shows a toast and returns true when the
 * value set is empty or not a valid phone number.
 */
public class FieldValidator extends InputValidator {
    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean hasError() {
        if (TextUtils.isEmpty(value)) {
            ToastUtils.getInstance().show(ValidationMessages.EMPTY_PHONE);
            return true;
        }
        if (!new DefaultInputValidator().isPhoneValid(value)) {
            ToastUtils.getInstance().show(ValidationMessages.INVALID_PHONE);
            return true;
        }
        return false;
    }
}
