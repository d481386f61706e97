/*
 * Checks the message centre, push handling and notification routing under Robolectric, with the
 * seeded student logged in before each test. The helpers read the centre's state from its views.
 * shownList finds the RecyclerView of the ViewPager's current page and lays it out so its rows
 * exist. rows, row, title and badge read counts and texts from that list and from the tab labels,
 * and get fetches backend JSON directly for server-side checks. Push tests send broadcasts to the
 * app's receiver, idle the main looper and check which activity the resulting intent names.
 */
package com.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.module.search.AppStart.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.module.base.presenter.activity.TransparentActivity;
import com.module.base.presenter.receiver.PopupPushActivity;
import com.module.search.AppStart;
import com.module.message.presenter.activity.MessageCenterActivity;
import com.module.message.presenter.activity.MessageEmptyActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;


/** The message jobs, run against the backend stand-in as the student of the seed. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the centre's job reads the seed's unread state before the others open messages
public class MessageJobsTest {
    /**
     * Set once per class; get() appends relative paths such as rest/message/msgNum/u-s1 directly
     * to it, so it has to end in a slash.
     */
    private static String BASE;

    @BeforeClass
    public static void backend() throws Exception {
        BASE = AppStart.baseUrl(); // the stand-in runs before the app reads its address
    }

    /**
     * Used to build intents and, through its shadow, to read the activities the app starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        // Each test begins with a session, so screens built directly with Robolectric act as the
        // logged-in student.
        AppStart.logInStudent();
    }

    /** The list of the tab shown now. */
    static RecyclerView shownList(MessageCenterActivity a) {
        ViewPager pager = a.findViewById(R.id.cm_pager_view);
        // The adapter gives the fragment of the current item, and its view is null until that
        // fragment has been created, in which case null is returned.
        View page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        RecyclerView rv = page == null ? null : page.findViewById(R.id.recyclerView);
        if (rv != null) {
            // Without a layout pass no rows are bound, so the list is measured and laid out at a
            // fixed 1080x1920 before callers look up view holders.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
        }
        return rv;
    }

    static int rows(MessageCenterActivity a) {
        RecyclerView rv = shownList(a);
        // Gives 0 while the page is not built yet, so waits on a row count just keep polling.
        return rv == null ? 0 : rv.getAdapter().getItemCount();
    }

    static View row(MessageCenterActivity a, int i) {
        // Only rows that fit in the 1920-pixel layout have a view holder, and a position beyond
        // that gives a null holder.
        return shownList(a).findViewHolderForAdapterPosition(i).itemView;
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    /** The badge of tab i: its count, or "" when hidden. */
    static String badge(MessageCenterActivity a, int tab) {
        // Each tab uses a custom view, and its tv_num child is the unread badge.
        View label = ((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.cm_tab_layout)).getTabAt(tab).getCustomView();
        TextView num = label.findViewById(R.id.tv_num);
        // A hidden badge reads as the empty string, so an empty result means no count is shown at
        // all rather than a zero.
        return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
    }

    static String get(String path) throws Exception {
        // The whole response is read as UTF-8 text so tests can search the JSON with contains.
        try (InputStream in = new URL(BASE + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private MessageCenterActivity openCentre() {
        // setup() runs create through resume, so the centre starts its loads the same way it would
        // on screen.
        return Robolectric.buildActivity(MessageCenterActivity.class, new Intent(app, MessageCenterActivity.class)).setup().get();
    }

    /**
     * Job 1: Home's badge counts the unread messages; Mine's message icon opens the centre: three tabs with
     * unread badges, lists newest first, and "all read" clearing the counts, also on Home.
     */
    @Test
    public void messageCentreTabsAndMarkAllRead() throws Exception {
        ActivityController<Activity> home = AppStart.loginToHome("student1");
        TextView homeBadge = home.get().findViewById(R.id.tv_home_message_count);
        // The seed gives the student five unread messages, and the badge is polled because the
        // count arrives over the network.
        waitFor(() -> homeBadge.getVisibility() == View.VISIBLE && homeBadge.getText().toString().equals("5"));
        home.get().findViewById(R.id.rb_bottom_4).performClick();
        waitFor(() -> home.get().findViewById(R.id.iv_message) != null);
        // Earlier starts are cleared before the click so the screen followed next is the one the
        // message icon opens.
        AppStart.clearStarted();
        home.get().findViewById(R.id.iv_message).performClick();
        MessageCenterActivity a = (MessageCenterActivity) AppStart.follow(home.get());
        // The first tab lists two messages and the second tab's badge shows 3; the third tab has
        // no unread messages, so its badge is hidden.
        waitFor(() -> rows(a) == 2 && badge(a, 1).equals("3"));
        assertEquals("欢迎来到书香阅读", title(row(a, 0)));
        assertEquals("账号信息已更新", title(row(a, 1)));
        assertEquals("", badge(a, 2));
        AppStart.shot(a);

        ((ViewPager) a.findViewById(R.id.cm_pager_view)).setCurrentItem(1);
        waitFor(() -> rows(a) == 3);
        assertEquals("请完成本学期阅读测评", title(row(a, 0)));
        // Unread rows show the view_new_icon marker.
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.view_new_icon).getVisibility());

        ((TextView) a.findViewById(R.id.tv_title_right)).performClick();
        waitFor(() -> badge(a, 0).isEmpty() && badge(a, 1).isEmpty() && rows(a) == 3
                && row(a, 0).findViewById(R.id.view_new_icon).getVisibility() == View.GONE);
        // The server side is checked too: the unread total for the student's id is now 0.
        assertTrue(get("rest/message/msgNum/u-s1").contains("\"totalMsgNum\":0"));
        // Pausing and resuming Home makes its badge refresh, and the badge must now be hidden as
        // well.
        home.pause().resume();
        waitFor(() -> homeBadge.getVisibility() != View.VISIBLE);
    }

    /** Job 2: a message opens its target: a checkpoint, the assessment list, or the empty screen for one that is gone. */
    @Test
    public void openMessageTargets() throws Exception {
        MessageCenterActivity a = openCentre();
        ((ViewPager) a.findViewById(R.id.cm_pager_view)).setCurrentItem(1);
        // The second tab's three rows each lead to a different kind of target.
        waitFor(() -> rows(a) == 3);

        row(a, 0).performClick();
        // The first row starts its screen during the click itself, so it is read at once; the
        // other two rows start theirs later and are waited for.
        Intent eval = shadowOf(app).getNextStartedActivity();
        assertEquals("com.module.evaluate.presenter.activity.EvaluateListActivity", eval.getComponent().getClassName());

        row(a, 1).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent empty = shadowOf(app).getNextStartedActivity();
        // A message whose target no longer exists opens MessageEmptyActivity, which is then built
        // from that intent so its title can be checked.
        assertEquals(MessageEmptyActivity.class.getName(), empty.getComponent().getClassName());
        MessageEmptyActivity e = Robolectric.buildActivity(MessageEmptyActivity.class, empty).setup().get();
        assertEquals("伴读计划详情", ((TextView) e.findViewById(R.id.tv_title)).getText().toString());
        AppStart.shot(e);

        row(a, 2).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent checkpoint = shadowOf(app).getNextStartedActivity();
        assertEquals("com.module.withread.presenter.activity.NormalCheckPointInfoActivity", checkpoint.getComponent().getClassName());
    }

    /** Job 3: a password-reset warning pushed to the receiver asks for a new login and opens the login screen. */
    @Test
    public void passwordResetPushForcesLogin() throws Exception {
        // setPackage restricts the broadcast to this app; the content JSON carries targetAction
        // Warning_Reset_Password, which leads to the forced-login dialog.
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra("title", "账号提醒")
                .putExtra("content", "{\"id\":\"p1\",\"title\":\"账号提醒\",\"targetAction\":\"Warning_Reset_Password\"}"));
        // The broadcast is delivered through the main looper, so the looper must be idled before
        // the started intent exists.
        shadowOf(Looper.getMainLooper()).idle();
        Intent transparent = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), transparent.getComponent().getClassName());

        TransparentActivity t = Robolectric.buildActivity(TransparentActivity.class, transparent).setup().get();
        // The dialog appears only after the looper runs, hence the idle before ShadowDialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("你的登录密码已被重置，请重新登录！", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(t.isFinishing());
        // Confirming the dialog finishes the transparent screen and starts the login screen by its
        // action name.
        assertEquals("login.LoginActivity", shadowOf(app).getNextStartedActivity().getAction());
    }

    /** A system notification's popup hands its extras to Home, which opens the target. */
    @Test
    public void popupHandsNotificationToHome() {
        // extraMap holds the notification's JSON extras, which the popup is expected to forward to
        // Home as extMap.
        Intent intent = new Intent(app, PopupPushActivity.class).putExtra("title", "账号信息已更新")
                .putExtra("extraMap", "{\"id\":\"m5\",\"targetAction\":\"System_Account\"}");
        // Only create() is run, because the popup has already finished by the end of creation.
        PopupPushActivity popup = Robolectric.buildActivity(PopupPushActivity.class, intent).create().get();
        assertTrue(popup.isFinishing());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals("com.calnelin.reader.presenter.activity.HomeActivity", home.getComponent().getClassName());
        assertTrue(home.getStringExtra("extMap").contains("System_Account"));
    }

    /** An opened notification goes to its target: an account notice to the message centre. */
    @Test
    public void openedNotificationGoesToItsTarget() {
        // An opened System_Account notification must route to the message centre, tagged with
        // from=notification.
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra("title", "账号信息已更新")
                .putExtra("extraMap", "{\"id\":\"m5\",\"targetAction\":\"System_Account\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("notification", next.getStringExtra("from"));
    }

    /** With more than a page of messages, pulled up at the end of the first page, the list loads the next one and ends its load-more. */
    @Test
    public void pullUpLoadsTheNextPage() throws Exception {
        // Adds 20 copies of the first seeded message, so the first tab goes from 2 to 22 messages:
        // the first page shows 20 and the pull-up brings in the remaining 2.
        com.google.gson.JsonArray all = AppStart.server().table("messages");
        for (int i = 0; i < 20; i++) {
            all.add(all.get(0).deepCopy());
        }
        MessageCenterActivity a = openCentre();
        waitFor(() -> rows(a) == 20);
        RecyclerView list = shownList(a);
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        // The screen is laid out again before the scroll and before the drag, so both act on
        // measured views.
        AppStart.relaid(a);
        list.scrollToPosition(19);
        // A negative distance drags upward, which at the end of the list starts a load-more.
        AppStart.drag(AppStart.relaid(a), list, -360);
        // Done only when the two extra rows are in and the refresh layout is back to None, which
        // shows the load-more has ended.
        waitFor(() -> rows(a) == 22 && refresh.getState() == RefreshState.None);
    }
}
