/*
 * Pairs a mobile number with an SMS code and has no authority field, unlike LoginRequest3.
 */
package app.model.request;

public class SmsLoginRequest{
    public String mobile;
    public String smsCode;

    public SmsLoginRequest(){

    }

    public SmsLoginRequest(String mobile, String smsCode){
        this.mobile = mobile;
        this.smsCode = smsCode;
    }
}
