/*
 * Drives whole user flows under Robolectric through the AppStart helpers, against the server from
 * BackendServer.shared(). loginToHome gives Home for a seeded user. clearStarted, started and
 * follow track and open the screens that a click starts, and waitFor is given conditions to wait
 * on. Each test checks intents, views, preferences, LitePal rows and logs. The private helpers
 * read reflected fields (get), lay out a RecyclerView at a fixed size so its rows exist (row), and
 * resolve view ids by resource name (id).
 */
package app.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.base.presenter.activity.imageloader.ImageLoaderActivity;
import com.module.search.AppStart;
import com.module.withread.presenter.activity.CompanyReadListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache.AppConfig;
import stub.server.BackendServer;

/** Image viewing, the reading log, the place side bar and the daily gate, each from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RestJobsTest {
    @BeforeClass
    public static void backend() throws Exception {
        // Started once for the class, since every flow loads its screens' data from it.
        BackendServer.shared();
    }

    /** Home's "伴读计划" opens the plan list, whose description opens the plan's picture full screen; so does a picture in the assessment's reading. */
    @Test
    public void planAndAssessmentOpenTheirImages() throws Exception {
        Activity home = AppStart.loginToHome("teacher1").get();
        RecyclerView grid = home.findViewById(id("recycler_view_functions"));
        View[] plans = new View[1];
        // The grid fills after a load, so row 1 is polled until it is bound; the one-element array
        // carries the row out of the lambda.
        AppStart.waitFor(() -> (plans[0] = row(grid, 1)) != null);
        assertEquals("伴读计划", ((TextView) plans[0].findViewById(id("tv_function_txt"))).getText().toString());
        // Cleared before the click so that the next started intent is the one this click produces.
        AppStart.clearStarted();
        plans[0].performClick();
        Activity list = AppStart.follow(home);
        assertEquals(CompanyReadListActivity.class, list.getClass());
        // planInfo is private, so it is read by reflection, and the description is clicked only
        // once the plan has loaded.
        java.lang.reflect.Field info = CompanyReadListActivity.class.getDeclaredField("planInfo");
        info.setAccessible(true);
        AppStart.waitFor(() -> get(info, list) != null);
        list.findViewById(id("ll_to_plan_description")).performClick();
        Intent image = AppStart.started();
        assertEquals(ImageLoaderActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("伴读计划介绍", image.getStringExtra("TITLE"));
        // Only the end of the path is checked, so the server's scheme, host and port do not affect
        // the assertion.
        assertTrue(image.getStringExtra("IMAGE"), image.getStringExtra("IMAGE").endsWith("files/withread-intro.png"));

        Activity student = AppStart.loginToHome("student1").get();
        AppStart.clearStarted();
        // The student's Home opens the assessment list, and each following click moves one screen
        // deeper.
        student.findViewById(id("iv_evaluate")).performClick();
        Activity assessments = AppStart.follow(student);
        RecyclerView rows = assessments.findViewById(id("recycler_view"));
        AppStart.waitFor(() -> row(rows, 0) != null);
        row(rows, 0).performClick();
        Activity survey = AppStart.follow(assessments);
        survey.findViewById(id("tv_title_right")).performClick();
        Activity notice = AppStart.follow(survey);
        notice.findViewById(id("tv_start")).performClick();
        Activity test = AppStart.follow(notice);
        // The reading is loaded after the screen opens, so both the view and its spanned HTML text
        // are waited for; clicking the first ClickableSpan is expected to start the image screen.
        AppStart.waitFor(() -> test.findViewById(id("tv_html")) != null);
        TextView reading = test.findViewById(id("tv_html"));
        AppStart.waitFor(() -> reading.getText() instanceof android.text.Spanned
                && ((android.text.Spanned) reading.getText()).getSpans(0, reading.length(), android.text.style.ClickableSpan.class).length > 0);
        ((android.text.Spanned) reading.getText()).getSpans(0, reading.length(), android.text.style.ClickableSpan.class)[0].onClick(reading);
        Intent picture = AppStart.started();
        assertEquals(ImageLoaderActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("预览", picture.getStringExtra("TITLE"));
        assertTrue(picture.getStringExtra("IMAGE"), picture.getStringExtra("IMAGE").endsWith("files/star-night.png"));
        // Opening the intent and waiting for a drawable checks that the picture actually loads,
        // not only that the intent names it.
        android.widget.ImageView shown = AppStart.open(picture).findViewById(id("iv_loader"));
        AppStart.waitFor(() -> shown.getDrawable() != null);
    }

    /** Home fetches the reading-log upload limits, keeps them, and applies the default level's limit; the reader's options pick another level. */
    @Test
    public void readLogLimitsFetchedKeptAndPicked() throws Exception {
        // Starts from a 1 KB limit, so reaching 15 * 1024 = 15360 below can only come from the
        // fetched default level.
        AppConfig.getInstance().setMaxSizeKb(1);
        AppStart.loginToHome("student1");
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Waits until the fetched configuration is stored under read_log_config with its levels,
        // then expects a high level among them.
        AppStart.waitFor(() -> prefs.getString("read_log_config", "").contains("levels"));
        assertTrue(prefs.getString("read_log_config", ""), prefs.getString("read_log_config", "").contains("\"high\""));
        AppStart.waitFor(() -> AppConfig.getInstance().getMaxSize() == 15 * 1024);

        java.io.File book = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "star.txt");
        // Writes a small UTF-8 text book into the app's files directory, so that openLocalBook has
        // a real path to open.
        java.nio.file.Files.write(book.toPath(), "夜空里住着一颗小星星。有一天，它想去看看大地。\n".getBytes("UTF-8"));
        com.module.base.data.bean.BookShelfBean bean = new com.module.base.data.bean.BookShelfBean();
        bean.setBasicBookId("b1");
        // The create user id u-s1 is the user that the level choice is saved for, which the
        // ReadLogRecord lookup below checks.
        bean.setCreateUserId("u-s1");
        AppStart.clearStarted();
        app.book2.OpenBookUtils.getInstance().openLocalBook(bean, book.getPath());
        org.robolectric.android.controller.ActivityController<org.geometerplus.android.fbreader.FBReader> readerRun =
                org.robolectric.Robolectric.buildActivity(org.geometerplus.android.fbreader.FBReader.class, AppStart.started()).setup();
        org.geometerplus.android.fbreader.FBReader reader = readerRun.get();
        View page = reader.rootView.getChildAt(0);
        long t = android.os.SystemClock.uptimeMillis();
        // A tap at (160, 200), down and then up 50 ms later, is what brings up the reader's menu
        // with its options button.
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 160, 200, 0));
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 160, 200, 0));
        AppStart.waitFor(() -> reader.findViewById(id("menu_options")) != null && reader.findViewById(id("menu_options")).isShown());
        reader.findViewById(id("menu_options")).performClick();
        android.app.Dialog options = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        options.findViewById(id("option_read_frequency")).performClick();
        // Another dialog becoming the latest shows that the level dialog has opened.
        AppStart.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != options);
        // The screen turns with the level dialog open; the rebuilt dialog still saves for the reader's user.
        readerRun.recreate();
        // After recreate, the dialog is looked up again through its fragment tag on the rebuilt
        // activity, because the earlier reference belongs to the old one.
        android.app.AlertDialog levels = (android.app.AlertDialog) ((android.app.DialogFragment) readerRun.get().getFragmentManager()
                .findFragmentByTag("ReadLogConfigDialog")).getDialog();
        // Position 0 is checked by default. Choosing position 2 is expected to give the high level
        // and a limit of 200 * 1024 = 204800 bytes.
        AppStart.waitFor(() -> levels.getListView().getCheckedItemPosition() == 0);
        org.robolectric.Shadows.shadowOf(levels).clickOnItem(2);
        AppStart.waitFor(() -> !levels.isShowing());
        // The saved level is found by u-s1, the book owner set above, even though the activity was
        // rebuilt in between.
        assertEquals("high", org.litepal.LitePal.where("userId = ?", "u-s1").findFirst(org.geometerplus.android.fbreader.db.ReadLogRecord.class).code);
        assertEquals(200 * 1024, AppConfig.getInstance().getMaxSize());
        assertTrue(prefs.getString("read_log_config", "").contains("\"high\""));
    }

    /** The school screen's place dialog: its A-Z bar holds the loaded provinces' letters, and a letter leads to its row. */
    @Test
    public void placeSideBarLettersLeadToTheirRows() throws Exception {
        Activity home = AppStart.loginToHome("student1").get();
        app.data.bean.UserInfoBean info = new app.data.bean.UserInfoBean();
        // An empty school name opens the school screen with no school chosen.
        info.schoolName = "";
        AppStart.clearStarted();
        com.module.login.presenter.activity.SelectSchoolActivity.startForEdit(home, info);
        androidx.fragment.app.FragmentActivity school = (androidx.fragment.app.FragmentActivity) AppStart.follow(home);
        school.findViewById(id("ll_select_place")).performClick();
        // The one-element array lets the polling lambda hand the found dialog fragment out.
        com.module.base.util.slidebar.PlaceDialog[] dialog = new com.module.base.util.slidebar.PlaceDialog[1];
        AppStart.waitFor(() -> {
            for (androidx.fragment.app.Fragment f : school.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.module.base.util.slidebar.PlaceDialog && ((com.module.base.util.slidebar.PlaceDialog) f).getDialog() != null) {
                    dialog[0] = (com.module.base.util.slidebar.PlaceDialog) f;
                }
            }
            // Waits until the dialog exists and its list holds the two loaded provinces, whose
            // letters the side bar is then checked for.
            return dialog[0] != null && ((RecyclerView) dialog[0].getDialog().findViewById(id("recycler_view"))).getAdapter().getItemCount() == 2;
        });
        View window = dialog[0].getDialog().getWindow().getDecorView();
        // words is private, so the bar's letters are read by reflection and compared as their
        // string form.
        java.lang.reflect.Field words = com.module.base.util.slidebar.BarIndexView.class.getDeclaredField("words");
        words.setAccessible(true);
        assertEquals("[B, Z]", String.valueOf(get(words, window.findViewById(id("bar_index_view")))));
        RecyclerView list = window.findViewById(id("recycler_view"));
        // The adapter gives the position for the letter Z, and row lays the list out and returns
        // the view at that position.
        int z = ((com.module.base.util.slidebar.PlaceDialog.PlaceAdapter) list.getAdapter()).getPositionForChar("Z");
        View row = row(list, z);
        assertTrue(String.valueOf(((TextView) row.findViewById(id("tv_place_name"))).getText()).contains("浙江省"));
    }

    /** Home's daily assessment prompt is gated per user, so another student gets it the same day; the protocol screen is timed from its start to its text. */
    @Test
    public void dailyGatePerUserAndProtocolTimed() throws Exception {
        // Both students sign in on the same day, and each Home must show EvaluateNoticeDialog; a
        // gate shared by all users would block the second one.
        for (String user : new String[]{"student1", "student6"}) {
            androidx.fragment.app.FragmentActivity home = (androidx.fragment.app.FragmentActivity) AppStart.loginToHome(user).get();
            AppStart.waitFor(() -> home.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof com.module.base.presenter.dialog.evaluate.EvaluateNoticeDialog && f.isAdded()));
        }
        // The second student's gate time is stored under a key that carries that user's id, and it
        // must be less than a minute old.
        assertTrue(System.currentTimeMillis() - app.common.PreferenceStore.getInstance().getLong("evaluate_tag_u-s6", 0) < 60_000);

        app.log.LogUtils.setEnabled(false);
        AppStart.clearStarted();
        Activity login = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), com.module.login.presenter.activity.LoginActivity.class));
        login.findViewById(id("tv_user_protocol")).performClick();
        Activity protocol = AppStart.follow(login);
        AppStart.waitFor(() -> ((TextView) protocol.findViewById(id("tv_content"))).length() > 0);
        app.log.LogUtils.setEnabled(true);
        // ShadowLog keeps what was logged through android.util.Log, so the protocol screen's
        // timing line is searched for there.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("UserProtocolActivity used time")));
    }

    /**
     * Turns the checked reflection exception into a test failure, so callers, including the
     * polling lambdas, need not handle it.
     */
    private static Object get(java.lang.reflect.Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * RecyclerView binds rows only during layout, so each call measures and lays the list out at
     * 1080x1920; a position that is not yet loaded or falls outside that area gives null.
     */
    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    /**
     * Resolves a view id by its resource name in the app's package; an unknown name gives 0.
     */
    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }
}
