/*
 * Response whose data holds one user address: ids for the record, user, province, city and county,
 * their names, a phone number, a user name and two address strings.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class UserAddressResponse extends BaseResponse {
    public UserAddress data;

    public static class UserAddress {
        public String id;
        public String userId;
        public String userAddress;
        public String cityId;
        public String countyId;
        public String provinceId;
        public String countyName;
        public String cityName;
        public String phoneNo;
        public String userName;
        public String cityAddress;
        public String provinceName;
    }
}
