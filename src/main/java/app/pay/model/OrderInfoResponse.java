package app.pay.model;

/**
 * The order in Alipay's result JSON, read after status "9000" to check the trade with the server.
 */
public class OrderInfoResponse {
    public OrderInfo order;

    public static class OrderInfo {
        public String orderNo;
        public String subject;
        public String totalAmount;
        public String notifyUrl;
        public String returnUrl;
        public String productCode;
    }
}
