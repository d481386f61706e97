/*
 * Limits password login attempts per user name with one LitePal row per name holding a failure
 * count, a timestamp and a lock timestamp. verify reads the row to allow or block a login,
 * verifyFail adds a failure and locks the name at the fifth, and verifySuccess saves a fresh bean
 * holding only the name over the row.
 */
package app.verify;

import android.util.Log;

import com.module.base.util.verifycode.LoginVerifyBean;

import app.base.core.util.ToastUtils;

import org.litepal.LitePal;

public class PasswordLoginVerifier implements LoginVerifier {
    private LoginVerifyBean getLoginVerifyBean(String tag) {
        // LitePal's findFirst returns null when no row has this name, which both verify and
        // verifyFail treat as no earlier failures.
        return LitePal.where("userName = ?", tag).findFirst(LoginVerifyBean.class);
    }

    private void reSaveTheLoginVerifyBean(String userName) {
        LoginVerifyBean loginVerifyBean = new LoginVerifyBean();
        loginVerifyBean.userName = userName;
        saveLoginVerifyBean(loginVerifyBean);
    }

    private void saveLoginVerifyBean(LoginVerifyBean loginVerifyBean) {
        // saveOrUpdate updates rows whose userName matches, or inserts this bean if none match, so
        // each name stays on a single row.
        loginVerifyBean.saveOrUpdate("userName = ?", loginVerifyBean.userName);
    }

    @Override
    public boolean verify(String tag) {
        LoginVerifyBean loginVerifyBean = getLoginVerifyBean(tag);
        // No row means no recorded failures, so the login may proceed.
        if (loginVerifyBean == null) {
            return true;
        } else {
            Log.e("test", "" + loginVerifyBean.toString());
            // Within ten minutes of the row's timestamp, five or more failures block the login.
            if (System.currentTimeMillis() - loginVerifyBean.timeStamp <= 10 * 60 * 1000) {
                if (loginVerifyBean.times < 5) {
                    return true;
                } else {
                    ToastUtils.getInstance().show("你的账号已被锁定30分钟！");
                    return false;
                }
            } else {
                // Outside that window, fewer than five failures always pass.
                if (loginVerifyBean.times < 5) {
                    return true;
                } else {
                    // With five or more failures the block lasts thirty minutes from
                    // lockTimeStamp: a check 29 minutes after locking fails, one 30 minutes after
                    // passes.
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
        LoginVerifyBean loginVerifyBean = getLoginVerifyBean(userName);
        if (loginVerifyBean == null) {
            //尚无记录,新建一条记录
            LoginVerifyBean loginVerifyBeanTemp = new LoginVerifyBean();
            loginVerifyBeanTemp.userName = userName;
            loginVerifyBeanTemp.times = 1;
            saveLoginVerifyBean(loginVerifyBeanTemp);
            ToastUtils.getInstance().show("账号或密码错误，请重新输入");
            return;
        } else {
            // Past the ten-minute window the old failures are dropped and the count starts again
            // at 1.
            if (System.currentTimeMillis() - loginVerifyBean.timeStamp > 10 * 60 * 1000) {
                //超出有效时间,用新记录覆盖旧记录
                LoginVerifyBean loginVerifyBeanTemp = new LoginVerifyBean();
                loginVerifyBeanTemp.userName = userName;
                loginVerifyBeanTemp.times = 1;
                saveLoginVerifyBean(loginVerifyBeanTemp);
                ToastUtils.getInstance().show("账号或密码错误，请重新输入");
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
                    // On reaching 3 the user is warned that five failures lock the account; other
                    // counts get the plain error.
                    if (loginVerifyBean.times == 3) {
                        ToastUtils.getInstance().show("注意！连续5次输入错误密码，您的账号将会锁定30分钟！");
                    } else {
                        ToastUtils.getInstance().show("账号或密码错误，请重新输入");
                    }
                    saveLoginVerifyBean(loginVerifyBean);

                }

                return;
            }
        }
    }

    @Override
    public void verifySuccess(String tag) {
        // Saves a bean holding only the name over the existing row, replacing the failure record.
        reSaveTheLoginVerifyBean(tag);
    }
}
