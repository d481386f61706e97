package payment.result;

/**
 * Receives Start before a payment request is sent, then Success or Failer from the result handler.
 */
public interface PaymentCallback {
    /**
     *
     * @param status 支付状态
     * @param msg 支付返回信息
     */
    void onResult(PaymentStatus status, String msg);
}
