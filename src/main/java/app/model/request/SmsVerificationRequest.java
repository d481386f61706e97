/*
 * Carries a mobile number, an SMS code and a verType string. It can be built empty and filled
 * through the setters, or set in one call.
 */
package app.model.request;

/**
 * 手机验证请求Model
 */
public class SmsVerificationRequest {

    private String mobile;
    private String smsCode;
    private String verType;

    public SmsVerificationRequest() {

    }

    public String getMobile() {
        return mobile;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getVerType() {
        return verType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setVerType(String verType) {
        this.verType = verType;
    }

    /**
     * Stores the three arguments as given; nothing here checks the code or the verType value.
     */
    public SmsVerificationRequest(String mobile, String smsCode, String verType) {
        this.mobile = mobile;
        this.smsCode = smsCode;
        this.verType = verType;
    }
}
