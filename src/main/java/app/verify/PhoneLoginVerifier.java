/*
 * Applies the same per-name limit to verification-code logins, using its own LitePal table of
 * LoginPhoneVerifyBean rows and code-specific messages. verify allows or blocks a login from the
 * stored count and timestamps, verifyFail counts a wrong code and locks the name on the fifth
 * within ten minutes, and verifySuccess saves a fresh bean holding only the name over the row.
 */
package app.verify;

import com.module.base.util.verifycode.LoginPhoneVerifyBean;

import app.base.core.util.ToastUtils;

import app.log.LogUtils;

import org.litepal.LitePal;

public class PhoneLoginVerifier implements LoginVerifier {
    private LoginPhoneVerifyBean getLoginVerifyBean(String tag) {
        // Returns the first row for this name, or null when none exists; callers treat null as no
        // wrong codes so far.
        return LitePal.where("userName = ?", tag).findFirst(LoginPhoneVerifyBean.class);
    }

    private void reSaveTheLoginVerifyBean(String userName) {
        LoginPhoneVerifyBean loginVerifyBean = new LoginPhoneVerifyBean();
        loginVerifyBean.userName = userName;
        saveLoginVerifyBean(loginVerifyBean);
    }

    private void saveLoginVerifyBean(LoginPhoneVerifyBean loginVerifyBean) {
        // Updates the row matching the name, or inserts one if none exists, keeping a single
        // record per name.
        loginVerifyBean.saveOrUpdate("userName = ?", loginVerifyBean.userName);
    }

    @Override
    public boolean verify(String tag) {
        LoginPhoneVerifyBean loginVerifyBean = getLoginVerifyBean(tag);
        // No stored row means nothing has failed, so the code login may go ahead.
        if (loginVerifyBean == null) {
            return true;
        } else {
            LogUtils.log("test", "" + loginVerifyBean.toString());
            // Inside the ten-minute window a count of five or more blocks the login and shows the
            // lock message.
            if (System.currentTimeMillis() - loginVerifyBean.timeStamp <= 10 * 60 * 1000) {
                if (loginVerifyBean.times < 5) {
                    return true;
                } else {
                    ToastUtils.getInstance().show("你的账号已被锁定30分钟！");
                    return false;
                }
            } else {
                // Once the window has passed, fewer than five failures are not enough to block.
                if (loginVerifyBean.times < 5) {
                    return true;
                } else {
                    // A locked name stays blocked for thirty minutes after lockTimeStamp; e.g. 10
                    // minutes after locking returns false, 31 minutes after returns true.
                    if (System.currentTimeMillis() - loginVerifyBean.lockTimeStamp < 30 * 60 * 1000) {
                        ToastUtils.getInstance().show("你的账号已被锁定30分钟！");
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        }
    }

    @Override
    public void verifyFail(String userName) {
        LoginPhoneVerifyBean loginVerifyBean = getLoginVerifyBean(userName);
        if (loginVerifyBean == null) {
            //尚无记录,新建一条记录
            LoginPhoneVerifyBean loginVerifyBeanTemp = new LoginPhoneVerifyBean();
            loginVerifyBeanTemp.userName = userName;
            loginVerifyBeanTemp.times = 1;
            saveLoginVerifyBean(loginVerifyBeanTemp);
            ToastUtils.getInstance().show("请输入正确的验证码");
            return;
        } else {
            // A failure after the window has expired starts a new count of 1 instead of adding to
            // old failures.
            if (System.currentTimeMillis() - loginVerifyBean.timeStamp > 10 * 60 * 1000) {
                //超出有效时间,用新记录覆盖旧记录
                LoginPhoneVerifyBean loginVerifyBeanTemp = new LoginPhoneVerifyBean();
                loginVerifyBeanTemp.userName = userName;
                loginVerifyBeanTemp.times = 1;
                saveLoginVerifyBean(loginVerifyBeanTemp);
                ToastUtils.getInstance().show("请输入正确的验证码");
                return;
            } else {
                //有效时间内,继续累加错误次数
                if (loginVerifyBean.times == 4) {
                    loginVerifyBean.times = loginVerifyBean.times + 1;
                    loginVerifyBean.lockTimeStamp = System.currentTimeMillis();
                    saveLoginVerifyBean(loginVerifyBean);

                    ToastUtils.getInstance().show("你的账号已被锁定30分钟！");
                } else {
                    loginVerifyBean.times = loginVerifyBean.times + 1;
                    // The third wrong code shows a warning about the five-failure lock; any other
                    // count shows the plain message.
                    if (loginVerifyBean.times == 3) {
                        ToastUtils.getInstance().show("注意！连续5次输入错误验证码，您的账号将会锁定30分钟！");
                    } else {
                        ToastUtils.getInstance().show("请输入正确的验证码");
                    }
                    saveLoginVerifyBean(loginVerifyBean);

                }

                return;
            }
        }
    }

    @Override
    public void verifySuccess(String tag) {
        // Success replaces the row with a bean that has only the name set.
        reSaveTheLoginVerifyBean(tag);
    }
}
