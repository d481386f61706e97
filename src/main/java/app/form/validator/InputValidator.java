/*
 * Base type whose only member reports whether validation found an error.
 */
package app.form.validator;

public abstract class InputValidator {
    public abstract boolean hasError();

}
