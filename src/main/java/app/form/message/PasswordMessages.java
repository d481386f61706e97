/*
 * Fixed user-facing prompt texts shown when a password is set.
 */
package app.form.message;

public class PasswordMessages {
    public static final String pleaseSetPasswordMessage = "请按照要求设置密码！";
    public static final String passwordRequirementMessage = "密码需包含字母与数字，且密码长度需大于等于8位";
}
