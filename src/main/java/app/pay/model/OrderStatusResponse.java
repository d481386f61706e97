package app.pay.model;

/**
 * Reply of the WeChat pay path: the order id and the payload that becomes the WeChat PayReq.
 */
public class OrderStatusResponse {
    public int code;
    public String message;
    public OrderStatusData data;

    public static class OrderStatusData {
        public String orderId;
        public Object payload;
    }
}
