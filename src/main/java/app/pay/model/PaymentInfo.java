/*
 * Builds Alipay payment details from a parsed OrderInfoResponse, copying subject, amount, URLs and
 * product code from its order and setting body to the order number. buyerId, outTradeNo, tradeNo
 * and sellerId stay null, and extra is a new empty PaymentExtra.
 */
package app.pay.model;

/**
 * 支付信息
 * 支付宝用
 */
public class PaymentInfo {

    public String buyerId;

    public String outTradeNo;

    public String tradeNo;

    public String sellerId;

    public String totalAmount;

    public String subject;

    public String body;

    public String productCode;

    public String returnUrl;

    public String notifyUrl;

    public PaymentExtra extra;

    public static class PaymentExtra {
    }

    public PaymentInfo(OrderInfoResponse response) {
        subject = response.order.subject;
        body = response.order.orderNo;
        totalAmount = response.order.totalAmount;
        notifyUrl = response.order.notifyUrl;
        returnUrl = response.order.returnUrl;
        productCode = response.order.productCode;

        extra = new PaymentExtra();
    }
}
