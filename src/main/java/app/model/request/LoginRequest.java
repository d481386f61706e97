/*
 * Holds the four login fields as public strings, each set once from the constructor argument of
 * the same name.
 */
package app.model.request;

/**
 * The password login body.
 */
public class LoginRequest {
    public String authority;
    public String smsCode;
    public String password;
    public String username;

    public LoginRequest(String authority, String smsCode, String password, String username) {
        this.authority = authority;
        this.smsCode = smsCode;
        this.password = password;
        this.username = username;
    }
}
