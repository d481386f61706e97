/*
 * Single-method contract that says whether a given input string passes.
 */
package app.form.message;

public interface Validator {
    boolean validate(String input);
}
