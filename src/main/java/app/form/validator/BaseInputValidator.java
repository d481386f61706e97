/*
 * Chainable input checks that share one sticky error flag. Once the flag is set, each check does
 * nothing; otherwise a check sets the flag and shows a toast when its input fails.
 */
package app.form.validator;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.base.core.util.ToastUtils;

public abstract class BaseInputValidator extends InputValidator {
    public boolean hasError = false;

    public InputValidator checkNotEmpty(String input, @NonNull String meesage) {
        if (hasError)
            return this;
        hasError = TextUtils.isEmpty(input);
        if (hasError)
            ToastUtils.getInstance().show(meesage);
        return this;
    }

    public InputValidator checkPattern(String input, @NonNull String message) {
        if (hasError) {
            return this;
        }
        // Needs at least one digit and one ASCII letter, only those characters, and a length of 8
        // to 50: "abc12345" passes, "abcdefgh" fails.
        String regex = "^(?=.*[0-9])(?=.*[a-zA-Z])([a-zA-Z0-9]{8,50})$";
        hasError = !input.matches(regex);
        if (hasError)
            ToastUtils.getInstance().show(message);
        return this;
    }

    public abstract InputValidator validateRequired(String input);

    public abstract InputValidator validateFormat(String input);
}
