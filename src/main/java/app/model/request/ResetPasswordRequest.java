/*
 * Carries a mobile number, new password and SMS code for a password reset, in private fields with
 * getters and setters.
 */
package app.model.request;

public class ResetPasswordRequest{
    private String mobile;
    private String newPassword;
    private String smsCode;
    public String getMobile() {
        return mobile;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    /**
     * Leaves all three fields null, for filling through the setters.
     */
    public ResetPasswordRequest(){

    }

    /**
     * Stores the arguments as given, in the order mobile, newPassword, smsCode, with no checks.
     */
    public ResetPasswordRequest(String mobile, String newPassword, String smsCode){
        this.mobile = mobile;
        this.newPassword = newPassword;
        this.smsCode = smsCode;
    }
}
