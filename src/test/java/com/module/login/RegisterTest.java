/*
 * Drives phone registration and password setup under Robolectric against a local backend that is
 * started once for the class. registerScreen and register chain the steps from the login screen's
 * new-user link through the phone, the captcha and the SMS code. Each navigating click is followed
 * by open(started()) to get the screen it started, so a test must click before it opens the next
 * screen. The code typed into the form comes from what LoginFlow.server recorded, so the tests can
 * check what the app sent on to the next screens.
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
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.module.login.presenter.activity.PasswordActivity;
import com.module.login.presenter.activity.RegisterActivity;
import com.module.login.presenter.activity.RegisterPerfectActivity;
import com.module.search.AppStart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.config.UserSession;

/** Jobs 5 and 6: register a phone number with an SMS code, then set the password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void start() throws Exception {
        // Every flow below reads SMS codes from LoginFlow.server, so the server has to be running
        // before any test launches the app.
        LoginFlow.startServer();
    }

    /** Login → new user: the register screen. */
    private static Activity registerScreen() {
        launch(true, true);
        // The register screen is reached through the login screen's new-user link, and the
        // activity returned is whatever that click started.
        click(open(started()), "tv_new_user");
        return open(started());
    }

    /** Login → new user → the phone, the swipe captcha, the SMS code → next step. */
    private static Activity register(String phone) throws Exception {
        Activity register = registerScreen();
        assertEquals(RegisterActivity.class, register.getClass());
        com.module.search.AppStart.shot(register);
        type(register, "et_register_phone", phone);
        click(register, "tv_code");
        solveCaptcha();
        // The code is the one the server recorded for this phone with the userRegister purpose;
        // waitFor keeps polling until the lookup gives a value, because the send request finishes
        // after the click.
        String code = waitFor(() -> LoginFlow.server.smsCode(phone, "userRegister"));
        type(register, "et_note_verify_code", code);
        // register returns the register screen itself, and callers open the next screen from what
        // btn_enter started.
        click(register, "btn_enter");
        return register;
    }

    @Test
    public void registerAPhoneWithAnSmsCode() throws Exception {
        register("13900000001");
        Activity password = open(started());
        assertEquals(PasswordActivity.class, password.getClass());
        com.module.search.AppStart.shot(password);
        // The password screen must carry the phone and the very code the server issued as its
        // PHONE and CODE extras.
        assertEquals("13900000001", password.getIntent().getStringExtra("PHONE"));
        assertEquals(LoginFlow.server.smsCode("13900000001", "userRegister"), password.getIntent().getStringExtra("CODE"));
    }

    @Test
    public void registeredPhoneGetsNoCode() throws Exception {
        Activity register = registerScreen();
        type(register, "et_register_phone", "13800000002");
        click(register, "tv_code");
        solveCaptcha();
        // This phone already has an account, so the app shows a toast instead of sending a code,
        // and the server records no code for it.
        assertEquals("该手机号已注册，请直接登录", waitFor(ShadowToast::getTextOfLatestToast));
        assertNull(LoginFlow.server.smsCode("13800000002", "userRegister"));
    }

    @Test
    public void setPasswordAfterRegistering() throws Exception {
        register("13900000002");
        Activity password = open(started());
        type(password, "et_password", "abcdefgh");
        type(password, "et_passwords_verify", "abcdefgh");
        click(password, "btn_enter");
        // abcdefgh has eight letters and no digit and is refused by the password rule, while
        // abc12345, which mixes letters and digits, passes below.
        assertEquals("请按照密码规则设置密码！", ShadowToast.getTextOfLatestToast());

        type(password, "et_password", "abc12345");
        type(password, "et_passwords_verify", "abc12345");
        click(password, "btn_enter");
        Activity perfect = open(started());
        assertEquals(RegisterPerfectActivity.class, perfect.getClass());
        // Setting the password logs the new account in, so the session user is the registered
        // phone.
        assertEquals("13900000002", UserSession.getCurrentUser().username);

        // skipped, the profile shows the sex as not set
        click(perfect, "tv_skip");
        Activity home = open(started());
        // The idle pauses let Home finish loading before the Mine tab (rb_bottom_4) and then the
        // profile row are clicked.
        AppStart.idle(1000);
        click(home, "rb_bottom_4");
        AppStart.idle(500);
        click(home, "rl_user_info");
        Activity profile = AppStart.follow(home, 1000);
        // The gender text can be empty while the profile loads, and mapping empty to null makes
        // waitFor keep polling until the text arrives.
        assertEquals("未设置", waitFor(() -> LoginFlow.text(profile, "tv_gender").isEmpty() ? null : LoginFlow.text(profile, "tv_gender")));
        AppStart.shot(profile);
    }
}
