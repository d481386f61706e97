/*
 * Robolectric tests for what follows the last page of book b1: the end-of-book entry screen, the
 * book challenge and a pause during its question load. The entry helper logs in, turns pages until
 * turnPage returns false, and builds the started screen. Each test then walks on with
 * ExamTestSupport.follow, or with the application's next started intent. Results are read from
 * screen texts and from the backend server's challengeRecords table. The server is started once
 * for the class, and its monitor is held in the last test to hold back the question load.
 */
package org.geometerplus.android.fbreader.bookrating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.challenge.TaskChallengeActivity;
import org.geometerplus.zlibrary.ui.android.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.challenge.data.BookQuestions;
import app.config.UserSession;
import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class EndOfBookJobsTest {
    @BeforeClass
    public static void server() throws Exception {
        // Starts the shared backend server once for the class.
        BackendServer.shared();
    }

    /** Turns past the last page of a one-page book and builds the end-of-book entry it opens. */
    private static Activity entry() throws Exception {
        ExamTestSupport.logIn();
        FBReader reader = ExamTestSupport.openReader("b1", 3, "1");
        // Turns until turnPage returns false; the bound of 20 keeps the loop finite if turning
        // never stops.
        for (int i = 0; i < 20 && reader.turnPage(true); i++) ;
        Activity entry = ExamTestSupport.follow();
        assertTrue(entry instanceof BookRatingEnterActivity);
        return entry;
    }

    /**
     * Only reads the intent that was started, without building the screen, which is enough to
     * check its target class.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Job 6: the entry offers the challenge (the book has one), writing a review, and the list on a swipe key. */
    @Test
    public void endOfBookEntryOpensWriteListOrChallenge() throws Exception {
        Activity entry = entry();
        com.module.search.AppStart.shot(entry);
        assertEquals(View.VISIBLE, entry.findViewById(R.id.btn_challenge).getVisibility());
        entry.findViewById(R.id.btn_write_rating).performClick();
        assertEquals(BookRatingPublishActivity.class.getName(), next().getComponent().getClassName());
        // A DPAD_RIGHT key press on the entry opens the rating list.
        entry.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(BookRatingListActivity.class.getName(), next().getComponent().getClassName());
    }

    /** Job 3: the rules, the book's random questions answered right, saved as passed, and the answer details. */
    @Test
    public void bookChallengePassesAndShowsTheAnswerDetails() throws Exception {
        Activity entry = entry();
        entry.findViewById(R.id.btn_challenge).performClick();
        Activity guide = ExamTestSupport.follow();
        String name = UserSession.getCurrentUser().fullname;
        assertEquals(name + "，欢迎你参与本书的任务挑战！", ((TextView) guide.findViewById(R.id.tv_title)).getText().toString());
        // The rules state 2 random questions, 300 seconds and a 50% pass mark, so both questions
        // must be answered.
        assertEquals("从书中随机抽2道题，限时300秒，答对50%即挑战成功。", ((TextView) guide.findViewById(R.id.tv_rules)).getText().toString());
        com.module.search.AppStart.shot(guide);
        guide.findViewById(R.id.btn_start_challenge).performClick();

        Activity quiz = ExamTestSupport.follow();
        assertTrue(quiz instanceof TaskChallengeActivity);
        TextView submit = quiz.findViewById(R.id.tv_submit);
        com.module.search.AppStart.shot(quiz);
        assertEquals("下一题(1/2)", submit.getText().toString());
        // For each of the 2 questions, every option whose isCorrect is 1 is clicked before
        // submitting, so both answers are right.
        for (int q = 0; q < 2; q++) {
            ListView options = quiz.findViewById(R.id.lv_examine);
            for (int i = 0; i < options.getAdapter().getCount(); i++) {
                if (((BookQuestions.QuestionData.QuestionItem.OptionItem) options.getAdapter().getItem(i)).isCorrect == 1) {
                    options.performItemClick(null, i, i);
                }
            }
            submit.performClick();
        }
        Activity finish = ExamTestSupport.follow();
        assertEquals("恭喜你，挑战成功！", ((TextView) finish.findViewById(R.id.tv_title)).getText().toString());
        com.module.search.AppStart.shot(finish);
        String userId = UserSession.getCurrentUser().getUserId();
        boolean saved = false;
        for (com.google.gson.JsonElement e : BackendServer.shared().table("challengeRecords")) {
            JsonObject r = e.getAsJsonObject();
            // The OR collects over all records, so one record for the user that passed with 2
            // right is enough.
            saved |= userId.equals(r.get("userId").getAsString()) && r.get("passed").getAsBoolean() && r.get("right").getAsInt() == 2;
        }
        assertTrue(saved);

        finish.findViewById(R.id.btn_restart).performClick();
        Activity result = ExamTestSupport.follow();
        // With 2 right and 0 wrong, the rate is 2 / 2 = 100.0%.
        assertEquals("正确率100.0%  答对2题，答错0题", ((TextView) result.findViewById(R.id.tv_answer_rate)).getText().toString());
        com.module.search.AppStart.shot(result);
    }

    /** A pause while the questions load (a call comes in) leaves the whole time: the first question shows, no timeout. */
    @Test
    public void pauseWhileTheQuestionsLoadKeepsTheChallenge() throws Exception {
        entry().findViewById(R.id.btn_challenge).performClick();
        ExamTestSupport.follow().findViewById(R.id.btn_start_challenge).performClick();
        Intent start = com.module.search.AppStart.started();
        Activity quiz;
        // Holding the shared server's monitor keeps the question load from completing until the
        // quiz has been built, paused and resumed.
        synchronized (BackendServer.shared()) { // the stand-in answers once the quiz is back
            quiz = Robolectric.buildActivity(TaskChallengeActivity.class, start).setup().pause().resume().get();
        }
        // After 1.5 seconds the quiz must still be open on its first question, with no timeout
        // from the pause.
        com.module.search.AppStart.idle(1500);
        assertFalse(quiz.isFinishing());
        assertEquals("下一题(1/2)", ((TextView) quiz.findViewById(R.id.tv_submit)).getText().toString());
    }
}
