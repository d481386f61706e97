/*
 * Checks that methods a page calls on EasyWebActivity's android JavaScript interface do their
 * native jobs: starting screens, moderating server data, logging out, sharing and closing. open
 * builds the activity from the intent that EasyWebActivity.start queued. call finds a bridge
 * method by name and argument count through reflection, invokes it and drains the main looper.
 * next takes the following started intent and compares its short class name. Each test logs in
 * first, because page addresses and bridge actions depend on the session.
 */
package com.module.base.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.base.R;
import com.module.base.util.web.util.ShareDialog;
import com.module.search.AppStart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import app.data.bean.TaskWorkBean;
import app.util.AppPreferences;
import app.webpath.WebAppUrls;
import reading.task.model.ClassBookSummary;

/** Job 2: what a page calls on the "android" object of a web container does its native job. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    /**
     * The Robolectric application. Its shadow queues every started activity, and open, next and
     * the logout tests read that queue in order.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() throws Exception {
        AppStart.server();
    }

    /** Opens the address the way EasyWebActivity.start does. */
    private EasyWebActivity open(String url) {
        // start is given the application as context, so the intent it sends is read back from the
        // application shadow's queue instead of being built here.
        EasyWebActivity.start(app, url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(EasyWebActivity.class, intent).setup().get();
    }

    /** Calls a method of the page's "android" object by name, as the WebView does for script. */
    private void call(EasyWebActivity page, String name, Object... args) throws Exception {
        Object bridge = shadowOf(WebTestSupport.webIn(page.findViewById(R.id.container))).getJavascriptInterface("android");
        // getMethods lists public methods only, inherited ones included. The first one with a
        // matching name and argument count is used, so two overloads with the same count cannot be
        // told apart.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                // A real WebView only exposes annotated methods to script, so this fails for a
                // method the page could not actually reach.
                assertTrue(name, m.isAnnotationPresent(JavascriptInterface.class));
                m.setAccessible(true);
                // Arguments must fit the parameter types after boxing, e.g. true for a boolean
                // parameter; invoke unboxes them.
                m.invoke(bridge, args);
                // Bridge methods may post their work to the main thread, so the looper is drained
                // before the caller checks any result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when no public method has this name and this number of arguments.
        throw new AssertionError("no bridge method " + name);
    }

    private Intent next(String screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(screen, intent);
        // The regex strips everything up to the last dot, so a short name such as
        // .presenter.activity.TaskReviewActivity becomes TaskReviewActivity and the package does
        // not matter.
        assertEquals(screen, intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        return intent;
    }

    @Test
    public void pageOpensNativeScreensByRoute() throws Exception {
        AppStart.logIn("teacher1");
        EasyWebActivity page = open(WebAppUrls.buildTeaIndexByStatus("inProgress"));

        call(page, "transToTaskCommentActivity", "写得好", "A", "d-1", true);
        Intent review = next("TaskReviewActivity");
        assertEquals("d-1", review.getStringExtra("id"));
        // The same start is also recorded on the activity's shadow as a start for result, with
        // request code 200.
        assertEquals(200, shadowOf(page).getNextStartedActivityForResult().requestCode);

        call(page, "transAnswerDetailActivity", "b-1", "1", "u-s1");
        assertEquals("u-s1", next("TaskAnswerDetailActivity").getStringExtra("studentId"));

        // Eight arguments with two trailing booleans. call matches by count only, so their order
        // must follow the bridge method's parameters.
        call(page, "transToReadThoughtsActivity", "att", "img", "读后感", "标题", "t-1", "w-1", false, true);
        TaskWorkBean work = (TaskWorkBean) next("ReadThoughtsActivity").getSerializableExtra("TaskWorkBean");
        assertEquals("t-1", work.getTaskId());

        call(page, "transToEvalClassReport", "{\"bookId\":\"b-1\",\"classId\":\"c-1\"}");
        Intent report = next("CompanyReadEditActivity");
        assertEquals("c-1", ((ClassBookSummary) report.getSerializableExtra("DATA")).classId);
        // This route passes 2 as FROM to the report screen.
        assertEquals(2, report.getIntExtra("FROM", 0));

        call(page, "toBookDetialInfo", "b-1");
        // The book screen receives the detail address built for the same id, so it carries the
        // logged-in user's parameters.
        assertEquals(WebAppUrls.buildBookDetailUrl("b-1"), next("BookInfoActivity").getStringExtra("url"));

        call(page, "transToFeedBackActitity");
        next("FeedBackActivity");

        call(page, "toAudioBookInfo", "a-1");
        next("AudioPlayActivity");
    }

    /** A moderator's topic menu, filled by the page: top and fine mark the server's topic, delete removes it and closes the page. */
    @Test
    public void topicMenuModeratesTheTopic() throws Exception {
        AppStart.logIn("teacher1");
        EasyWebActivity page = open(WebAppUrls.buildCommunityIndexUrl());
        // The three menu items are clicked in this order, one per round. The check after the
        // second round therefore sees both marks set, and the third round removes the topic and
        // closes the page.
        for (String item : new String[]{"置顶", "加精", "删除"}) {
            // The page refills the menu before every round with the same topic id, title and three
            // true flags.
            call(page, "setTopicDataBeforeTitle", "ct1", "小河流读后感", true, true, true);
            // The popup menu is not under the activity's views. The test reads
            // WindowManagerGlobal's internal view list by reflection and takes the last added root
            // as the newest window.
            Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = windows.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            java.util.List<?> roots = (java.util.List<?>) views.get(windows);
            // The first ListView under that newest root is taken as the menu.
            ListView menu = AppStart.all((android.view.View) roots.get(roots.size() - 1), ListView.class).get(0);
            // Each adapter item's string form is compared with the label. performItemClick with a
            // null view still fires the list's item click listener.
            for (int i = 0; i < menu.getCount(); i++) if (item.equals(String.valueOf(menu.getItemAtPosition(i)))) menu.performItemClick(null, i, i);
            // Gives the moderation request time to reach the server and its answer time to return
            // before the server table is read.
            AppStart.idle(500);
            // Reads the first communityTopics row on the server. top and fine are JSON values, so
            // both set prints as true true.
            if (item.equals("加精")) assertEquals("true true", AppStart.server().table("communityTopics").get(0).getAsJsonObject()
                    .get("top") + " " + AppStart.server().table("communityTopics").get(0).getAsJsonObject().get("fine"));
        }
        assertTrue(page.isFinishing());
        // Deleting ends the page with result code 102.
        assertEquals(102, shadowOf(page).getResultCode());
        assertTrue(AppStart.server().table("communityTopics").isEmpty());
    }

    @Test
    public void logOutClosesTheAppAndOpensLogin() throws Exception {
        AppStart.logIn("student1");
        EasyWebActivity page = open(WebAppUrls.buildInstallUrl());
        // exitLogin must both queue the login screen and finish the page.
        call(page, "exitLogin");
        Intent login = next("LoginActivity");
        assertTrue(page.isFinishing());
        // LoginActivity is created from the queued intent before the check, so the logged-in flag
        // is read after the login screen has started.
        Robolectric.buildActivity(com.module.login.presenter.activity.LoginActivity.class, login).setup();
        assertFalse(AppPreferences.isLoggedIn());
    }

    @Test
    public void reLoginAsksForLoginAgain() throws Exception {
        AppStart.logIn("student1");
        EasyWebActivity page = open(WebAppUrls.buildInstallUrl());
        call(page, "reLogin");
        assertEquals("您的账号已经退出，请重新登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(app).getNextStartedActivity();
        // This start names the login screen by action rather than by class, so the action string
        // is compared instead of the component.
        assertEquals("com.module.login.presenter.activity.LoginActivity", login.getAction());
    }

    @Test
    public void shareOffersWeChatAndCloseEndsThePage() throws Exception {
        AppStart.logIn("student1");
        EasyWebActivity page = open(WebAppUrls.buildReadClockInUrl());
        call(page, "share", "我的打卡", "连续阅读 7 天", "http://share.example/clock");
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView platforms = dialog.recyclerView;
        // A RecyclerView has no child views until it is measured and laid out. A 1000 by 1000 box
        // gives position 0 a view holder to click.
        platforms.measure(0, 0);
        platforms.layout(0, 0, 1000, 1000);
        // Position 0 is the first platform the dialog offers. Clicking it closes the dialog and
        // tries the send.
        platforms.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // WeChat is not installed here, so the send is refused and the user is told
        assertEquals("分享失败，请确认已安装微信", ShadowToast.getTextOfLatestToast());

        // finish called from script ends the activity too.
        call(page, "finish");
        assertTrue(page.isFinishing());
    }
}
