/*
 * Field checks for account forms; each returns a boolean verdict for one input string.
 */
package app.account.validate;

public interface InputValidator {

    boolean isPasswordValid(String password);

    boolean isEmptyText(String text);

    boolean isPhoneValid(String phone);

    boolean isAccountEmpty(String account);

    boolean isCodeEmpty(String text);

    boolean isCodeValid(String text);
}
