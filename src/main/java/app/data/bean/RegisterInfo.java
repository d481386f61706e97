/*
 * Serializable registration form: name, phone, verification code, password, school, three region
 * picks, grade and class names.
 */
package app.data.bean;

import d.n.a.e.widget.CharIndexItem;

import java.io.Serializable;

public class RegisterInfo implements Serializable {

    public String userName;   //完整姓名
    public String phone;      //电话
    public String verifyCode; //验证码
    public String password;   //密码

    public SchoolInfo school;

    /**
     * All three region fields share the CharIndexItem type and start null.
     */
    public CharIndexItem province;
    public CharIndexItem city;
    public CharIndexItem town;

    public String gradeName;
    public String className;
}
