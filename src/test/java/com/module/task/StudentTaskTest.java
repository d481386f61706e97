/*
 * Drives a student's task tab end to end under Robolectric: login, the hub with its plan and task
 * tabs, then a reading reflection opened through the web page's JavaScript bridge. Both tests
 * start from TaskRun.loginToHome and share one backend server per class, so rows one test writes
 * stay in its tables. The reflection test calls the bridge by reflection in the page's argument
 * order. It then fills the form, feeds it photos through a simulated album result and checks the
 * saved taskWorks row, then reopens that row for editing.
 */
package com.module.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.module.base.widget.TitleCommonView;
import com.module.task.presenter.activity.ReadThoughtsActivity;
import com.module.task.presenter.fragment.AccompanyPlanFragment;
import com.module.task.presenter.fragment.TaskIndexFragment;
import com.module.task.presenter.fragment.TaskListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Jobs 13-14: the student's task hub with its plan and task tabs; a reading reflection with a photo, published and edited. */
@RunWith(RobolectricTestRunner.class)
public class StudentTaskTest {

    /**
     * Runs once before the tests; both rely on this server for login, the plan feed and the
     * taskWorks table.
     */
    @BeforeClass
    public static void backend() throws Exception {
        TaskRun.startServer();
    }

    /** Home's task tab for a student, switched to its task tab: the web task list. */
    static TaskListFragment taskTab(Activity home) {
        // Taps the bottom button named rb_bottom_2, looked up by resource name, and idles 300 ms
        // so the hub fragment is attached before the search.
        home.findViewById(TaskRun.id("rb_bottom_2")).performClick();
        TaskRun.idle(300);
        // Yields null instead of throwing when no hub is attached, so the assertion below reports
        // the failure.
        TaskIndexFragment hub = (TaskIndexFragment) ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TaskIndexFragment).findFirst().orElse(null);
        assertNotNull(hub);
        TabLayout tabs = hub.requireView().findViewById(R.id.tab_layout);
        // Tab index 1 is the second tab; the plan feed sits under the first, and the first test
        // expects it to be hidden after this switch.
        tabs.getTabAt(1).select();
        TaskRun.idle(300);
        // Only a visible list fragment counts, so a hidden one still held by the child manager is
        // skipped; null if none is shown yet.
        return (TaskListFragment) hub.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TaskListFragment && f.isVisible()).findFirst().orElse(null);
    }

    @Test
    public void hubShowsPlanPushesThenTheTaskList() throws Exception {
        Activity home = TaskRun.loginToHome("student1");
        home.findViewById(TaskRun.id("rb_bottom_2")).performClick();
        TaskRun.idle(300);
        Fragment hub = ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TaskIndexFragment).findFirst().get();
        // The hub's first child fragment must be the plan feed, shown before any tab switch.
        Fragment plan = hub.getChildFragmentManager().getFragments().get(0);
        assertTrue(plan instanceof AccompanyPlanFragment);
        // Polls the plan view's text views until one starts with the push prefix, because the feed
        // fills only after the server answers.
        TextView push = TaskRun.waitFor(() -> TaskRun.all(plan.requireView(), TextView.class).stream()
                .filter(t -> t.getText().toString().startsWith("终极关卡：")).findFirst().orElse(null)); // the newest push
        assertNotNull(push);
        com.module.search.AppStart.shot(home);
        TaskListFragment list = taskTab(home);
        assertNotNull(list);
        // Selecting the task tab hides the plan fragment rather than removing it.
        assertTrue(plan.isHidden());
        com.module.search.AppStart.shot(home);
        WebView web = TaskRun.all(list.requireView(), WebView.class).get(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("stu_index"));
    }

    @Test
    public void reflectionWithPhotoIsPublishedThenEdited() throws Exception {
        Activity home = TaskRun.loginToHome("student1");
        WebView web = TaskRun.all(taskTab(home).requireView(), WebView.class).get(0);
        // The bridge is the object registered under the name android; the test holds it only as
        // Object, so its methods are reached by reflection.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        // As the page calls it: attachIds, images, content, title, taskId, work id, activity task, edit.
        bridge.getClass().getMethod("transToReadThoughtsActivity", String.class, String.class, String.class, String.class,
                String.class, String.class, boolean.class, boolean.class).invoke(bridge, "", "", "", "", "task-seed", "", false, false);
        // The bridge starts the form by intent; the test picks that intent up and opens the
        // activity itself.
        Intent open = TaskRun.started();
        Activity form = TaskRun.open(open);
        assertTrue(form instanceof ReadThoughtsActivity);
        ((EditText) form.findViewById(R.id.et_task_title)).setText("星星的心愿");
        ((EditText) form.findViewById(R.id.et_task_content)).setText("我也想去看大海。");
        File photo = new File(TaskRun.app().getCacheDir(), "photo.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Intent two = new Intent(); // picked twice: the second pick adds to the first, up to 3 photos
        // The clip carries the same file URI twice, so each pick offers two photos.
        two.setClipData(android.content.ClipData.newRawUri("", Uri.fromFile(photo)));
        two.getClipData().addItem(new android.content.ClipData.Item(Uri.fromFile(photo)));
        // Each pass taps the album button and answers the request it started with RESULT_OK and
        // the two-item clip. Two passes offer four photos, and the list is expected to end at
        // three.
        for (int i = 0; i < 2; i++) {
            form.findViewById(R.id.ll_album).performClick();
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, two);
            TaskRun.idle(200);
        }
        assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) form.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        com.module.search.AppStart.shot(form);
        Thread.sleep(2100);
        ((TitleCommonView) form.findViewById(R.id.rl_title)).getTvRight().performClick();
        // Publishing finishes the form, so polling isFinishing waits for the save to complete.
        assertTrue(TaskRun.waitFor(form::isFinishing));
        assertTrue(ShadowToast.showedToast("恭喜你，完成读写任务！"));
        JsonObject work = TaskRun.rows("taskWorks").stream()
                .filter(w -> "星星的心愿".equals(w.has("dynamicTitle") ? w.get("dynamicTitle").getAsString() : null)).findFirst().get();
        assertEquals("task-seed", work.get("taskId").getAsString());
        // A non-empty attachIds is the only check the saved row gets for the photos.
        assertTrue(work.get("attachIds").getAsString().length() > 0);

        // The page's edit opens the same form with the work; the changed text is saved.
        bridge.getClass().getMethod("transToReadThoughtsActivity", String.class, String.class, String.class, String.class,
                String.class, String.class, boolean.class, boolean.class).invoke(bridge, work.get("attachIds").getAsString(),
                "http://127.0.0.1/photo.png", "我也想去看大海。", "星星的心愿", "task-seed", work.get("id").getAsString(), false, true);
        // The edit call passes the saved work id and true as the last flag, and the form must come
        // back filled with the saved content.
        Activity edit = TaskRun.open(TaskRun.started());
        EditText content = edit.findViewById(R.id.et_task_content);
        assertEquals("我也想去看大海。", content.getText().toString());
        content.setText("我也想去看大海和星星。");
        Thread.sleep(2100);
        ((TitleCommonView) edit.findViewById(R.id.rl_title)).getTvRight().performClick();
        assertTrue(TaskRun.waitFor(edit::isFinishing));
        // Reads the field from the row object fetched before the edit.
        assertEquals("我也想去看大海和星星。", work.get("dynamicContent").getAsString());
    }
}
