/*
 * Walks the teacher's task tab under Robolectric. The native fragment hosts a WebView whose page
 * reaches the app through a bridge registered as android, and the tests call that bridge by
 * reflection as the page would. The first test sends a title JSON, checks the native title bar and
 * the reloaded URL, then follows the add button through the type choice to the read-task release
 * screen. The second opens a task page in its own activity and deletes the task through the title
 * menu and a confirm dialog. It checks that the task and its works left the server's tables, then
 * which URLs carry the sign-in token.
 */
package com.module.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.module.base.widget.TitleCommonView;
import com.module.task.presenter.activity.ReleaseReadTaskActivity;
import com.module.task.presenter.activity.TaskTypeChoiceActivity;
import com.module.task.presenter.fragment.TaskFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** Jobs 1-2: the teacher's task tab, its "+", and the choice of task type. */
@RunWith(RobolectricTestRunner.class)
public class TeacherTaskTest {

    @BeforeClass
    public static void backend() throws Exception {
        TaskRun.startServer();
    }

    @Test
    public void taskTabShowsThePageAndItsTabsAndPlusOpensTheTypeChoice() throws Exception {
        Activity home = TaskRun.loginToHome("teacher1");
        // Taps the bottom button named rb_bottom_2 and idles 300 ms so the tab fragment is
        // attached before the search.
        home.findViewById(TaskRun.id("rb_bottom_2")).performClick();
        TaskRun.idle(300);
        TaskFragment tab = (TaskFragment) ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TaskFragment).findFirst().orElse(null);
        assertNotNull(tab);
        // The page's WebView is taken as the first child of the container view, not by id.
        WebView web = (WebView) ((android.view.ViewGroup) tab.requireView().findViewById(R.id.container)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("tea_index"));

        // The page sends its tab titles through the bridge; two titles make the native tab bar.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Method update = bridge.getClass().getMethod("updateTitle", String.class);
        // Two titles, each with a name and a status; the first status, inProgress, is the one the
        // URL check below expects.
        update.invoke(bridge, "{\"left_img\":\"\",\"right_img\":\"task_nav\",\"title\":[{\"name\":\"进行中\",\"status\":\"inProgress\"},{\"name\":\"已到期\",\"status\":\"expired\"}]}");
        TaskRun.idle(200);
        TitleCommonView title = tab.requireView().findViewById(R.id.rl_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        com.module.search.AppStart.shot(home);
        // The last loaded URL must now carry the first tab's status in its query.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("status=inProgress"));

        tab.requireView().findViewById(R.id.iv_task_add).performClick();
        // TaskRun.next fails with the home activity's class name if the tap started nothing.
        Activity choice = TaskRun.next(home);
        assertTrue(choice instanceof TaskTypeChoiceActivity);
        com.module.search.AppStart.shot(choice);
        choice.findViewById(R.id.card_view_read_task).performClick();
        Intent read = TaskRun.started();
        assertEquals(ReleaseReadTaskActivity.class.getName(), read.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of passing as 0.
        assertEquals(0, read.getIntExtra("from", -1));
    }

    /** Job 10: the task page's menu deletes the task, with its students' work, after the confirm dialog. */
    @Test
    public void taskMenuDeletesTheTask() throws Exception {
        Activity home = TaskRun.loginToHome("teacher1");
        home.findViewById(TaskRun.id("rb_bottom_2")).performClick();
        TaskRun.idle(300);
        TaskFragment tab = (TaskFragment) ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TaskFragment).findFirst().orElse(null);
        WebView web = (WebView) ((android.view.ViewGroup) tab.requireView().findViewById(R.id.container)).getChildAt(0);
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        // A relative page path carrying the task id; the bridge is expected to start a separate
        // activity for it.
        bridge.getClass().getMethod("loadInActivity", String.class).invoke(bridge, "tea_detail.html?status=inProgress&taskId=task-seed&ifReaction=1");
        Activity detail = TaskRun.next(home);
        WebView page = TaskRun.all(detail.getWindow().getDecorView(), WebView.class).get(0);
        Object pageBridge = shadowOf(page).getJavascriptInterface("android");
        // Sends a title with a right image so the detail screen shows its title menu button.
        pageBridge.getClass().getMethod("updateTitle", String.class).invoke(pageBridge,
                "{\"left_img\":\"return\",\"right_img\":\"task_nav\",\"title\":[{\"name\":\"任务详情\"}]}");
        TaskRun.idle(200);
        // Takes the first view with this id that has a click listener, because more than one view
        // in the decor tree can carry it.
        TaskRun.all(detail.getWindow().getDecorView(), View.class).stream()
                .filter(v -> v.getId() == R.id.iv_title_right && v.hasOnClickListeners()).findFirst().get().performClick();
        TaskRun.idle(100);
        // The menu is the content of the latest popup. The standard list id is tried first, and
        // the next line falls back to the first ListView inside.
        ListView menu = (ListView) shadowOf(TaskRun.app()).getLatestPopupWindow().getContentView().findViewById(android.R.id.list);
        menu = menu != null ? menu : TaskRun.all(shadowOf(TaskRun.app()).getLatestPopupWindow().getContentView(), ListView.class).get(0);
        // Position 1 is the menu's second entry, the delete action, which brings up the confirm
        // dialog.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        Dialog confirm = TaskRun.waitFor(ShadowDialog::getLatestDialog);
        // Confirms by tapping the dialog text view whose text equals the delete label.
        TaskRun.all(confirm.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> "删除".equals(t.getText().toString())).findFirst().get().performClick();
        assertTrue(TaskRun.waitFor(detail::isFinishing));
        assertTrue(ShadowToast.showedToast("删除成功"));
        // Deletion must remove the task row and every work row that points at task-seed.
        assertTrue(TaskRun.rows("tasks").stream().noneMatch(t -> t.get("id").getAsString().equals("task-seed")));
        assertTrue(TaskRun.rows("taskWorks").stream().noneMatch(w -> w.get("taskId").getAsString().equals("task-seed")));

        // The app's own page had the sign-in token; a page on another host gets none.
        assertTrue(detail.getIntent().getStringExtra("url").contains("Authorization="));
        bridge.getClass().getMethod("loadInActivity", String.class).invoke(bridge, "https://example.org/news.html");
        // An absolute URL on another host still gets the baseUrl parameter but neither the token
        // nor the user id.
        String external = TaskRun.started().getStringExtra("url");
        assertTrue(external, external.startsWith("https://example.org/news.html?baseUrl=") && !external.contains("Authorization") && !external.contains("userId"));
    }
}
