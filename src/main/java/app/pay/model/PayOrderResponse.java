/*
 * Gson target for the Alipay app-pay response: a status code and message, plus data whose
 * orderString PaymentFlow passes to PayTask.payV2.
 */
package app.pay.model;

/**
 * 支付宝支付订单实体
 */
public class PayOrderResponse {

    public int code;
    public String message;
    public PayOrderData data;

    public static class PayOrderData {

        /**
         * 上游订单号
         */
        public String orderId;

        /**
         * 订单字符串
         */
        public String orderString;

        /**
         * 订单金额
         */
        public double amount;

        /**
         * 支付类型
         */
        public int type;
    }
}
