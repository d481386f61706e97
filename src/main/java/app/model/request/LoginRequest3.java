/*
 * Serializable login body that carries the mobile number, password, SMS code and an authority
 * role.
 */
package app.model.request;

import java.io.Serializable;

public class LoginRequest3 implements Serializable{
    public String authority;
    public String mobile;
    public String password;
    public String smsCode;

    public LoginRequest3(){

    }

    /**
     * Always sets authority to "ROLE_Student"; the no-argument constructor leaves it null.
     */
    public LoginRequest3(String mobile, String password, String smsCode){
        this.authority = "ROLE_Student";
        this.mobile = mobile;
        this.password = password;
        this.smsCode = smsCode;
    }


}
