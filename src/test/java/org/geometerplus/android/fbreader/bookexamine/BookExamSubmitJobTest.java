package org.geometerplus.android.fbreader.bookexamine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.module.search.AppStart;

import com.google.gson.JsonElement;

import androidx.test.platform.app.InstrumentationRegistry;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.bookrating.ExamTestSupport;
import org.geometerplus.android.fbreader.db.BookReadTask;
import org.geometerplus.android.fbreader.db.ExamineAnswer;
import org.geometerplus.fbreader.book.BookReadSource;
import org.geometerplus.zlibrary.ui.android.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config.UserSession;
import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BookExamSubmitJobTest {
    @BeforeClass
    public static void server() throws Exception {
        BackendServer.shared();
    }

    /**
     * Job 2: opened as a checkpoint opens it, the book comes with its activity task, fetched at its answering
     * stage (the stand-in's t-exam), so the progress panel's submit opens the exam's finished screen;
     * submitting sends the answers, stores the task's next stage and says so; 去做任务 brings the reader back with a
     * panel, filled again, that no longer offers the submit.
     */
    @Test
    public void submitTheBookExamFromTheProgressPanel() throws Exception {
        BackendServer server = ExamTestSupport.logIn();
        String userId = UserSession.getCurrentUser().getUserId();
        ExamTestSupport.storeChapterQuiz("b1");
        for (String q : new String[]{"cq1-b1", "cq2-b1"}) {
            ExamineAnswer a = new ExamineAnswer(q, userId);
            a.setIsCorrect(q.startsWith("cq1") ? 1 : 0);
            a.save();
        }
        FBReader reader = ExamTestSupport.openReader("b1", 30, BookReadSource.Activity);

        reader.getReaderApp().runAction("progress");
        View submit = reader.findViewById(R.id.ll_go_question_submit_page);
        assertEquals(View.VISIBLE, submit.getVisibility());
        AppStart.shot(reader);
        submit.performClick();
        Instrumentation leave = InstrumentationRegistry.getInstrumentation();
        leave.callActivityOnPause(reader);
        leave.callActivityOnStop(reader);
        Activity finish = ExamTestSupport.follow();
        assertEquals(1, ((GridView) finish.findViewById(R.id.gv_examine_result)).getAdapter().getCount());
        AppStart.shot(finish);
        TextView send = finish.findViewById(R.id.tv_submit);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        for (int i = 0; i < 40 && !"传输完成".contentEquals(send.getText()); i++) AppStart.idle(200);

        int stored = 0;
        for (JsonElement e : server.table("examAnswers")) {
            if ("t-exam".equals(e.getAsJsonObject().get("taskId").getAsString())) stored++;
        }
        assertEquals(2, stored);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) done.findViewById(R.id.tv_message)).getText().toString().startsWith("答题完成！共2题，答对1题"));
        assertEquals(9, LitePal.where("taskId=?", "t-exam").findFirst(BookReadTask.class).getProgressNo());
        done.findViewById(R.id.dialog_gotask_btn).performClick();
        assertEquals("t-exam", FBReader.mIntentReason);
        assertTrue(finish.isFinishing());
        assertFalse(reader.isFinishing()); // "exit" does nothing while the progress panel is shown

        leave.callActivityOnRestart(reader);
        leave.callActivityOnStart(reader);
        leave.callActivityOnResume(reader);
        reader.findViewById(R.id.ll_go_question_submit_page).performClick();
        assertNull(shadowOf(AppStart.app()).getNextStartedActivity());
        assertEquals(1, server.table("examSubmissions").size());
        assertTrue(((TextView) reader.findViewById(R.id.progress_panel).findViewById(R.id.progress)).getText().toString().startsWith("字数"));
        AppStart.shot(reader);
    }

    /** An answer to another book's question does not stand in for one of this book's: the exam is not offered for sending. */
    @Test
    public void anotherBooksAnswerLeavesTheExamUnsent() throws Exception {
        ExamTestSupport.logIn();
        String userId = UserSession.getCurrentUser().getUserId();
        ExamTestSupport.storeChapterQuiz("b1");
        for (String q : new String[]{"cq1-b1", "cq1-b2"}) new ExamineAnswer(q, userId).save();
        ExamTestSupport.openReader("b1", 30, BookReadSource.Activity);
        Activity finish = AppStart.open(new Intent(AppStart.app(), BookExamineFinishActivity.class)); // as the panel opens it at the answering stage
        AppStart.idle(1500);
        assertEquals(View.GONE, finish.findViewById(R.id.tv_submit).getVisibility());
    }
}
