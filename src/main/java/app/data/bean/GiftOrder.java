/*
 * Gift exchange record. getCode picks which stored code applies based on type.
 */
package app.data.bean;

//礼物兑换
public class GiftOrder {
    public int type;

    public String giftName;

    public String coverUrl;

    public String exchangeCode;

    public String courierReceipt;

    public String addressId;

    public String phoneNo;

    public String validityTime;

    public int status;

    public int price;

    /**
     * Type 1 returns courierReceipt, type 3 returns exchangeCode, and every other type returns an
     * empty string. The chosen field may itself be null.
     */
    public String getCode() {
        if(1 == type) {
            return courierReceipt;
        }else if(3 == type){
            return exchangeCode;
        }
        return "";
    }
}
