/*
 * Robolectric tests for a teacher's task release forms: read, read-write and challenge tasks,
 * drafts, book and article choice, question picking and the form's refusals. TaskRun starts the
 * backend once per class, logs in, opens activities, follows started intents, waits, and reads
 * rows the server stored. The static helpers chain those steps in the order a teacher takes them:
 * form from the type choice, chooseStoreBook, classBoxes, setEndDate, then publish. Results are
 * checked on screen, in the server's tasks and taskUploads rows, and in LitePal tables. Results of
 * screens opened for a result are delivered by hand with receiveResult.
 */
package com.module.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.module.base.widget.TitleCommonView;
import com.module.base.data.db.DBTaskQuestion;
import com.module.base.data.db.DBTaskRelease;
import com.module.task.presenter.activity.ReleaseReadTaskActivity;
import com.module.task.presenter.activity.ReleaseReadWriteTaskActivity;
import com.module.task.presenter.activity.ReleaseChallengeTaskActivity;
import com.module.task.presenter.activity.TaskAddBookActivity;
import com.module.task.presenter.activity.TaskQuPreviewActivity;
import com.module.task.presenter.activity.TaskTypeChoiceActivity;
import com.module.task.presenter.adapter.TaskEditedClassAdapter;
import com.module.task.widget.RatingView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import reading.task.model.ClassCompletion;

/** Jobs 3-4: publish a read task (draft kept and restored) and edit it; the read-write task; the form's refusals. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseTaskTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Started once for the class, before any form asks the server for books or classes.
        TaskRun.startServer();
    }

    /** From the type choice, the card with the given id opens the release form. */
    static Activity form(String card) throws Exception {
        // Logs teacher1 in, opens the type choice, clicks the card whose id TaskRun.id gives for
        // the passed name, and returns the activity that click started.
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
        // Store rows load from the server after the screen opens, so the first btn_submit button
        // is waited for across the whole view tree.
        Button pick = TaskRun.waitFor(() -> TaskRun.all(add.getWindow().getDecorView(), Button.class).stream()
                .filter(b -> b.getId() == R.id.btn_submit).findFirst().orElse(null));
        pick.performClick();
        // Idling lets the pick reach the form and finish the add-book screen before it is checked.
        TaskRun.idle(200);
        assertTrue(add.isFinishing());
    }

    static void setEndDate(Activity form) {
        form.findViewById(R.id.ll_task_date_end).performClick();
        // The end-date row opens a DatePickerDialog, taken as the latest dialog shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar next = Calendar.getInstance();
        // Three days after today keeps the end date in the future; Calendar rolls the month, e.g.
        // the 30th of a 30-day month plus 3 gives the 3rd of the next.
        next.add(Calendar.DAY_OF_MONTH, 3);
        picker.updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
        // Only the positive button hands the chosen date to the form's listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TaskRun.idle(100);
    }

    static List<CheckBox> classBoxes(Activity form) {
        // Keeps only boxes labelled 三年级 and gives null until exactly two are present, so waitFor
        // retries until both class rows are bound.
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
        // The title's right text takes one click in 2 s, so 2.1 s of sleep lets each call count
        // even when publish runs twice in one test.
        Thread.sleep(2100);
        ((TitleCommonView) form.findViewById(R.id.rl_title)).getTvRight().performClick();
        TaskRun.idle(300);
    }

    static JsonObject published(String title) {
        // Polls task until the server holds a task with this title; an exception while reading
        // rows is rethrown as an AssertionError.
        return TaskRun.waitFor(() -> {
            try {
                return task(title);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * First task row whose taskTitle equals the title, or null; rows without taskTitle are
     * skipped.
     */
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
        // Choosing a book fills the name with the book title in 《》.
        assertEquals("《小星星的旅行》", name.getText().toString());
        name.setText("读完小星星");
        // Editing the name is written at once to the draft row for user u-t1 and task type 0,
        // together with the chosen book b1.
        DBTaskRelease draft = LitePal.where("user_id=? and task_type=?", "u-t1", "0").findFirst(DBTaskRelease.class);
        assertEquals("b1", draft.book_id);
        assertEquals("读完小星星", draft.task_title);

        // Leaving without cancelling keeps the draft; the form opened again restores it.
        form.finish();
        // from 0 opens a new task form, which restores the saved draft's name and book.
        Activity again = TaskRun.open(new Intent(TaskRun.app(), ReleaseReadTaskActivity.class).putExtra("from", 0));
        assertEquals("读完小星星", ((EditText) again.findViewById(R.id.et_task_name)).getText().toString());
        assertEquals("小星星的旅行", ((TextView) again.findViewById(R.id.tv_book_name)).getText().toString());
        // Unticking 三年级3班 leaves cl1 as the only class sent.
        classBoxes(again).stream().filter(c -> c.getText().toString().equals("三年级3班")).findFirst().get().performClick();
        setEndDate(again);
        com.module.search.AppStart.shot(again);
        publish(again);
        JsonObject task = published("读完小星星");
        assertEquals("cl1", task.get("classIds").getAsString());
        // A read task goes out with ifReaction 0 and taskConstraints 1; publishing finishes the
        // form and deletes its draft row.
        assertEquals(0, task.get("ifReaction").getAsInt());
        assertEquals(1, task.get("taskConstraints").getAsInt());
        assertTrue(again.isFinishing());
        assertTrue(LitePal.where("user_id=? and task_type=?", "u-t1", "0").find(DBTaskRelease.class).isEmpty());

        // The task menu's edit: the form fills from the server, and saving updates the task.
        String id = task.get("id").getAsString();
        // from 1 with task_id opens the saved task; its fields come from the server.
        Activity edit = TaskRun.open(new Intent(TaskRun.app(), ReleaseReadTaskActivity.class).putExtra("from", 1).putExtra("task_id", id));
        EditText title = edit.findViewById(R.id.et_task_name);
        assertEquals("读完小星星", title.getText().toString());
        title.setText("读完小星星（改）");
        // Saving the edit updates the same task under its new title and keeps classIds cl1.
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
        com.module.search.AppStart.shot(form);
        publish(form);
        JsonObject task = published("小星星读写");
        // The read-write card sends ifReaction 1, and with no class unticked both classes go out
        // as cl1,cl2.
        assertEquals(1, task.get("ifReaction").getAsInt());
        assertEquals("cl1,cl2", task.get("classIds").getAsString());
    }

    /** No book, no title, the last class unticked, no end date: each is refused with its message and nothing is sent; then published and edited. */
    @Test
    public void formRefusesMissingInput() throws Exception {
        Activity form = form("card_view_read_task");
        // The checks run as book, title, end date; each publish below fixes one and meets the next
        // message.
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
        // Clicking both 三年级 boxes unticks the first; the last is refused, since one class must
        // stay ticked, so 三年级3班 stays checked.
        classes.stream().filter(c -> c.getText().toString().startsWith("三年级")).forEach(CheckBox::performClick);
        assertTrue(ShadowToast.showedToast("最少选择一个班级"));
        assertTrue(classes.stream().filter(c -> c.getText().toString().equals("三年级3班")).findFirst().get().isChecked());
        assertFalse(form.isFinishing());
        // No task reached the server while any check failed.
        assertEquals(null, task("没有日期"));

        // Then published whole-book; the task menu's edit saved unchanged keeps that condition.
        setEndDate(form);
        publish(form);
        // The default condition goes out as taskConstraints 1, and saving the edit unchanged must
        // send the same value.
        assertEquals(1, published("没有日期").get("taskConstraints").getAsInt());
        Activity edit = TaskRun.open(new Intent(TaskRun.app(), ReleaseReadTaskActivity.class).putExtra("from", 1)
                .putExtra("task_id", task("没有日期").get("id").getAsString()));
        // Waits for the server's values to fill the name before saving the edit.
        TaskRun.waitFor(() -> ((EditText) edit.findViewById(R.id.et_task_name)).length() > 0);
        publish(edit);
        assertTrue(TaskRun.waitFor(edit::isFinishing));
        assertEquals(1, task("没有日期").get("taskConstraints").getAsInt());
    }

    /** The class lists of an edited task give each class's id once, whether or not its row was shown. */
    @Test
    public void editedClassListsGiveEveryClassIdOnce() {
        ClassCompletion first = new ClassCompletion(), second = new ClassCompletion();
        first.id = "cl1";
        second.id = "cl2";
        TaskEditedClassAdapter classes = new TaskEditedClassAdapter(TaskRun.app());
        // Two adapters of the same name in different packages; each gets the two classes and must
        // report each id once, in order, with no row bound.
        classes.setData(List.of(first, second));
        assertEquals(List.of("cl1", "cl2"), classes.getSelectedIds());
        com.module.withread.presenter.adapter.TaskEditedClassAdapter planClasses =
                new com.module.withread.presenter.adapter.TaskEditedClassAdapter(TaskRun.app());
        planClasses.setData(List.of(first, second));
        assertEquals(List.of("cl1", "cl2"), planClasses.getClassNames());
    }

    /** The star row shows the rating its layout gives; a new star count gets its stars before a rating is drawn on them. */
    @Test
    public void ratingStarsShowTheRatingAndFollowTheStarCount() {
        // The rating 3 comes from an attribute set, as a layout would give it.
        RatingView stars = new RatingView(TaskRun.app(), Robolectric.buildAttributeSet().addAttribute(R.attr.rating, "3").build());
        Drawable fill = ((ImageView) stars.getChildAt(0)).getDrawable();
        // Star 2 shares the fill drawable and star 3 does not, so the fill ends after the third
        // star.
        assertSame(fill, ((ImageView) stars.getChildAt(2)).getDrawable());
        assertNotSame(fill, ((ImageView) stars.getChildAt(3)).getDrawable());
        // The star count is set before the rating: the view grows to seven children and fills
        // through index 5, leaving index 6 empty.
        stars.setNumStars(7);
        stars.setRating(6);
        assertEquals(7, stars.getChildCount());
        assertSame(fill, ((ImageView) stars.getChildAt(5)).getDrawable());
        assertNotSame(fill, ((ImageView) stars.getChildAt(6)).getDrawable());
    }

    /** A class unticked stays out when the class list is bound again (another book chosen): the task goes to the other class only. */
    @Test
    public void untickedClassStaysOutAfterTheListIsBoundAgain() throws Exception {
        Activity form = form("card_view_read_task");
        chooseStoreBook(form);
        // 三年级3班 is unticked before a second book is chosen, which binds the class list again.
        classBoxes(form).stream().filter(c -> c.getText().toString().equals("三年级3班")).findFirst().get().performClick();
        form.findViewById(R.id.ll_add_book).performClick();
        Activity add = TaskRun.next(form);
        // skip(1) takes the second store book's button, a different book from the first pick.
        TaskRun.waitFor(() -> TaskRun.all(add.getWindow().getDecorView(), Button.class).stream()
                .filter(b -> b.getId() == R.id.btn_submit).skip(1).findFirst().orElse(null)).performClick();
        TaskRun.idle(300);
        ((EditText) form.findViewById(R.id.et_task_name)).setText("只给一个班");
        setEndDate(form);
        publish(form);
        // Only cl1 goes out, so the untick survived the rebinding.
        assertEquals("cl1", published("只给一个班").get("classIds").getAsString());
    }

    /** The challenge form's question button: the question bank of the chosen book. */
    static Intent questionBank(Activity form) {
        form.findViewById(R.id.btn_select_question).performClick();
        // Gives the started intent without opening it, so the caller can later feed the bank's
        // result back under that same intent.
        return TaskRun.started();
    }

    /** The question bank of the first store book, opened from a new challenge task. */
    static Activity questionBank() throws Exception {
        Activity form = form("card_view_challenge_task");
        chooseStoreBook(form);
        Activity select = TaskRun.open(questionBank(form));
        // The first store book's bank holds three questions; waiting for all three rows avoids
        // clicking before they bind.
        TaskRun.waitFor(() -> ((RecyclerView) select.findViewById(R.id.view_x_recycler)).getAdapter().getItemCount() == 3);
        return select;
    }

    /** A list's row, scrolled into view. */
    static View row(Activity a, int list, int position) {
        RecyclerView view = a.findViewById(list);
        // Scrolling and idling binds the row, so the holder is not null for a position off the
        // screen.
        view.scrollToPosition(position);
        TaskRun.idle(100);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity a, int id, String expected) {
        TextView view = a.findViewById(id);
        // Counts update after the screen's data arrives, so the text is awaited before it is read.
        TaskRun.waitFor(() -> expected.equals(view.getText().toString()));
        return view.getText().toString();
    }

    /** Job 5: refused without questions, a challenge task's questions are picked, previewed and submitted, and go out with the task. */
    @Test
    public void challengeTaskIsPublishedWithPickedQuestions() throws Exception {
        Activity form = form("card_view_challenge_task");
        assertTrue(form instanceof ReleaseChallengeTaskActivity);
        chooseStoreBook(form);
        ((EditText) form.findViewById(R.id.et_task_name)).setText("小星星挑战");
        setEndDate(form);
        publish(form);
        // A challenge task with book, name and date is still refused until questions are picked.
        assertTrue(ShadowToast.showedToast("请完成选题后发布任务"));
        Intent toSelect = questionBank(form);
        Activity select = TaskRun.open(toSelect);
        TaskRun.waitFor(() -> ((RecyclerView) select.findViewById(R.id.view_x_recycler)).getAdapter().getItemCount() == 3);
        com.module.search.AppStart.shot(select);
        row(select, R.id.view_x_recycler, 0).findViewById(R.id.rl_content_view).performClick();
        row(select, R.id.view_x_recycler, 2).findViewById(R.id.rl_content_view).performClick();
        // Picking rows 0 and 2 counts two; the server later shows them as q1 and q3.
        assertEquals("已选择2道题", text(select, R.id.tv_selected_number, "已选择2道题"));
        select.findViewById(R.id.tv_preview).performClick();
        Intent toPreview = TaskRun.started();
        Activity preview = TaskRun.open(toPreview);
        assertEquals("共选择2道题", text(preview, R.id.tv_select_number, "共选择2道题"));
        com.module.search.AppStart.shot(preview);
        preview.findViewById(R.id.tv_submit).performClick();
        assertTrue(TaskRun.waitFor(preview::isFinishing));
        // Each result is handed back by hand with the intent that opened the screen: preview to
        // bank here, then bank to form.
        shadowOf(select).receiveResult(toPreview, shadowOf(preview).getResultCode(), null);
        assertTrue(select.isFinishing());
        shadowOf(form).receiveResult(toSelect, shadowOf(select).getResultCode(), null);
        assertEquals("已选2道题", text(form, R.id.tv_selected_question_number, "已选2道题"));
        com.module.search.AppStart.shot(form);
        publish(form);
        JsonObject task = published("小星星挑战");
        // The picked ids go out comma-joined in bank order, and a challenge task sends ifReaction
        // 2.
        assertEquals("q1,q3", task.get("questionIds").getAsString());
        assertEquals(2, task.get("ifReaction").getAsInt());
    }

    /** Job 8: the number dialog asks the server for that many random questions, which are stored and previewed. */
    @Test
    public void randomQuestionsFollowTheNumberDialog() throws Exception {
        Activity select = questionBank();
        select.findViewById(R.id.tv_auto_generate_question).performClick();
        TaskRun.idle(100);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog states the bank's size; choosing a level and pressing OK with no count is
        // refused.
        assertEquals("本书题库量为3道试题", ((TextView) dialog.findViewById(R.id.tv_tips)).getText().toString());
        dialog.findViewById(R.id.ll_question_level3).performClick();
        dialog.findViewById(R.id.tv_ok).performClick();
        assertTrue(ShadowToast.showedToast("请输入题数！"));
        ((EditText) dialog.findViewById(R.id.et_question_num)).setText("2");
        // A count of 2 gets two random questions from the server; the preview opens with them and
        // both are saved to DBTaskQuestion.
        dialog.findViewById(R.id.tv_ok).performClick();
        Activity preview = TaskRun.next(select);
        assertTrue(preview instanceof TaskQuPreviewActivity);
        assertEquals("共选择2道题", text(preview, R.id.tv_select_number, "共选择2道题"));
        assertEquals(2, LitePal.findAll(DBTaskQuestion.class).size());
    }

    /** A count too long for a number is refused with the message, and the dialog stays open. */
    @Test
    public void numberDialogRefusesAnOverlongCount() throws Exception {
        Activity select = questionBank();
        select.findViewById(R.id.tv_auto_generate_question).performClick();
        TaskRun.idle(100);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_question_level3).performClick();
        ((EditText) dialog.findViewById(R.id.et_question_num)).setText("99999999999");
        dialog.findViewById(R.id.tv_ok).performClick();
        assertTrue(ShadowToast.showedToast("请输入题数！"));
        assertTrue(dialog.isShowing());
    }

    /** Job 9: the preview lists the picks by their order, a removed one is left out, and the bank keeps the rest. */
    @Test
    public void previewOrdersAndRemovesPickedQuestions() throws Exception {
        Activity select = questionBank();
        // Rows are picked 2 then 0, yet the preview lists the bank's first question first: order
        // follows the bank, not the clicks.
        row(select, R.id.view_x_recycler, 2).findViewById(R.id.rl_content_view).performClick();
        row(select, R.id.view_x_recycler, 0).findViewById(R.id.rl_content_view).performClick();
        select.findViewById(R.id.tv_preview).performClick();
        Intent toPreview = TaskRun.started();
        Activity preview = TaskRun.open(toPreview);
        text(preview, R.id.tv_select_number, "共选择2道题");
        assertEquals("1. 【多选题】 小星星住在哪里？", ((TextView) row(preview, R.id.view_parent_recycler, 0).findViewById(R.id.tv_question_title)).getText().toString());
        // Deleting the first preview row removes q1, leaving one question.
        row(preview, R.id.view_parent_recycler, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals("共选择1道题", text(preview, R.id.tv_select_number, "共选择1道题"));
        assertEquals("1. 【单选题】 小星星想去看看大地。", ((TextView) row(preview, R.id.view_parent_recycler, 0).findViewById(R.id.tv_question_title)).getText().toString());
        // Going back to the bank returns the preview's result; the bank then counts one pick, and
        // DBTaskQuestion keeps only q3.
        preview.findViewById(R.id.tv_select_question).performClick();
        assertTrue(TaskRun.waitFor(preview::isFinishing));
        shadowOf(select).receiveResult(toPreview, shadowOf(preview).getResultCode(), null);
        assertEquals("已选择1道题", text(select, R.id.tv_selected_number, "已选择1道题"));
        assertEquals("q3", LitePal.findAll(DBTaskQuestion.class).get(0).getQuestionId());
    }

    /** The first shown text view of a screen with this text. */
    static TextView shown(Activity a, String text) {
        // Scans the whole view tree, so text in lists, tabs and empty-state views is found alike,
        // waiting until a match appears.
        return TaskRun.waitFor(() -> TaskRun.all(a.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> text.equals(t.getText().toString())).findFirst().orElse(null));
    }

    /** Job 6: the add-book screen's search icon finds a book for the form (a search with no hit says so); its store, local-book and local-article tabs, and an article chosen. */
    @Test
    public void bookOrArticleIsChosenFromTheTabs() throws Exception {
        Activity form = form("card_view_read_task");
        form.findViewById(R.id.ll_add_book).performClick();
        Activity add = TaskRun.next(form);
        assertNotNull(shown(add, "小星星的旅行"));
        com.module.search.AppStart.shot(add);
        // The search icon opens the search screen with type 1.
        add.findViewById(R.id.iv_title_right).performClick();
        Activity search = TaskRun.next(add);
        assertEquals(1, search.getIntent().getIntExtra("type", -1));
        ((EditText) search.findViewById(R.id.et_search)).setText("火星");
        search.findViewById(R.id.tv_title_search).performClick();
        Activity found = TaskRun.next(search);
        // A keyword with no hit shows the not-found message on the results screen.
        assertNotNull(shown(found, "未搜到与“火星”相关的书籍！"));
        com.module.search.AppStart.shot(found);
        ((EditText) found.findViewById(R.id.et_search)).setText("月亮");
        found.findViewById(R.id.tv_title_search).performClick();
        com.module.search.AppStart.shot(found);
        View row = shown(found, "月亮船");
        // The title view may sit in a nested layout, so parents are climbed until one holds the
        // row's btn_submit.
        while (row.findViewById(R.id.btn_submit) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_submit).performClick();
        assertTrue(TaskRun.waitFor(add::isFinishing));
        // Picking from the search results finishes the add-book screen and sets the form's book
        // name.
        assertEquals("月亮船", ((TextView) form.findViewById(R.id.tv_book_name)).getText().toString());

        form.findViewById(R.id.ll_add_book).performClick();
        add = TaskRun.next(form);
        // The local-book tab lists the device books, the local-article tab the articles; picking
        // an article also fills the book name.
        add.findViewById(R.id.rb_local_book).performClick();
        assertNotNull(shown(add, "星空手册.epub"));
        com.module.search.AppStart.shot(add);
        add.findViewById(R.id.rb_local_article).performClick();
        TextView article = shown(add, "观星笔记.doc");
        com.module.search.AppStart.shot(add);
        ((View) article.getParent()).findViewById(R.id.btn_submit).performClick();
        assertTrue(TaskRun.waitFor(add::isFinishing));
        assertEquals("观星笔记.doc", ((TextView) form.findViewById(R.id.tv_book_name)).getText().toString());
    }

    /** Job 7: a book file found on the device is picked and uploaded, and the local-books tab lists it. */
    @Test
    public void localBookIsUploadedFromTheDevice() throws Exception {
        // The file is written under external storage before the form opens, so the device scan
        // lists it.
        java.io.File book = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "月亮船.epub");
        book.getParentFile().mkdirs();
        java.nio.file.Files.write(book.toPath(), "epub".getBytes());
        Activity form = form("card_view_read_task");
        form.findViewById(R.id.ll_add_book).performClick();
        Activity add = TaskRun.next(form);
        add.findViewById(R.id.rb_local_book).performClick();
        TaskRun.idle(300);
        // The first view with id btn_upload in the local-book tab opens the device file screen.
        TaskRun.all(add.getWindow().getDecorView(), View.class).stream().filter(v -> v.getId() == R.id.btn_upload).findFirst().get().performClick();
        Intent toUpload = TaskRun.started();
        Activity upload = TaskRun.open(toUpload);
        TextView file = shown(upload, "月亮船.epub");
        com.module.search.AppStart.shot(upload);
        ((View) file.getParent()).findViewById(R.id.check_box).performClick();
        ((TitleCommonView) upload.findViewById(R.id.rl_title)).getTvRight().performClick();
        assertTrue(TaskRun.waitFor(upload::isFinishing));
        assertTrue(ShadowToast.showedToast("图书已上传"));
        assertEquals("localLibrary", TaskRun.rows("taskUploads").stream()
                .filter(u -> u.get("bookName").getAsString().equals("月亮船.epub")).findFirst().get().get("status").getAsString());
        // After the upload result arrives the local list reloads with two books, the new one at
        // position 1.
        shadowOf(add).receiveResult(toUpload, shadowOf(upload).getResultCode(), null);
        RecyclerView books = add.findViewById(R.id.view_x_recycler);
        TaskRun.waitFor(() -> books.getAdapter().getItemCount() == 2);
        com.module.search.AppStart.shot(add);
        assertEquals("月亮船.epub", ((TextView) row(add, R.id.view_x_recycler, 1).findViewById(R.id.tv_book_name)).getText().toString());
    }
}
