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
import com.google.gson.JsonElement;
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

    /** The pause/restart button of a plan, once its row is bound. */
    static TextView control(Activity a, String id) {
        java.util.List<?> plans = ((CompanyReadListActivity) a).getViewDelegate().getPlanAdapter().getDataList();
        for (int i = 0; i < plans.size(); i++) {
            if (id.equals(((reading.task.model.ReadTaskSummary) plans.get(i)).id)) {
                View r = row(a.findViewById(R.id.recycler_view), i);
                return r == null ? null : r.findViewById(R.id.tv_control_2);
            }
        }
        return null;
    }

    /** Pausing and restarting the seeded plan crt2; the intro's picture shows. */
    @Test
    public void planListPauseAndRestart() throws Exception {
        Activity a = planList();
        assertEquals("暂停计划", poll(() -> control(a, "crt2")).getText().toString());
        AppStart.shot(a);
        control(a, "crt2").performClick();
        assertNotNull(poll(() -> "开启计划".equals(control(a, "crt2").getText().toString())));
        control(a, "crt2").performClick();
        assertNotNull(poll(() -> "暂停计划".equals(control(a, "crt2").getText().toString())));
        a.findViewById(R.id.ll_to_plan_description).performClick();
        Activity image = AppStart.follow(a, 300);
        android.widget.ImageView intro = image.findViewById(AppStart.id("iv_loader"));
        assertNotNull(poll(intro::getDrawable));
        AppStart.shot(image);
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

    /** Job 3: both classes come checked; one is unchecked, the push hour set to this hour, a speed and time typed, and the plan goes to the other class only.
     * Once it has begun, its row reads 第1关 and its first checkpoint tops the students' feed; it leaves it when the plan is paused. */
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
        edit.findViewById(R.id.ll_read_speed_3).performClick(); // custom speed and time, typed key by key
        edit.findViewById(R.id.ll_read_time_4).performClick();
        type(edit.findViewById(R.id.et_read_speed), "260");
        type(edit.findViewById(R.id.et_read_time), "45");

        edit.findViewById(R.id.rl_push_start_time).performClick();
        AppStart.idle(200);
        Dialog time = ShadowDialog.getLatestDialog();
        NumberPicker hours = time.findViewById(R.id.hour_picker);
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        turn.invoke(hours, hour, true);
        time.findViewById(R.id.tv_sure).performClick();
        assertEquals(String.format("%02d:00", hour), ((TextView) edit.findViewById(R.id.tv_push_start_time)).getText().toString());

        int before = plans().size();
        edit.findViewById(R.id.tv_submit).performClick();
        assertNotNull(poll(() -> "伴读计划发布成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonArray after = plans();
        assertEquals(before + 1, after.size());
        JsonObject plan = after.get(after.size() - 1).getAsJsonObject();
        assertEquals("cl1", plan.get("classId").getAsString());
        java.util.Calendar push = java.util.Calendar.getInstance();
        push.setTimeInMillis(plan.get("pushTime").getAsLong());
        assertEquals(hour, push.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(260, plan.get("readSpeed").getAsInt());
        assertEquals(45, plan.get("readTimes").getAsInt());

        String id = plan.get("id").getAsString();
        assertFalse(id.equals(feedTop().companyReadTaskId)); // it begins tomorrow, the editor's earliest day
        for (JsonElement e : AppStart.server().table("withreadPlans")) { // a day passes: it begins today
            JsonObject kept = e.getAsJsonObject();
            if (id.equals(kept.get("id").getAsString())) for (String t : new String[]{"beginTime", "endTime", "pushTime"}) kept.addProperty(t, kept.get(t).getAsLong() - 86400000L);
        }
        assertEquals(id, feedTop().companyReadTaskId);
        Activity list = planList();
        assertEquals("第1关（共2关）", TeacherCheckpointTest.text(TeacherCheckpointTest.plan(list, id), R.id.tv_current_check_point));
        poll(() -> control(list, id)).performClick();
        assertNotNull(poll(() -> "开启计划".equals(control(list, id).getText().toString())));
        assertFalse(id.equals(feedTop().companyReadTaskId));
    }

    /** A class tap after the custom speed box was cleared keeps the editor open; the box is refilled with 100. */
    @Test
    public void classTapAfterClearingTheCustomSpeed() throws Exception {
        Activity edit = pickBook();
        View rv = edit.findViewById(R.id.recycler_task_class);
        CheckBox second = poll(() -> row(rv, 1) == null ? null : (CheckBox) row(rv, 1).findViewById(R.id.cb_item_task_class));
        edit.findViewById(R.id.ll_read_speed_3).performClick();
        type(edit.findViewById(R.id.et_read_speed), "");
        second.performClick();
        assertEquals("100", ((TextView) edit.findViewById(R.id.et_read_speed)).getText().toString());
    }

    /** Clears a field and types the text into it key by key; the keyboard stays open. */
    static void type(TextView field, String text) {
        field.setText("");
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
    }

    /** The newest push of student1's feed, as its first row shows it. */
    static app.data.bean.PushMessageBean feedTop() throws Exception {
        RecyclerView feed = (RecyclerView) StudentCheckpointTest.feed(AppStart.loginToHome("student1", 300));
        View first = poll(() -> row(feed, 0));
        app.data.bean.PushMessageBean top = ((com.module.task.presenter.adapter.AccompanyPlanAdapter) feed.getAdapter()).getItem(0);
        assertEquals(top.pushTitle, ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        return top;
    }

    static JsonArray plans() throws Exception {
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return ((JsonObject) db.get(AppStart.server())).getAsJsonArray("withreadPlans").deepCopy();
    }
}
