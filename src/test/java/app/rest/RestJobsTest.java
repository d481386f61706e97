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

/** The last jobs of issue 21, each from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RestJobsTest {
    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.shared();
    }

    /** Home's "伴读计划" opens the plan list; its description opens the plan's picture full screen. */
    @Test
    public void planDescriptionOpensItsImage() throws Exception {
        Activity home = AppStart.loginToHome("teacher1").get();
        RecyclerView grid = home.findViewById(id("recycler_view_functions"));
        View[] plans = new View[1];
        AppStart.waitFor(() -> (plans[0] = row(grid, 1)) != null);
        assertEquals("伴读计划", ((TextView) plans[0].findViewById(id("tv_function_txt"))).getText().toString());
        AppStart.clearStarted();
        plans[0].performClick();
        Activity list = AppStart.follow(home);
        assertEquals(CompanyReadListActivity.class, list.getClass());
        java.lang.reflect.Field info = CompanyReadListActivity.class.getDeclaredField("planInfo");
        info.setAccessible(true);
        AppStart.waitFor(() -> get(info, list) != null);
        list.findViewById(id("ll_to_plan_description")).performClick();
        Intent image = AppStart.started();
        assertEquals(ImageLoaderActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("伴读计划介绍", image.getStringExtra("TITLE"));
        assertTrue(image.getStringExtra("IMAGE"), image.getStringExtra("IMAGE").endsWith("files/withread-intro.png"));
    }

    /** Home fetches the reading-log upload limits, keeps them, and applies the default level's limit. */
    @Test
    public void readLogLimitsFetchedAndKept() throws Exception {
        AppConfig.getInstance().setMaxSizeKb(1);
        AppStart.loginToHome("student1");
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        AppStart.waitFor(() -> prefs.getString("read_log_config", "").contains("levels"));
        assertTrue(prefs.getString("read_log_config", ""), prefs.getString("read_log_config", "").contains("\"high\""));
        AppStart.waitFor(() -> AppConfig.getInstance().getMaxSize() == 15 * 1024);
    }

    /** The school screen's place dialog: its A-Z bar holds the loaded provinces' letters, and a letter leads to its row. */
    @Test
    public void placeSideBarLettersLeadToTheirRows() throws Exception {
        Activity home = AppStart.loginToHome("student1").get();
        app.data.bean.UserInfoBean info = new app.data.bean.UserInfoBean();
        info.schoolName = "";
        AppStart.clearStarted();
        com.module.login.presenter.activity.SelectSchoolActivity.startForEdit(home, info);
        androidx.fragment.app.FragmentActivity school = (androidx.fragment.app.FragmentActivity) AppStart.follow(home);
        school.findViewById(id("ll_select_place")).performClick();
        com.module.base.util.slidebar.PlaceDialog[] dialog = new com.module.base.util.slidebar.PlaceDialog[1];
        AppStart.waitFor(() -> {
            for (androidx.fragment.app.Fragment f : school.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.module.base.util.slidebar.PlaceDialog && ((com.module.base.util.slidebar.PlaceDialog) f).getDialog() != null) {
                    dialog[0] = (com.module.base.util.slidebar.PlaceDialog) f;
                }
            }
            return dialog[0] != null && ((RecyclerView) dialog[0].getDialog().findViewById(id("recycler_view"))).getAdapter().getItemCount() == 2;
        });
        View window = dialog[0].getDialog().getWindow().getDecorView();
        java.lang.reflect.Field words = com.module.base.util.slidebar.BarIndexView.class.getDeclaredField("words");
        words.setAccessible(true);
        assertEquals("[B, Z]", String.valueOf(get(words, window.findViewById(id("bar_index_view")))));
        RecyclerView list = window.findViewById(id("recycler_view"));
        int z = ((com.module.base.util.slidebar.PlaceDialog.PlaceAdapter) list.getAdapter()).getPositionForChar("Z");
        View row = row(list, z);
        assertTrue(String.valueOf(((TextView) row.findViewById(id("tv_place_name"))).getText()).contains("浙江省"));
    }

    private static Object get(java.lang.reflect.Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }
}
