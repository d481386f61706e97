package app.api.response;

/**
 * The reply of the SMS-code login; it has the same shape as the password login's GroupData.
 */
public class LoginByCodeResult extends GroupData {
}
