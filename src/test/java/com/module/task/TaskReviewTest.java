/*
 * Checks two teacher screens, each opened straight from an intent after a teacher login, against
 * the shared backend server. The review test types a comment, publishes it from the title bar and
 * reads the work-1 row in taskWorks. The answers test waits for the per-question summary and for
 * the title of the question that is shown.
 */
package com.module.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.module.base.widget.TitleCommonView;
import com.module.task.presenter.activity.TaskAnswerDetailActivity;
import com.module.task.presenter.activity.TaskReviewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 11-12: the teacher grades and comments on a student's work; a student's answers for a task book. */
@RunWith(RobolectricTestRunner.class)
public class TaskReviewTest {

    @BeforeClass
    public static void backend() throws Exception {
        TaskRun.startServer();
    }

    @Test
    public void reviewIsSentAndClosesWithResult() throws Exception {
        TaskRun.loginToHome("teacher1");
        // As the page's bridge opens it (transToTaskCommentActivity): a first review.
        Activity review = TaskRun.open(new Intent(TaskRun.app(), TaskReviewActivity.class)
                .putExtra("id", "work-1").putExtra("isEdit", false));
        ((EditText) review.findViewById(R.id.et_task_comment)).setText("写得真好");
        com.module.search.AppStart.shot(review);
        Thread.sleep(2100);
        ((TitleCommonView) review.findViewById(R.id.rl_title)).getTvRight().performClick();
        // Polls until the screen finishes, which it does once the review is saved.
        assertTrue(TaskRun.waitFor(review::isFinishing));
        // The closing result code must be 102.
        assertEquals(102, shadowOf(review).getResultCode());
        // Finds the reviewed row by its id; get throws if the row is missing, which fails the
        // test.
        JsonObject work = TaskRun.rows("taskWorks").stream().filter(w -> w.get("id").getAsString().equals("work-1")).findFirst().get();
        assertEquals("写得真好", work.get("comment").getAsString());
        assertEquals("5", work.get("grade").getAsString());
    }

    @Test
    public void studentAnswersShowPerQuestion() throws Exception {
        TaskRun.loginToHome("teacher1");
        // The extras give the book, an empty search type and the student whose answers are loaded.
        Activity answers = TaskRun.open(new Intent(TaskRun.app(), TaskAnswerDetailActivity.class)
                .putExtra("bookInfoId", "b1").putExtra("searchType", "").putExtra("studentId", "u-s1"));
        TextView tip = answers.findViewById(R.id.tv_tip);
        // Waits until the tip has text, then expects the summary for two questions with one
        // answered right.
        assertEquals("共2题，答对1题", TaskRun.waitFor(() -> tip.length() > 0 ? tip.getText().toString() : null));
        // The screen opens on the last question.
        assertNotNull(TaskRun.waitFor(() -> TaskRun.all(answers.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> t.getId() == R.id.tv_task_answer_title && t.getGlobalVisibleRect(new android.graphics.Rect())
                        && t.getText().toString().equals("小星星看见了谁？")).findFirst().orElse(null)));
        com.module.search.AppStart.shot(answers);
    }
}
