/*
 * Drives a password reset from the login screen. The forgot link opens the find page, where a code
 * is requested through the swipe captcha and read back from the server under the updatePassword
 * purpose. The next step opens the reset page for the account behind that number. The new password
 * is typed, filtered and confirmed. The reset page then finishes, the login screen gets the
 * account name filled in, and the new password logs in to home.
 */
package com.module.login;

import static com.module.login.LoginFlow.click;
import static com.module.login.LoginFlow.launch;
import static com.module.search.AppStart.open;
import static com.module.search.AppStart.started;
import static com.module.login.LoginFlow.solveCaptcha;
import static com.module.login.LoginFlow.text;
import static com.module.login.LoginFlow.type;
import static com.module.login.LoginFlow.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.module.login.presenter.activity.PasswordFindActivity;
import com.module.login.presenter.activity.PasswordResetActivity;
import com.module.search.AppStart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 11: a forgotten password, reset by SMS code; the new one then signs in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordFindTest {

    @BeforeClass
    public static void start() throws Exception {
        LoginFlow.startServer();
    }

    @Test
    public void resetAForgottenPasswordBySms() throws Exception {
        launch(true, true);
        Activity login = open(started());
        click(login, "tv_forget_password");
        Activity find = open(started());
        assertEquals(PasswordFindActivity.class, find.getClass());
        com.module.search.AppStart.shot(find);
        type(find, "et_phone", "13800000002");
        click(find, "tv_get_code");
        solveCaptcha();
        // The code is looked up by number and by this purpose, so it is kept apart from codes sent
        // for SMS login.
        String code = waitFor(() -> LoginFlow.server.smsCode("13800000002", "updatePassword"));
        type(find, "et_code", code);
        click(find, "btn_next_step");

        Activity reset = open(started());
        assertEquals(PasswordResetActivity.class, reset.getClass());
        // The reset page names the account the phone number belongs to, student1.
        assertEquals("您的账号为：student1", text(reset, "tv_name"));
        com.module.search.AppStart.shot(reset);
        type(reset, "et_psd", "ab#c1!2345"); // characters outside letters and digits go, wherever they stand
        // The field drops the # and the ! from inside the text, leaving the 8 letters and digits.
        assertEquals("abc12345", text(reset, "et_psd"));
        type(reset, "et_psd_confirm", "abc12345");
        click(reset, "btn_next_step");
        waitFor(reset::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // The login screen opened at the start is still there and now holds the account name, so
        // only the new password needs typing.
        assertEquals("student1", text(login, "et_phone"));

        type(login, "et_password", "abc12345");
        click(login, "btn_password_login");
        // The new password works at once; the old 123456 is no longer the one typed.
        assertEquals("com.calnelin.reader.presenter.activity.HomeActivity", started().getComponent().getClassName());
    }
}
