package app.main.common.util.validate;

/**
 * The phone checks of FormRules, one step at a time.
 */
public class PhoneRules extends FormRules {

    public PhoneRules notEmpty(String phone) {
        validate(phone);
        return this;
    }

    public PhoneRules validPhone(String phone) {
        validateFormat(phone);
        return this;
    }
}
