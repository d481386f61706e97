/*
 * Public gift, phone, user and reward code fields; isFilter starts true.
 */
package app.model.request;

public class GiftRequest {
    public String giftId;
    public String phoneNo;
    public String userId;
    public String rewardCode;
    public boolean isFilter = true;
}
