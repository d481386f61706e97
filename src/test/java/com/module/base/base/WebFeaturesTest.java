/*
 * Opens the app's screens under Robolectric and checks that each web feature loads the address
 * WebAppUrls builds for the logged-in user. home builds HomeActivity and clicks a bottom tab.
 * shown finds a visible fragment of a type, one level into child fragments. clickFunction lays out
 * a function list and clicks the row holding a label. openedPage builds the EasyWebActivity the
 * last click queued and returns the URL its WebView last loaded. One test instead recreates a page
 * with a reply dialog open and checks that the dialog comes back with its target.
 */
package com.module.base.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelin.reader.R;
import com.calnelin.reader.presenter.activity.HomeActivity;
import com.google.android.material.tabs.TabLayout;
import com.module.base.presenter.dialog.TopicReplyDialog;
import com.module.base.util.web.method.JsMethod;
import com.module.search.AppStart;
import com.module.task.presenter.fragment.TaskFragment;
import com.module.task.presenter.fragment.TaskIndexFragment;
import com.module.task.presenter.fragment.TaskListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import app.data.bean.CommunityTopicReplyBean;
import app.webpath.WebAppUrls;

/** Job 1: each web feature opens from where the app offers it, with the address built for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class WebFeaturesTest {
    @BeforeClass
    public static void backend() throws Exception {
        AppStart.server();
    }

    private static void idle() {
        // Runs every task due on the main looper. Clicks, fragment transactions, tab selections
        // and title updates in these tests post work there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HomeActivity home(int tab) {
        // setup takes the activity through create, start and resume, so the bottom tab views exist
        // before the click.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(tab).performClick();
        idle();
        return home;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(FragmentActivity host, Class<T> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            // Hidden fragments are skipped, so a fragment that is added but switched away from is
            // not returned.
            if (type.isInstance(f) && !f.isHidden()) return (T) f;
            // Child managers are read only from added fragments, and an empty list stands in for
            // the rest. Only one level of children is searched.
            for (Fragment child : f.isAdded() ? f.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                if (type.isInstance(child) && !child.isHidden()) return (T) child;
            }
        }
        throw new AssertionError("not shown: " + type.getSimpleName());
    }

    /** The address the web screen started by the last click loads. */
    private static String openedPage() {
        // Consumes the next queued start, so each call must follow exactly one click that started
        // a screen. Several calls in a row read the starts in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EasyWebActivity page = Robolectric.buildActivity(EasyWebActivity.class, intent).setup().get();
        assertSame(page.findViewById(R.id.container), page.get(R.id.container)); // the shown view, not a copy's
        return shadowOf(WebTestSupport.webIn(page.findViewById(R.id.container))).getLastLoadedUrl();
    }

    private static void clickFunction(View screen, String label) {
        RecyclerView list = screen.findViewById(R.id.recycler_view_function_list);
        // The two home layouts use different ids for the function list, so the second id is tried
        // when the first is absent.
        if (list == null) list = screen.findViewById(R.id.recycler_view_functions);
        list.measure(0, 0);
        // Without a measure and layout the RecyclerView has no children. Only rows that fit in the
        // 1080 by 4000 box get views, and only those rows are searched.
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches text as a case-insensitive substring anywhere in the
            // row, so a row whose text contains the label counts.
            list.getChildAt(i).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** The reply window of a topic, open when the page is turned (recreated), comes back for the same reply target. */
    @Test
    public void topicReplyWindowKeepsItsTargetOverATurn() {
        // Built without an intent, so there is no url extra. The test only needs the activity as a
        // host for the dialog.
        ActivityController<EasyWebActivity> page = Robolectric.buildActivity(EasyWebActivity.class).setup();
        CommunityTopicReplyBean target = new CommunityTopicReplyBean("c1", "d1", "u-s2", "student2", 0);
        // show commits a fragment transaction, which the next idle applies.
        new TopicReplyDialog().setReplyTarget(target).show(page.get().getSupportFragmentManager(), "reply");
        idle();
        // recreate destroys and rebuilds the activity. The fragment manager restores the dialog
        // under its tag, so the reply target must survive through saved state.
        page.recreate();
        idle();
        TopicReplyDialog reply = (TopicReplyDialog) page.get().getSupportFragmentManager().findFragmentByTag("reply");
        // The restored dialog must still show the name from the target set before the turn.
        assertEquals("student2", ((TextView) reply.getDialog().findViewById(R.id.tv_reply_object_content)).getText().toString());
    }

    @Test
    public void teacherTaskTabLoadsTasksByTheTabsThePageSends() {
        // The user id is kept to check that the loaded address carries it.
        String userId = AppStart.logIn("teacher1").userId;
        TaskFragment tasks = shown(home(R.id.rb_bottom_2), TaskFragment.class);
        WebView web = WebTestSupport.webIn(tasks.getWebContainer());
        assertEquals(WebAppUrls.buildTeaIndexUrl(), shadowOf(web).getLastLoadedUrl());

        ((JsMethod) shadowOf(web).getJavascriptInterface("android")).updateTitle("{\"title\":[{\"name\":\"进行中\",\"status\":\"inProgress\"},"
                + "{\"name\":\"已到期\",\"status\":\"expired\"}],\"left_img\":\"\",\"right_img\":\"\"}");
        // The title JSON lists two tabs. After idling, the fragment loads the first tab's status,
        // inProgress, and selecting tab 1 then loads expired.
        idle();
        assertEquals(WebAppUrls.buildTeaIndexByStatus("inProgress"), shadowOf(web).getLastLoadedUrl());
        // The tab address carries the logged-in teacher's id as userId.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("userId=" + userId));
        ((TabLayout) tasks.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        assertEquals(WebAppUrls.buildTeaIndexByStatus("expired"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void studentTaskTabShowsUnfinishedReadingTasks() {
        AppStart.logIn("student1");
        TaskIndexFragment index = shown(home(R.id.rb_bottom_2), TaskIndexFragment.class);
        ((TabLayout) index.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        // The list sits inside the index's child manager, so the activity is searched, because
        // shown also looks one level into children.
        TaskListFragment list = shown(index.requireActivity(), TaskListFragment.class);
        assertEquals(WebAppUrls.buildStuIndexByStatus("unfinished"),
                shadowOf(WebTestSupport.webIn(list.getWebContainer())).getLastLoadedUrl());
    }

    @Test
    public void mineOpensSettingsClockInAndStarCoinMallForStudents() {
        AppStart.logIn("student1");
        HomeActivity home = home(R.id.rb_bottom_4);
        View mine = home.findViewById(R.id.fl_content);
        mine.findViewById(R.id.iv_set).performClick();
        // Each openedPage call takes the start queued by the click just before it.
        assertEquals(WebAppUrls.buildInstallUrl(), openedPage());
        mine.findViewById(R.id.rl_clock).performClick();
        assertEquals(WebAppUrls.buildReadClockInUrl(), openedPage());
        // The mall entry sits in the function list rather than in a fixed view, so it is found by
        // its label.
        clickFunction(mine, "星币商城");
        assertEquals(WebAppUrls.buildCurrencyMallUrl(), openedPage());
    }

    @Test
    public void mineOpensDataAnalysisAndFavouritesForTeachers() {
        AppStart.logIn("teacher1");
        View mine = home(R.id.rb_bottom_4).findViewById(R.id.fl_content);
        // Teachers get different entries in the same function list.
        clickFunction(mine, "数据分析");
        assertEquals(WebAppUrls.buildAnalysisIndexUrl(), openedPage());
        clickFunction(mine, "我的收藏");
        assertEquals(WebAppUrls.buildCollectUrl(), openedPage());
    }

    @Test
    public void homeGridOpensClassManagementForTeachers() {
        AppStart.logIn("teacher1");
        View homePage = home(R.id.rb_bottom_home_page).findViewById(R.id.fl_content);
        clickFunction(homePage, "班级管理");
        assertEquals(WebAppUrls.buildClassManagementUrl(), openedPage());
    }
}
