/*
 * Runs the first-run path from a fresh install. With the guide unseen, the launcher opens the
 * guide; its start button works only on its last page and leads to login while clearing the
 * first-use flag. With the guide seen but the protocol not, login shows the protocol notice
 * dialog, whose link opens the protocol page and whose confirm button closes the dialog and clears
 * the protocol flag. LoginFlow.launch wipes the stored preferences and session before each launch,
 * so stored state from an earlier test does not carry over.
 */
package com.module.login;

import static com.module.login.LoginFlow.click;
import static com.module.login.LoginFlow.dialog;
import static com.module.login.LoginFlow.launch;
import static com.module.search.AppStart.open;
import static com.module.search.AppStart.started;
import static com.module.login.LoginFlow.text;
import static com.module.login.LoginFlow.view;
import static com.module.login.LoginFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.module.login.presenter.activity.GuideActivity;
import com.module.login.presenter.activity.LoginActivity;
import com.module.login.presenter.activity.UserProtocolActivity;
import com.module.login.presenter.dialog.ProtocolNoticeDialog;
import com.module.search.AppStart;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppPreferences;

/** Jobs 1 and 2: the first-run guide, the protocol consent dialog and the protocol page. */
@RunWith(RobolectricTestRunner.class)
public class GuideAndProtocolTest {

    /**
     * Runs once before the tests; the excerpt and the protocol text below come back as network
     * answers, so the server must already be listening.
     */
    @BeforeClass
    public static void start() throws Exception {
        LoginFlow.startServer();
    }

    @Test
    public void firstRunShowsTheGuideThenLogin() {
        // Both flags false, as on a fresh install, so the next screen the launcher starts is the
        // guide.
        launch(false, false);
        Activity guide = open(started());
        assertEquals(GuideActivity.class, guide.getClass());
        // On the first page the start button takes no taps.
        assertFalse("start works on the last page only", view(guide, "btn_start").isClickable());

        ((ViewPager) view(guide, "view_pager")).setCurrentItem(3);
        // After the jump to index 3, the fourth page, the button becomes clickable; this is the
        // last page the start check refers to.
        assertTrue(view(guide, "btn_start").isClickable());
        click(guide, "btn_start");

        // Tapping start opens login and records that the guide was seen, so a later launch skips
        // it.
        assertEquals(LoginActivity.class, open(started()).getClass());
        assertFalse(AppPreferences.isFirstUse());
    }

    @Test
    public void protocolDialogOpensTheProtocolAndIsConfirmed() {
        // Guide seen, protocol not: the launcher goes straight to login, and the notice dialog
        // shows over it.
        launch(true, false);
        FragmentActivity login = (FragmentActivity) open(started());
        // dialog() runs the main looper until a ProtocolNoticeDialog is showing, so the test holds
        // whether it opens at once or later.
        Dialog notice = dialog(login, ProtocolNoticeDialog.class).getDialog();
        TextView excerpt = notice.findViewById(AppStart.id("tv_content"));
        // The excerpt fills in asynchronously; the supplier gives null while it is empty, so
        // waitFor keeps polling, and then gives its text for the comparison.
        assertEquals("用户协议与隐私政策", waitFor(() -> excerpt.length() > 0 ? excerpt.getText().toString() : null));

        notice.findViewById(AppStart.id("tv_protocol_1")).performClick();
        // The first link starts the protocol page over the still-open dialog.
        Activity protocol = open(started());
        assertEquals(UserProtocolActivity.class, protocol.getClass());
        assertEquals("用户协议", text(protocol, "tv_title"));
        // The page body also arrives asynchronously, hence a second wait.
        assertTrue(waitFor(() -> text(protocol, "tv_content").contains("请爱护图书")));

        notice.findViewById(AppStart.id("tv_confirm")).performClick();
        // The half-second idle lets the dismissal run on the main looper before the dialog and the
        // flag are checked.
        LoginFlow.idle(Duration.ofMillis(500));
        assertFalse(notice.isShowing());
        assertFalse(AppPreferences.isFirstShowProtocol());
    }
}
