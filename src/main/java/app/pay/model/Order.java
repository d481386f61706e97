/*
 * Holds a payment order as an id, an integer status, a list of line items and optional payment
 * parameters. PaymentFlow serializes the whole object with Gson as the request body, so every
 * field becomes part of the posted JSON, including the nested items and params. OrderItem carries
 * name, id, description, quantity and price. PaymentParams mirrors the string fields of the WeChat
 * PayReq that PaymentFlow builds.
 */
package app.pay.model;

import java.util.ArrayList;
import java.util.List;

public class Order {

    private String orderId;

    private int status;

    private List<OrderItem> items;

    private PaymentParams params;

    /**
     * A new order starts with status 0, an empty mutable item list and null params, so getParams
     * returns null until setParams is called.
     */
    public Order(String orderId) {
        this.orderId = orderId;
        this.status = 0;
        items = new ArrayList<>();
    }

    public PaymentParams getParams() {
        return params;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public int getStatus() {
        return status;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setParams(PaymentParams params) {
        this.params = params;
    }

    /**
     * Stores the given list reference rather than a copy, so later changes to that list show
     * through getItems; passing null makes getItems return null.
     */
    public void setItems(List<OrderItem> items) {
        this.items = items;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public static class PaymentParams {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String nonceStr;
        public String timestamp;
        public String sign;
        public String packageValue;

        public PaymentParams(String appId, String partnerId, String prepayId, String nonceStr, String timestamp, String sign, String packageValue) {
            this.appId = appId;
            this.partnerId = partnerId;
            this.prepayId = prepayId;
            this.nonceStr = nonceStr;
            this.timestamp = timestamp;
            this.sign = sign;
            this.packageValue = packageValue;
        }
    }

    public static class OrderItem {
        /**
         * 商品名称
         */
        private String goodsName;

        /**
         * 产品编号
         */
        private String goodsId;

        /**
         * 产品额外描述
         */
        private String description;

        /**
         * 购买数量
         */
        private int quantity;

        /**
         * 商品总额
         */
        private double price;

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public int getQuantity() {
            return quantity;
        }

        public double getPrice() {
            return price;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Returns the same stored value as getPrice without applying quantity: an item with price
         * 10.0 and quantity 3 reports 10.0.
         */
        public double getTotalPrice() {
            return price;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        /**
         * Overload resolution sends int arguments here. setPrice(5) stores 5.0, the same value
         * that setPrice(5.0) or setPriceWhole(5) would store.
         */
        public void setPrice(int price) {
            this.price = price;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setPriceWhole(int priceWhole) {
            this.price = priceWhole;
        }

        public OrderItem(String goodsName, String goodsId, double price, int quantity) {
            this.goodsName = goodsName;
            this.goodsId = goodsId;
            this.price = price;
            this.quantity = quantity;
        }

        /**
         * Quantity defaults to 1 and description stays null.
         */
        public OrderItem(String goodsName, String goodsId, double price) {
            this.goodsName = goodsName;
            this.goodsId = goodsId;
            this.price = price;
            quantity = 1;
        }

        /**
         * This constructor is chosen over the price constructor when the third argument is a
         * String. Price keeps its default 0.0 and quantity is set to 2.
         */
        public OrderItem(String goodsName, String goodsId, String description) {
            this.goodsName = goodsName;
            this.goodsId = goodsId;
            this.quantity = 2;
            this.description = description;
        }
    }
}
