/*
 * States sent to PaymentCallback: Start first, then Success or Failer.
 */
package payment.result;

public enum PaymentStatus {
    Success,Failer,Start;

}
