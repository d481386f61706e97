/*
 * Exercises the student side of companion-reading checkpoints from login onward: each test signs
 * in as student1 and moves from screen to screen with AppStart.follow. All tests share one backend
 * server and run in name order, and later tests depend on earlier writes. c_ records student1's
 * answers to cp1, after which d_ expects that checkpoint's challenge hidden and e_ expects final
 * progress of 1/2, while b2_, which runs before c_, expects 0/2. b1_ adds its own answer rows and
 * removes them in a finally block so later counts stay as they were.
 */
package com.module.withread;

import static com.module.withread.WithReadRun.row;
import static com.module.search.AppStart.poll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.module.search.AppStart;
import com.module.task.presenter.fragment.AccompanyPlanFragment;
import com.module.withread.presenter.activity.AccompanyAnswerDetailsActivity;
import com.module.withread.presenter.activity.AccompanyChallengeActivity;
import com.module.withread.presenter.activity.AccompanyChallengeResultActivity;
import com.module.withread.presenter.activity.AccompanyHistoryBooksActivity;
import com.module.withread.presenter.activity.AccompanyHonorRankActivity;
import com.module.withread.presenter.adapter.AccompanyHonorRankAdapter;
import com.module.withread.presenter.activity.AccompanyPlanListActivity;
import com.module.withread.presenter.activity.FinalCheckPointInfoActivity;
import com.module.withread.presenter.activity.NormalCheckPointInfoActivity;
import com.module.withread.presenter.activity.QuoteShareActivity;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.config.UserSession;
import java.util.ArrayList;
import java.util.List;

/** Student jobs 9-15, from the app's start as student1: the feed, a checkpoint, its quiz, result, ranking, history, poster. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // saving the poster decodes the JPEG again (MediaStore)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StudentCheckpointTest {
    /**
     * Obtains the shared server before any test; several tests read and write its tables directly.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppStart.server();
    }

    /** Home's task tab shows the plan feed first; returns its list. */
    static View feed(Activity home) {
        home.findViewById(R.id.rb_bottom_2).performClick();
        return poll(() -> {
            for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
                // Only added fragments are asked for their child manager, because
                // getChildFragmentManager throws on a fragment that is not attached; the rest
                // contribute an empty list.
                for (Fragment c : f.isAdded() ? f.getChildFragmentManager().getFragments() : java.util.List.<Fragment>of()) {
                    // The plan fragment also needs a view, otherwise polling continues.
                    if (c instanceof AccompanyPlanFragment && c.getView() != null) return c.getView().findViewById(R.id.recycler_view);
                }
            }
            return null;
        });
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Job 9 and the way into job 10: the feed, newest push first, shows crt1's first checkpoint third; it opens the checkpoint. */
    static Activity checkpoint() throws Exception {
        Activity home = AppStart.loginToHome("student1", 300);
        View list = feed(home);
        // Polls until the feed has a third row; the rows before it hold newer pushes.
        View first = poll(() -> row(list, 2));
        assertEquals("第一关：出发", text(first, R.id.tv_title));
        first.performClick();
        Activity a = AppStart.follow(home, 300);
        assertEquals(NormalCheckPointInfoActivity.class, a.getClass());
        assertNotNull(poll(() -> text(a, R.id.tv_guide).contains("出发")));
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void a_feedOpensTheCheckpointAndItsChapterInTheReader() throws Exception {
        Activity a = checkpoint();
        assertEquals("出发", text(a, R.id.tv_title));
        AppStart.shot(a);
        // Before any challenge the checkpoint shows its challenge entry; d_, after c_, expects it
        // gone.
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_challenge).getVisibility());
        a.findViewById(R.id.fl_read_book).performClick();
        android.content.Intent reader = AppStart.started();
        assertEquals(FBReader.class.getName(), reader.getComponent().getClassName());
        // The reader's open parameters are a static field, so they can be read after the start
        // intent without opening the reader.
        assertEquals("b1", FBReader.mBookOpenParameters.bookId);
        assertEquals("crt1", FBReader.mBookOpenParameters.companyReadTaskId);
        assertEquals("4", FBReader.mBookOpenParameters.bookSource);
        assertTrue(FBReader.mBookOpenParameters.getBookReadTask().canSubmitAnswer()); // the stand-in's t-exam, stage 8
        // The book file must already exist at the path handed to the reader.
        assertTrue(new java.io.File(FBReader.mBookOpenParameters.bookPath).exists());
    }

    @Test
    public void b_honourListRanksTheStudentsByAccuracy() throws Exception {
        Activity a = checkpoint();
        a.findViewById(R.id.fl_honor_list).performClick();
        Activity rank = AppStart.follow(a, 300);
        assertEquals(AccompanyHonorRankActivity.class, rank.getClass());
        // A filled second name means the ranking has loaded.
        assertNotNull(poll(() -> text(rank, R.id.tv_rank_second_name).length() > 0));
        // Names carry a two-digit rank prefix: student3 leads and student2 follows at 50%.
        assertEquals("01.student3", text(rank, R.id.tv_rank_first_name));
        assertEquals("02.student2", text(rank, R.id.tv_rank_second_name));
        assertEquals("正确率50%", text(rank, R.id.tv_rank_second_accuracy));
        AppStart.shot(rank);
    }

    /** An accuracy with no short binary form (one answer right of three) shows rounded, not as a long fraction; the signed-in student's row stands out. */
    @Test
    public void b1_honourListShowsARateOfOneInThreeRounded() throws Exception {
        // Rows are added to this table array and later removed from it in the finally block.
        com.google.gson.JsonArray rows = AppStart.server().table("withreadAnswers");
        List<JsonObject> added = new ArrayList<>();
        // i 1-3 are student4's answers to q1, q2 and q3 with only q1 right, which gives 1/3 and
        // shows as 33.3%. i 4-6 are student1's answers to the same questions, all wrong, which
        // puts student1 below the top three.
        for (int i = 1; i <= 6; i++) { // student4 one right of three, then the signed-in student1 none right of three
            JsonObject o = new JsonObject();
            o.addProperty("userId", i <= 3 ? "u-s4" : "u-s1");
            o.addProperty("companyReadTaskId", "crt1");
            o.addProperty("checkpointsId", "cp1");
            // (i - 1) % 3 + 1 runs 1, 2, 3, 1, 2, 3, so each student answers each question once.
            o.addProperty("questionId", "q" + ((i - 1) % 3 + 1));
            o.addProperty("userAnswer", "A");
            o.addProperty("isCorrect", i == 1 ? 1 : 0);
            o.addProperty("researchDimension", "1");
            o.addProperty("time", 1714557600000L);
            rows.add(o);
            added.add(o);
        }
        try {
            Activity a = checkpoint();
            a.findViewById(R.id.fl_honor_list).performClick();
            Activity rank = AppStart.follow(a, 300);
            assertNotNull(poll(() -> text(rank, R.id.tv_rank_third_name).length() > 0));
            // With student3 and student2 above, student4 takes third place.
            assertEquals("03.student4", text(rank, R.id.tv_rank_third_name));
            assertEquals("正确率33.3%", text(rank, R.id.tv_rank_third_accuracy));
            // The signed-in student, ranked below the top three, has the highlighted row of the list, without its line.
            View list = rank.findViewById(R.id.recycler_view);
            AccompanyHonorRankAdapter ranks = (AccompanyHonorRankAdapter) WithReadRun.list(list).getAdapter();
            // Scans every adapter item for the signed-in user's id; the last match wins.
            int mine = -1;
            for (int i = 0; i < ranks.getItemCount(); i++) {
                if (UserSession.getCurrentUser().userId.equals(ranks.getItem(i).userId)) mine = i;
            }
            View row = row(list, mine);
            // The highlight is checked by type: the row's background must be a bitmap drawable.
            assertTrue(row.findViewById(R.id.ll_background).getBackground() instanceof BitmapDrawable);
            assertEquals(View.GONE, row.findViewById(R.id.view_line).getVisibility());
        } finally {
            // Removes exactly the added objects, even when an assertion failed, so the student1
            // rows do not reach c_'s count of two.
            added.forEach(rows::remove);
        }
    }

    /** Ticks the option with the given letter on the question shown, then taps next/submit. */
    static void answer(Activity quiz, String letter) {
        // Only the fragment whose view is shown supplies the option list, so the question on
        // screen is the one answered.
        View options = poll(() -> {
            for (Fragment f : ((FragmentActivity) quiz).getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && f.getView().isShown()) return f.getView().findViewById(R.id.recycler_view);
            }
            return null;
        });
        View option = poll(() -> {
            // Only the first four rows are searched for the option letter.
            for (int i = 0; i < 4; i++) {
                View r = row(options, i);
                if (r != null && letter.equals(text(r, R.id.tv_order_number))) return r;
            }
            return null;
        });
        option.performClick();
        try {
            Thread.sleep(1100); // the submit button takes one tap a second
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        quiz.findViewById(R.id.fl_submit).performClick();
        AppStart.idle(300);
    }

    /**
     * Collects one student's answer rows for one checkpoint in table order; c_ relies on that
     * order matching the question order.
     */
    static List<JsonObject> answers(String userId, String checkpoint) throws Exception {
        List<JsonObject> rows = new ArrayList<>();
        AppStart.server().table("withreadAnswers").forEach(e -> {
            JsonObject o = e.getAsJsonObject();
            if (userId.equals(o.get("userId").getAsString()) && checkpoint.equals(o.get("checkpointsId").getAsString())) rows.add(o);
        });
        return rows;
    }

    @Test
    public void c_quizAnswersAreMarkedKeptAndAnalysed() throws Exception {
        Activity a = checkpoint();
        a.findViewById(R.id.fl_challenge).performClick();
        Activity quiz = AppStart.follow(a, 300);
        assertEquals(AccompanyChallengeActivity.class, quiz.getClass());
        answer(quiz, "A");
        // After the first answer the button reads submit, so the second question is the last.
        assertEquals("提交", text(quiz, R.id.tv_index));
        AppStart.shot(quiz);
        answer(quiz, "A");
        Activity result = AppStart.follow(quiz, 300);
        assertEquals(AccompanyChallengeResultActivity.class, result.getClass());
        List<JsonObject> rows = answers("u-s1", "cp1");
        // Exactly two rows, because b1_ removed its extra student1 rows.
        assertEquals(2, rows.size());
        // The first answer is right and the second wrong: one of two, the 50% shown below.
        assertEquals(1, rows.get(0).get("isCorrect").getAsInt());
        assertEquals(0, rows.get(1).get("isCorrect").getAsInt());
        assertEquals("你的挑战正确率为 50% ！你已获取如下奖励", text(result, R.id.tv_result_tip));
        AppStart.shot(result);
        result.findViewById(R.id.tv_normal_answer_info).performClick();
        Activity details = AppStart.follow(result, 300);
        assertNotNull(poll(() -> "50%".equals(text(details, R.id.tv_accuracy))));
        // Moves to the second, wrongly answered question, whose options are then coloured.
        details.findViewById(R.id.tv_next).performClick();
        AppStart.idle(300);
        assertEquals(0xFFE53935, shade(details, "小猫")); // the wrong pick: red
        assertEquals(0xFF1E88E5, shade(details, "鲸鱼")); // the right answer: blue
        assertEquals(0, shade(details, "海底")); // not picked: plain
        AppStart.shot(details);
    }

    /** The colour of an option's row on the answer analysis, 0 when it has no background. */
    static int shade(Activity details, String option) {
        for (TextView t : AppStart.all(details.getWindow().getDecorView(), TextView.class)) {
            if (option.equals(t.getText().toString())) {
                // The colour is read from the option text's parent, whose background is taken as a
                // bitmap; pixel (0, 0) stands for the row's colour.
                Drawable bg = ((View) t.getParent()).getBackground();
                return bg == null ? 0 : ((BitmapDrawable) bg).getBitmap().getPixel(0, 0);
            }
        }
        // An option missing from the screen fails the test with the option text as the message.
        throw new AssertionError(option);
    }

    /** History: the student's plans, newest first, with the checkpoints of the one tapped. */
    static Activity history(String book) throws Exception {
        Activity home = AppStart.loginToHome("student1", 300);
        View list = feed(home);
        // Waits for the feed's first row, so the plan view is loaded before the history button is
        // looked up.
        poll(() -> row(list, 0));
        AppStart.<View>poll(() -> home.findViewById(R.id.ll_accompany_book_history)).performClick();
        Activity books = AppStart.follow(home, 300);
        assertEquals(AccompanyHistoryBooksActivity.class, books.getClass());
        View rv = books.findViewById(R.id.recycler_view);
        // Searches the first four book rows for the given title.
        View r = poll(() -> {
            for (int i = 0; i < 4; i++) {
                View v = row(rv, i);
                if (v != null && book.equals(text(v, R.id.tv_book_name))) return v;
            }
            return null;
        });
        AppStart.shot(books);
        r.performClick();
        Activity plan = AppStart.follow(books, 300);
        assertEquals(AccompanyPlanListActivity.class, plan.getClass());
        return plan;
    }

    static View checkpointRow(Activity plan, String name) {
        View rv = plan.findViewById(R.id.recycler_view);
        return poll(() -> {
            for (int i = 0; i < 4; i++) {
                View v = row(rv, i);
                if (v != null && name.equals(text(v, R.id.tv_name))) return v;
            }
            return null;
        });
    }

    /** Job 12 on the final checkpoint, reached from the history: once the others are done its challenge opens; result, then the analysis. */
    @Test
    public void e_finalResultAndAnswerAnalysis() throws Exception {
        // Runs after c_ in name order, so cp1 is done and the progress reads 1/2.
        Activity plan = history("小星星的旅行");
        checkpointRow(plan, "2. 大海").performClick();
        Activity fin = AppStart.follow(plan, 300);
        assertEquals(FinalCheckPointInfoActivity.class, fin.getClass());
        assertNotNull(poll(() -> "目前挑战进度：1/2".equals(text(fin, R.id.tv_progress))));
        AppStart.shot(fin);
        fin.findViewById(R.id.fl_challenge).performClick();
        Activity quiz = AppStart.follow(fin, 300);
        // One answer goes straight to the result, and the analysis later counts one right and none
        // wrong.
        answer(quiz, "B");
        Activity result = AppStart.follow(quiz, 300);
        assertEquals("你的挑战正确率为 100% ！你已获取如下奖励", text(result, R.id.tv_result_tip));
        // Only the final result shows this button row, which leads on to the answer analysis.
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_final_buttons).getVisibility());
        AppStart.shot(result);
        result.findViewById(R.id.tv_final_answer_info).performClick();
        Activity details = AppStart.follow(result, 300);
        assertEquals(AccompanyAnswerDetailsActivity.class, details.getClass());
        assertNotNull(poll(() -> "100%".equals(text(details, R.id.tv_accuracy))));
        assertEquals("1道题", text(details, R.id.tv_correct_number));
        assertEquals("0道题", text(details, R.id.tv_error_number));
        AppStart.shot(details);
    }

    /** The final checkpoint's challenge stays shut until the plan's other checkpoints are done. */
    @Test
    public void b2_finalChallengeWaitsForTheOtherCheckpoints() throws Exception {
        // Runs before c_ in name order, so no checkpoint is done yet and the progress reads 0/2.
        Activity plan = history("小星星的旅行");
        checkpointRow(plan, "2. 大海").performClick();
        Activity fin = AppStart.follow(plan, 300);
        assertNotNull(poll(() -> "目前挑战进度：0/2".equals(text(fin, R.id.tv_progress))));
        // Tapping the shut challenge shows a toast instead of starting a screen.
        fin.findViewById(R.id.fl_challenge).performClick();
        assertEquals("你还不满足进行最终挑战的条件哦！", ShadowToast.getTextOfLatestToast());
        AppStart.idle(200);
        // A null here means the tap started no screen.
        assertEquals(null, org.robolectric.Shadows.shadowOf(AppStart.app()).getNextStartedActivity());
    }

    /** A checkpoint counts once: after its challenge, it opens without the challenge entry. */
    @Test
    public void d_aDoneCheckpointHidesItsChallenge() throws Exception {
        Activity a = checkpoint();
        // Depends on c_ having answered cp1; polling waits for the entry to hide once the
        // checkpoint's state loads.
        assertNotNull(poll(() -> a.findViewById(R.id.fl_challenge).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_honor_list).getVisibility());
    }

    @Test
    public void f_historyShowsTheBooksAndTheirCheckpoints() throws Exception {
        Activity plan = history("恐龙去哪儿了");
        assertEquals("三年级2班", text(plan, R.id.tv_class));
        View row = checkpointRow(plan, "1. 恐龙在哪里");
        // This book's first checkpoint carries the completed mark, and the plan offers the poster.
        assertEquals(View.VISIBLE, row.findViewById(R.id.fl_completed).getVisibility());
        assertEquals(View.VISIBLE, plan.findViewById(R.id.ll_get_poster).getVisibility());
        AppStart.shot(plan);
    }

    @Test
    public void g_quotePosterShowsAndSaves() throws Exception {
        Activity plan = history("恐龙去哪儿了");
        // Waits for the poster entry to show before tapping it.
        poll(() -> plan.findViewById(R.id.ll_get_poster).getVisibility() == View.VISIBLE);
        plan.findViewById(R.id.ll_get_poster).performClick();
        Activity poster = AppStart.follow(plan, 300);
        assertEquals(QuoteShareActivity.class, poster.getClass());
        assertNotNull(poll(() -> text(poster, R.id.tv_user_desc).length() > 0));
        assertEquals("《恐龙去哪儿了》的伴读海报已生成，快去保存或分享海报吧！", text(poster, R.id.tv_title));
        assertEquals("亲爱的 李小明 同学：", text(poster, R.id.tv_user_name));
        assertTrue(text(poster, R.id.tv_user_desc).contains("答对1道题，还需继续努力哦！"));
        AppStart.shot(poster);
        poster.findViewById(R.id.btn_save).performClick();
        // The saved image is searched for in the ixdalio folder of external storage, and the first
        // file listed must carry the eight-character prefix.
        java.io.File[] saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "ixdalio").listFiles();
        assertEquals("ixdalio-", saved[0].getName().substring(0, 8));
        assertEquals("保存图片成功！", ShadowToast.getTextOfLatestToast());
    }
}
