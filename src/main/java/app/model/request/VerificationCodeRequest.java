/*
 * Requests an SMS verification code for a mobile number, with verType choosing the purpose from
 * three string constants.
 */
package app.model.request;

public class VerificationCodeRequest {
    public static final String LOGIN = "login";
    public static final String REGISTER = "userRegister";
    public static final String PASSWORD = "updatePassword";

    private String mobile;
    private String verType;

    public String getMobile() {
        return mobile;
    }

    public String getVerType() {
        return verType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerType(String verType) {
        this.verType = verType;
    }

    public VerificationCodeRequest() {
    }

    /**
     * verType is not checked against the constants, so any string is stored as given.
     */
    public VerificationCodeRequest(String mobile, String verType) {
        this.mobile = mobile;
        this.verType = verType;
    }

    /**
     * Static accessors exist only for PASSWORD and REGISTER; LOGIN is read through the constant
     * itself.
     */
    public static String getPASSWORD() {
        return PASSWORD;
    }

    public static String getREGISTER() {
        return REGISTER;
    }
}
