package com.module.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.module.base.widget.TitleCommonView;
import com.module.base.data.db.DBTaskRelease;
import com.module.task.presenter.activity.ReleaseReadTaskActivity;
import com.module.task.presenter.activity.ReleaseReadWriteTaskActivity;
import com.module.task.presenter.activity.TaskAddBookActivity;
import com.module.task.presenter.activity.TaskTypeChoiceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** Jobs 3-4: publish a read task (draft kept and restored) and edit it; the read-write task; the form's refusals. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseTaskTest {

    @BeforeClass
    public static void backend() throws Exception {
        TaskRun.startServer();
    }

    /** From the type choice, the card with the given id opens the release form. */
    static Activity form(String card) throws Exception {
        TaskRun.loginToHome("teacher1");
        Activity choice = TaskRun.open(new Intent(TaskRun.app(), TaskTypeChoiceActivity.class));
        choice.findViewById(TaskRun.id(card)).performClick();
        return TaskRun.next(choice);
    }

    /** The add-book tile, then the first store book's button. */
    static void chooseStoreBook(Activity form) {
        form.findViewById(R.id.ll_add_book).performClick();
        Activity add = TaskRun.next(form);
        assertTrue(add instanceof TaskAddBookActivity);
        Button pick = TaskRun.waitFor(() -> TaskRun.all(add.getWindow().getDecorView(), Button.class).stream()
                .filter(b -> b.getId() == R.id.btn_submit).findFirst().orElse(null));
        pick.performClick();
        TaskRun.idle(200);
        assertTrue(add.isFinishing());
    }

    static void setEndDate(Activity form) {
        form.findViewById(R.id.ll_task_date_end).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_MONTH, 3);
        picker.updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TaskRun.idle(100);
    }

    static List<CheckBox> classBoxes(Activity form) {
        List<CheckBox> classes = TaskRun.waitFor(() -> {
            List<CheckBox> boxes = TaskRun.all(form.getWindow().getDecorView(), CheckBox.class);
            boxes.removeIf(b -> !b.getText().toString().startsWith("三年级"));
            return boxes.size() == 2 ? boxes : null;
        });
        assertNotNull(classes);
        return classes;
    }

    /** The title's right text takes one click in 2 s. */
    static void publish(Activity form) throws Exception {
        Thread.sleep(2100);
        ((TitleCommonView) form.findViewById(R.id.rl_title)).getTvRight().performClick();
        TaskRun.idle(300);
    }

    static JsonObject published(String title) {
        return TaskRun.waitFor(() -> {
            try {
                return task(title);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    static JsonObject task(String title) throws Exception {
        return TaskRun.rows("tasks").stream()
                .filter(t -> t.has("taskTitle") && title.equals(t.get("taskTitle").getAsString())).findFirst().orElse(null);
    }

    @Test
    public void readTaskDraftIsRestoredThenPublishedAndEdited() throws Exception {
        Activity form = form("card_view_read_task");
        assertTrue(form instanceof ReleaseReadTaskActivity);
        chooseStoreBook(form);
        EditText name = form.findViewById(R.id.et_task_name);
        assertEquals("《小星星的旅行》", name.getText().toString());
        name.setText("读完小星星");
        DBTaskRelease draft = LitePal.where("user_id=? and task_type=?", "u-t1", "0").findFirst(DBTaskRelease.class);
        assertEquals("b1", draft.book_id);
        assertEquals("读完小星星", draft.task_title);

        // Leaving without cancelling keeps the draft; the form opened again restores it.
        form.finish();
        Activity again = TaskRun.open(new Intent(TaskRun.app(), ReleaseReadTaskActivity.class).putExtra("from", 0));
        assertEquals("读完小星星", ((EditText) again.findViewById(R.id.et_task_name)).getText().toString());
        assertEquals("小星星的旅行", ((TextView) again.findViewById(R.id.tv_book_name)).getText().toString());
        classBoxes(again).stream().filter(c -> c.getText().toString().equals("三年级3班")).findFirst().get().performClick();
        setEndDate(again);
        publish(again);
        JsonObject task = published("读完小星星");
        assertEquals("cl1", task.get("classIds").getAsString());
        assertEquals(0, task.get("ifReaction").getAsInt());
        assertTrue(again.isFinishing());
        assertTrue(LitePal.where("user_id=? and task_type=?", "u-t1", "0").find(DBTaskRelease.class).isEmpty());

        // The task menu's edit: the form fills from the server, and saving updates the task.
        String id = task.get("id").getAsString();
        Activity edit = TaskRun.open(new Intent(TaskRun.app(), ReleaseReadTaskActivity.class).putExtra("from", 1).putExtra("task_id", id));
        EditText title = edit.findViewById(R.id.et_task_name);
        assertEquals("读完小星星", title.getText().toString());
        title.setText("读完小星星（改）");
        publish(edit);
        assertNotNull(published("读完小星星（改）"));
        assertEquals("cl1", task("读完小星星（改）").get("classIds").getAsString());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void readWriteTaskIsPublishedWithReaction() throws Exception {
        Activity form = form("card_view_read_write_task");
        assertTrue(form instanceof ReleaseReadWriteTaskActivity);
        chooseStoreBook(form);
        ((EditText) form.findViewById(R.id.et_task_name)).setText("小星星读写");
        TaskRun.idle(300);
        setEndDate(form);
        publish(form);
        JsonObject task = published("小星星读写");
        assertEquals(1, task.get("ifReaction").getAsInt());
        assertEquals("cl1,cl2", task.get("classIds").getAsString());
    }

    /** No book, no title, the last class unticked, no end date: each is refused with its message and nothing is sent. */
    @Test
    public void formRefusesMissingInput() throws Exception {
        Activity form = form("card_view_read_task");
        publish(form);
        assertTrue(ShadowToast.showedToast("请先选择一本书"));
        chooseStoreBook(form);
        ((EditText) form.findViewById(R.id.et_task_name)).setText("");
        publish(form);
        assertTrue(ShadowToast.showedToast("任务名称不能为空"));
        ((EditText) form.findViewById(R.id.et_task_name)).setText("没有日期");
        publish(form);
        assertTrue(ShadowToast.showedToast("请选择任务截止时间"));
        List<CheckBox> classes = classBoxes(form);
        classes.stream().filter(c -> c.getText().toString().startsWith("三年级")).forEach(CheckBox::performClick);
        assertTrue(ShadowToast.showedToast("最少选择一个班级"));
        assertTrue(classes.stream().filter(c -> c.getText().toString().equals("三年级3班")).findFirst().get().isChecked());
        assertFalse(form.isFinishing());
        assertEquals(null, task("没有日期"));
    }
}
