/*
 * Response whose data holds an order's id and number, its total price as a String, a long
 * createTime and an int payType.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class OrderResponse extends BaseResponse {
    public OrderData data;
    public static class OrderData{
        public String id;
        public String orderNo;
        public String totalSalePrice;
        public long createTime;
        public int payType;
    }
}
