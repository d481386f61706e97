package app.pay;

/**
 * Set while a WeChat payment request is out, so the WeChat result screen does not report it as a
 * share.
 */
public class PaymentState {
    public static boolean paying;
}
