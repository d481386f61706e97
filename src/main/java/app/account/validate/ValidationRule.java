/*
 * Base of NetworkRule and the filters, whose isValid returns true when a check fails.
 */
package app.account.validate;

public abstract class ValidationRule {
    public abstract boolean isValid();
}
