/*
 * Gson target for the trade-details response; PaymentFlow treats detail.state 1 as confirmed and
 * reports tradeNo, with message as the failure text.
 */
package app.pay.model;

/**
 * 交易信息
 */
public class TradeDetailResponse {
    public int code;
    public String message;
    public TradeDetail detail;

    /**
     * 交易信息实体
     */
    public static class TradeDetail {
        public String partnerId;
        public String status;
        public String tradeNo;
        public String orderId;
        public String sign;
        public String timestamp;
        public Object payload;
        public int state;
    }
}
