/*
 * Holds a reward code, a gift id and the user's name, phone and address split by province, city
 * and county; isFilter starts true.
 */
package app.model.request;

public class RewardAddressRequest {
    public boolean isFilter = true;
    public String rewardCode;
    public String userId;
    public String userName;
    public String phoneNo;
    public String cityId;
    public String cityName;
    public String countyId;
    public String countyName;
    public String provinceId;
    public String provinceName;
    public String userAddress;
    public String giftId;

}
