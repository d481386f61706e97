package com.module.withread;

import static com.module.withread.WithReadRun.row;
import static com.module.search.AppStart.poll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.search.AppStart;
import com.module.withread.presenter.activity.CompanyReadBookListActivity;
import com.module.withread.presenter.activity.CompanyReadEditActivity;
import com.module.withread.presenter.activity.CompanyReadListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import stub.server.BackendServer;

/** Teacher jobs 1-3, from the app's start: the plan list (pause, restart), a book template, a new plan. */
@RunWith(RobolectricTestRunner.class)
public class WithReadJobsTest {
    @BeforeClass
    public static void backend() throws Exception {
        AppStart.server();
    }

    /** Home's "伴读计划" opens the teacher's plan list. */
    static Activity planList() throws Exception {
        Activity home = AppStart.loginToHome("teacher1", 300);
        RecyclerView grid = home.findViewById(AppStart.id("recycler_view_functions"));
        View plans = poll(() -> row(grid, 1));
        assertEquals("伴读计划", ((TextView) plans.findViewById(AppStart.id("tv_function_txt"))).getText().toString());
        plans.performClick();
        Activity a = AppStart.follow(home, 300);
        assertEquals(CompanyReadListActivity.class, a.getClass());
        return a;
    }

    /** The pause/restart button of the seeded plan crt2, once its row is bound. */
    static TextView control(Activity a) {
        java.util.List<?> plans = ((CompanyReadListActivity) a).getViewDelegate().getPlanAdapter().getDataList();
        for (int i = 0; i < plans.size(); i++) {
            if ("crt2".equals(((reading.task.model.ReadTaskSummary) plans.get(i)).id)) {
                View r = row(a.findViewById(R.id.recycler_view), i);
                return r == null ? null : r.findViewById(R.id.tv_control_2);
            }
        }
        return null;
    }

    @Test
    public void planListPauseAndRestart() throws Exception {
        Activity a = planList();
        assertEquals("暂停计划", poll(() -> control(a)).getText().toString());
        AppStart.shot(a);
        control(a).performClick();
        assertNotNull(poll(() -> "开启计划".equals(control(a).getText().toString())));
        control(a).performClick();
        assertNotNull(poll(() -> "暂停计划".equals(control(a).getText().toString())));
    }

    /** Job 2: "新建" on the plan list shows the book templates for the teacher's grades; a tap opens the editor with it. */
    static Activity pickBook() throws Exception {
        Activity list = planList();
        list.findViewById(R.id.ll_to_submit_btn).performClick();
        Activity books = AppStart.follow(list, 300);
        assertEquals(CompanyReadBookListActivity.class, books.getClass());
        View first = poll(() -> row(books.findViewById(R.id.recycler_view), 0));
        assertEquals("小星星的旅行", ((TextView) first.findViewById(R.id.tv_book_name)).getText().toString());
        AppStart.shot(books);
        first.performClick();
        Activity edit = AppStart.follow(books, 300);
        assertEquals(CompanyReadEditActivity.class, edit.getClass());
        return edit;
    }

    @Test
    public void pickBookTemplate() throws Exception {
        Activity edit = pickBook();
        assertNotNull(poll(() -> row(edit.findViewById(R.id.recycler_task_class), 1)));
        AppStart.shot(edit);
    }

    /** Job 3: both classes come checked; one is unchecked, the push hour moved on by one, and the plan goes to the other class only. */
    @Test
    public void createPlanWithTimeAndSpeed() throws Exception {
        Activity edit = pickBook();
        View rv = edit.findViewById(R.id.recycler_task_class);
        CheckBox second = poll(() -> row(rv, 1) == null ? null : (CheckBox) row(rv, 1).findViewById(R.id.cb_item_task_class));
        assertTrue(second.isChecked());
        second.performClick();
        assertFalse(second.isChecked());

        edit.findViewById(R.id.ic_read_speed_help).performClick();
        Dialog speed = poll(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && row(d.findViewById(R.id.recycler_view_rules), 2) != null ? d : null;
        });
        assertEquals("慢速：每分钟约100字", ((TextView) row(speed.findViewById(R.id.recycler_view_rules), 2).findViewById(R.id.tv_rule_content)).getText().toString());
        speed.findViewById(R.id.tv_sure).performClick();
        edit.findViewById(R.id.ll_read_speed_2).performClick();

        edit.findViewById(R.id.rl_push_start_time).performClick();
        AppStart.idle(200);
        Dialog time = ShadowDialog.getLatestDialog();
        NumberPicker hours = time.findViewById(R.id.hour_picker);
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        turn.invoke(hours, hours.getValue() + 1, true);
        time.findViewById(R.id.tv_sure).performClick();
        assertEquals("09:00", ((TextView) edit.findViewById(R.id.tv_push_start_time)).getText().toString());

        int before = plans().size();
        edit.findViewById(R.id.tv_submit).performClick();
        assertNotNull(poll(() -> "伴读计划发布成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonArray after = plans();
        assertEquals(before + 1, after.size());
        JsonObject plan = after.get(after.size() - 1).getAsJsonObject();
        assertEquals("cl1", plan.get("classId").getAsString());
        java.util.Calendar push = java.util.Calendar.getInstance();
        push.setTimeInMillis(plan.get("pushTime").getAsLong());
        assertEquals(9, push.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(500, plan.get("readSpeed").getAsInt());
    }

    static JsonArray plans() throws Exception {
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return ((JsonObject) db.get(AppStart.server())).getAsJsonArray("withreadPlans").deepCopy();
    }
}
