/*
 * Toast texts for account forms: prompts for an empty or invalid password, account, verification
 * code and phone. PASSWORD_RULE and PASSWORD_FORMAT are two distinct password messages.
 */
package app.account.validate;

public class ValidationMessages {

    public static final String PASSWORD_RULE = "请按照密码规则设置密码！";
    public static final String PASSWORD_FORMAT = "密码需包含字母与数字，且密码长度需大于等于8位";
    public static final String EMPTY_PASSWORD = "请输入密码";
    public static final String EMPTY_ACCOUNT = "请输入账号";
    public static final String EMPTY_CODE = "请输入验证码";
    public static final String INVALID_CODE = "请输入正确的验证码！";
    public static final String EMPTY_PHONE = "请输入手机号";
    public static final String INVALID_PHONE = "请输入合法的手机号！";

}
