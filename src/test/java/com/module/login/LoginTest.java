/*
 * Exercises the login screen against the backend server. Password login with a complete profile
 * goes home, and with an incomplete one it goes to profile completion. Wrong passwords are counted
 * per user name in a LitePal LoginVerifyBean until the account locks. SMS login passes the swipe
 * captcha and uses a code read back from the server. The settings bridge's log-out and forced
 * re-login both end on the login screen. Each test starts from loginScreen(), which relaunches
 * with a cleared state.
 */
package com.module.login;

import static com.module.login.LoginFlow.click;
import static com.module.login.LoginFlow.launch;
import static com.module.search.AppStart.open;
import static com.module.search.AppStart.started;
import static com.module.login.LoginFlow.solveCaptcha;
import static com.module.login.LoginFlow.type;
import static com.module.login.LoginFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.module.base.base.EasyWebActivity;
import com.module.base.util.web.method.JsMethodByView;
import com.module.base.util.verifycode.LoginPhoneVerifyBean;
import com.module.base.util.verifycode.LoginVerifyBean;
import com.module.login.presenter.activity.LoginActivity;
import com.module.login.presenter.activity.PhoneLoginActivity;
import com.module.login.presenter.activity.RegisterPerfectActivity;
import com.module.search.AppStart;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.config.UserSession;
import app.util.AppPreferences;
import app.webpath.WebAppUrls;

/** Jobs 3, 4 and 12: password login (lockout, incomplete profile), SMS login, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Compared as a class name, because home is only checked as the component of the started
     * intent and is never opened here.
     */
    private static final String HOME = "com.calnelin.reader.presenter.activity.HomeActivity";

    @BeforeClass
    public static void start() throws Exception {
        // One server for the class; LoginFlow keeps it, so tests can read the SMS codes it sent.
        LoginFlow.startServer();
    }

    private static Activity loginScreen() {
        // Guide and protocol are marked seen, so the next screen the launcher starts is the plain
        // login form, with no notice dialog over it.
        launch(true, true);
        return open(started());
    }

    @Test
    public void passwordLoginOpensHome() {
        Activity login = loginScreen();
        // The visitor's evaluation entry shows as the server's flags say.
        assertTrue(waitFor(() -> LoginFlow.view(login, "iv_evaluate").getVisibility() == android.view.View.VISIBLE));
        com.module.search.AppStart.shot(login);
        type(login, "et_phone", "student1");
        type(login, "et_password", "123456");
        click(login, "btn_password_login");
        // A correct password for student1 starts home directly, with no completion step, and
        // stores the session checked below.
        assertEquals(HOME, started().getComponent().getClassName());
        assertTrue(AppPreferences.isLoggedIn());
        assertEquals("u-s1", UserSession.getCurrentUser().userId);
    }

    @Test
    public void incompleteProfileGoesToCompletion() {
        Activity login = loginScreen();
        type(login, "et_phone", "student2");
        type(login, "et_password", "123456");
        click(login, "btn_password_login");
        // The same login for student2 starts the completion screen instead, and the login screen
        // finishes rather than staying underneath.
        assertEquals(RegisterPerfectActivity.class, open(started()).getClass());
        assertTrue(login.isFinishing());
    }

    /**
     * Wrong passwords, each from a new start (the button takes one tap in 5 s): the 3rd warns, the
     * 5th locks the account, and the next attempt is refused before any request.
     */
    @Test
    public void wrongPasswordsCountTowardTheLockout() {
        // These are the expected toasts per attempt, in order. Each attempt uses a new login
        // activity, so the count has to persist outside the screen, in the LitePal table checked
        // at the end.
        String wrong = "账号或密码错误，请重新输入";
        String locked = "你的账号已被锁定30分钟！";
        for (String toast : new String[]{wrong, wrong, "注意！连续5次输入错误密码，您的账号将会锁定30分钟！", wrong, locked, locked}) {
            Activity login = loginScreen();
            // Clearing the last toast keeps waitFor from returning the previous attempt's text.
            ShadowToast.reset();
            type(login, "et_phone", "student1");
            type(login, "et_password", "wrong1");
            click(login, "btn_password_login");
            assertEquals(toast, waitFor(ShadowToast::getTextOfLatestToast));
        }
        // Five, not six: the sixth attempt is refused before it reaches the counter, so times
        // stops at the lock.
        assertEquals(5, LitePal.where("userName = ?", "student1").findFirst(LoginVerifyBean.class).times);
    }

    /** A lock set five minutes ago still refuses the right password once the 10-minute window has passed: it lasts 30 minutes. */
    @Test
    public void aLockStillHoldsAfterFiveMinutes() {
        Activity login = loginScreen();
        // This is a hand-written lock row. There are 5 failures, and the first was 11 minutes ago,
        // which is past the 10-minute window. The lock was set 5 minutes ago, so it is still
        // within its 30 minutes.
        LoginVerifyBean lock = new LoginVerifyBean();
        lock.userName = "student6";
        lock.times = 5;
        lock.timeStamp = System.currentTimeMillis() - Duration.ofMinutes(11).toMillis();
        lock.lockTimeStamp = System.currentTimeMillis() - Duration.ofMinutes(5).toMillis();
        lock.save();
        ShadowToast.reset();
        type(login, "et_phone", "student6");
        type(login, "et_password", "123456");
        click(login, "btn_password_login");
        assertEquals("你的账号已被锁定30分钟！", waitFor(ShadowToast::getTextOfLatestToast));
        // The right password was refused and no session was stored.
        assertFalse(AppPreferences.isLoggedIn());
    }

    @Test
    public void smsLoginWithTheSwipeCaptcha() throws Exception {
        click(loginScreen(), "tv_phone_login");
        Activity phone = open(started());
        assertEquals(PhoneLoginActivity.class, phone.getClass());
        com.module.search.AppStart.shot(phone);
        type(phone, "et_phone", "13800000002");
        // Asking for a code opens the swipe captcha; solving it lets the request go out, and the
        // server records the code sent to this number for the login purpose.
        click(phone, "tv_code");
        solveCaptcha();
        String code = waitFor(() -> LoginFlow.server.smsCode("13800000002", "login"));

        // Types a code certain to differ from the real one (1111 when the real one is 0000,
        // otherwise 0000), so the wrong-code path runs.
        type(phone, "et_note_verify_code", code.equals("0000") ? "1111" : "0000");
        click(phone, "btn_password_login");
        assertEquals("请输入正确的验证码", waitFor(ShadowToast::getTextOfLatestToast));
        // The failed code is counted per phone number in LoginPhoneVerifyBean, apart from the
        // password counter.
        assertEquals(1, LitePal.where("userName = ?", "13800000002").findFirst(LoginPhoneVerifyBean.class).times);

        // With the right code on the same screen, login goes home as u-s1, the account this number
        // belongs to.
        type(phone, "et_note_verify_code", code);
        click(phone, "btn_password_login");
        assertEquals(HOME, started().getComponent().getClassName());
        assertTrue(AppPreferences.isLoggedIn());
        assertEquals("u-s1", UserSession.getCurrentUser().userId);
    }

    /** The settings page's log-out call and the forced re-login both end on the login screen. */
    @Test
    public void logOutAndForcedReloginReturnToLogin() throws Exception {
        // teacher1 logs in first, so log-out has a session to clear.
        Activity login = loginScreen();
        type(login, "et_phone", "teacher1");
        type(login, "et_password", "123456");
        click(login, "btn_password_login");
        assertEquals(HOME, started().getComponent().getClassName());

        // Mine's gear opens the settings page; its log-out button calls the bridge.
        EasyWebActivity.start(login, WebAppUrls.buildInstallUrl());
        Activity settings = open(started());
        // The bridge is built directly on the settings activity, so its log-out and re-login
        // methods run without a web page calling them.
        JsMethodByView bridge = new JsMethodByView(null, (FragmentActivity) settings, null);
        bridge.exitLogin();
        // Log-out starts the login screen, clears the logged-in flag and the push account, and
        // finishes the settings page.
        Activity again = open(started());
        assertEquals(LoginActivity.class, again.getClass());
        assertFalse(AppPreferences.isLoggedIn());
        assertNull(PushServiceFactory.getCloudPushService().getAccount());
        assertTrue(settings.isFinishing());

        bridge.reLogin();
        // For the forced re-login, the started intent is resolved through the package manager,
        // which finds the login activity whether or not the intent names it directly; a toast
        // tells the user they were signed out.
        Intent forced = started();
        assertEquals("您的账号已经退出，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                AppStart.app().getPackageManager().resolveActivity(forced, 0).activityInfo.name);
    }
}
