/*
 * Robolectric tests for the chapter quiz shown while reading book b1, after the shared helpers log
 * in, store the chapter's questions and open the reader. Turning the page returns false while a
 * quiz blocks it. The first block is a dialog for the question inside the chapter, and the second
 * starts the chapter-end quiz screen, which ExamTestSupport.follow builds. Each answer is checked
 * in LitePal by user, question id and isCorrect. The same submit button moves from answering to
 * the result and then to the preview. The second test adds a third end question so that row reuse
 * in the quiz list is exercised.
 */
package org.geometerplus.android.fbreader.bookexamine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.bookrating.ExamTestSupport;
import org.geometerplus.android.fbreader.db.ExamineAnswer;
import org.geometerplus.android.fbreader.db.ExamineQuestion;
import org.geometerplus.android.fbreader.db.ExamineQuestionOption;
import org.geometerplus.zlibrary.ui.android.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChapterQuizJobTest {
    @BeforeClass
    public static void server() throws Exception {
        // Starts the shared backend server once for the class.
        stub.server.BackendServer.shared();
    }

    /**
     * Job 1: turning on from the first page asks the question inside the chapter, then the chapter's
     * end; the answers are stored in LitePal and the preview shows the chapter's answers.
     */
    @Test
    public void answerTheChapterQuizWhileReadingAndPreviewIt() throws Exception {
        ExamTestSupport.logIn();
        ExamTestSupport.storeChapterQuiz("b1");
        FBReader reader = ExamTestSupport.openReader("b1", 30, "1");
        String userId = FBReader.mSyncBook.getUserId();

        // The turn does not move: the question inside the chapter is shown as a dialog instead.
        assertFalse(reader.turnPage(true));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = dialog.findViewById(R.id.lv_examine);
        options.performItemClick(null, 0, 0);
        // The first submit shows the verdict for option 0, and the second submit closes the
        // dialog.
        dialog.findViewById(R.id.tv_submit).performClick();
        assertEquals("太棒了，这道题答对了！", ((TextView) dialog.findViewById(R.id.tv_answer_result)).getText().toString());
        dialog.findViewById(R.id.tv_submit).performClick();
        assertFalse(dialog.isShowing());
        // Option 0 of cq1-b1 is right, so the stored answer has isCorrect 1.
        assertEquals(1, LitePal.where("userid=? and questionid=? and isCorrect=1", userId, "cq1-b1").count(ExamineAnswer.class));

        // The next turn reaches the chapter's end and starts the quiz screen instead of moving.
        assertFalse(reader.turnPage(true));
        Activity quiz = ExamTestSupport.follow();
        assertEquals("第一章", ((TextView) quiz.findViewById(R.id.tv_title)).getText().toString());
        com.module.search.AppStart.shot(quiz);
        ListView questions = quiz.findViewById(R.id.lv_examines);
        // The row view is built from the adapter, and its own option list is clicked, as a user
        // would.
        View row = questions.getAdapter().getView(0, null, questions);
        ((ListView) row.findViewById(R.id.lv_examine_item)).performItemClick(null, 0, 0);
        quiz.findViewById(R.id.tv_submit).performClick();
        assertEquals("查看答题详情", ((TextView) quiz.findViewById(R.id.tv_submit)).getText().toString());
        // Option 0 of cq2-b1 is wrong, so the row names B as the correct option and LitePal stores
        // isCorrect 0.
        assertEquals("正确选项：B", ((TextView) row.findViewById(R.id.tv_correct_option)).getText().toString());
        assertEquals(1, LitePal.where("userid=? and questionid=? and isCorrect=0", userId, "cq2-b1").count(ExamineAnswer.class));

        // After submitting, the same button opens the preview.
        quiz.findViewById(R.id.tv_submit).performClick();
        Activity preview = ExamTestSupport.follow();
        assertEquals("第一章闯关结束，共2题，已答2题，继续加油哦！",
                ((TextView) preview.findViewById(R.id.tv_statistics)).getText().toString());
        // Each list holds one question: cq1-b1 inside the chapter and cq2-b1 at its end.
        assertEquals(1, ((ListView) preview.findViewById(R.id.lv_chapterin_examines)).getAdapter().getCount());
        assertEquals(1, ((ListView) preview.findViewById(R.id.lv_chapterend_examines)).getAdapter().getCount());
        com.module.search.AppStart.shot(preview);
        // With both quizzes done, the page finally turns.
        assertTrue(reader.turnPage(true));
    }

    /**
     * The chapter's end with two questions: when the list hands question 1 the row view of question 0 to
     * reuse, question 1 still gets its own row, so answering both lets the quiz be submitted.
     */
    @Test
    public void aReusedRowStillAnswersItsOwnQuestion() throws Exception {
        ExamTestSupport.logIn();
        ExamTestSupport.storeChapterQuiz("b1");
        // Adds a third question to the chapter-end digest of b1, with one option, which is
        // correct, so the end quiz has two questions.
        ExamineQuestion q = new ExamineQuestion("小星星喜欢什么？", 0, 3, new ArrayList<>(), null);
        q.questionId = "cq3-b1";
        q.digestId = "ex-end-b1";
        q.bookId = "b1";
        q.chapterName = "第一章";
        q.chapterNo = 1;
        ExamineQuestionOption o = new ExamineQuestionOption("A", "月亮");
        o.optionId = "cq3-b1A";
        o.questionId = q.questionId;
        o.isCorrect = 1;
        o.save();
        q.optionList.add(o);
        // Saved or updated by questionId, so a row that is already stored is replaced rather than
        // duplicated.
        q.saveOrUpdate("questionId=?", q.questionId);
        FBReader reader = ExamTestSupport.openReader("b1", 30, "1");

        assertFalse(reader.turnPage(true));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.lv_examine)).performItemClick(null, 0, 0);
        dialog.findViewById(R.id.tv_submit).performClick();
        // The second submit closes the in-chapter dialog so the next turn reaches the chapter's
        // end.
        dialog.findViewById(R.id.tv_submit).performClick();
        assertFalse(reader.turnPage(true));
        Activity quiz = ExamTestSupport.follow();
        ListView questions = quiz.findViewById(R.id.lv_examines);
        View first = questions.getAdapter().getView(0, null, questions);
        ((ListView) first.findViewById(R.id.lv_examine_item)).performItemClick(null, 0, 0);
        // Passes question 0's row as the view to reuse, and the title check proves the adapter
        // rebinds it to question 1.
        View second = questions.getAdapter().getView(1, first, questions);
        assertEquals("【单选】小星星喜欢什么？", ((TextView) second.findViewById(R.id.tv_examine_title)).getText().toString());
        ((ListView) second.findViewById(R.id.lv_examine_item)).performItemClick(null, 0, 0);
        quiz.findViewById(R.id.tv_submit).performClick();
        assertEquals("查看答题详情", ((TextView) quiz.findViewById(R.id.tv_submit)).getText().toString());
    }
}
