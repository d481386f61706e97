/*
 * Carries login details: an authority string, mobile number, password, SMS code and a
 * userManagement int. Public constants hold role strings and int values named APP, EINK and WEB;
 * nothing here checks the fields against them.
 */
package app.model.request;

public class LoginRequest2 {
    public static final int APP = 5;
    private String authority;
    public static final int EINK = 2;
    public static final String ROLE_OTHER = "ROLE_Other";
    public static final String ROLE_READ_CLUB = "ROLE_ReadClub";
    public static final String ROLE_STUDENT = "ROLE_Student";
    public static final String ROLE_TEACHER = "ROLE_Teacher";
    public static final int WEB = 3;
    private String mobile;
    private String password;
    private String smsCode;
    private int userManagement;

    /**
     * Leaves userManagement at 0 until setUserManagement is called, unlike the four-argument form.
     */
    public LoginRequest2() {
    }

    public String getAuthority() {
        return authority;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public int getUserManagement() {
        return userManagement;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setUserManagement(int userManagement) {
        this.userManagement = userManagement;
    }

    /**
     * Always sets userManagement to APP, which is 5, so WEB or EINK must be set afterwards through
     * the setter.
     */
    public LoginRequest2(String authority, String mobile, String password, String smsCode) {
        this.authority = authority;
        this.mobile = mobile;
        this.password = password;
        this.smsCode = smsCode;
        this.userManagement = APP;
    }
}
