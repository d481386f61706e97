/*
 * Robolectric tests that drive the assessment screens through the UI: a teacher reads the class
 * assessment list, opens one class's results and urges, opens the books that have questions, and a
 * visitor enters a code on the login screen. The server from AppStart.server() is started once
 * before every test, and each test logs in again through loginToHome. follow returns the screen
 * started from the current one, and poll waits for asynchronous loads. reportList gives the first
 * two tests a list that already holds rows. systemMessages asks the server over HTTP for the
 * unread count, so urging is checked on the server and not only by its toast.
 */
package com.module.evaluate;

import static com.module.evaluate.EvalRun.*;
import static com.module.search.AppStart.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.module.evaluate.presenter.activity.EvalInfoActivity;
import com.module.evaluate.presenter.activity.EvaluateBooksActivity;
import com.module.evaluate.presenter.activity.EvaluateReportListActivity;
import com.module.evaluate.presenter.activity.EvaluateVerifyActivity;
import com.module.evaluate.presenter.activity.EvaluateQuestionnaireActivity;
import com.module.search.AppStart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The teacher's assessment jobs and the visitor's entry, from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TeacherEvaluateTest {

    /**
     * Runs once for the class, and must run before any login, because every test's first step
     * talks to this server.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppStart.server();
    }

    /**
     * Logs in as the teacher, taps rb_bottom_4, then taps the function row titled "阅读能力测评", and
     * returns the list screen once its adapter holds at least one row.
     */
    private static Activity reportList() {
        Activity home = loginToHome("13800000001", 300);
        home.findViewById(id("rb_bottom_4")).performClick();
        // Gives the tab's function list time to load before clickRow searches it for the row.
        idle(1500);
        clickRow((RecyclerView) home.findViewById(id("recycler_view_function_list")), "阅读能力测评");
        Activity list = follow(home, 300);
        assertTrue(list instanceof EvaluateReportListActivity);
        // Without this wait, the row counts checked by the callers could still see an empty
        // adapter.
        poll(() -> ((RecyclerView) list.findViewById(id("eval_list"))).getAdapter().getItemCount() > 0);
        return list;
    }

    /** Job 8: Mine's assessment row lists each assessment of the grade for each of the teacher's classes (two each). */
    @Test
    public void classAssessmentList() {
        Activity list = reportList();
        RecyclerView rows = list.findViewById(id("eval_list"));
        // Four rows means two assessments for each of the teacher's two classes.
        assertEquals(4, rows.getAdapter().getItemCount());
        shot(list);
        String shown = texts(list.getWindow().getDecorView());
        // The whole screen text is the failure message, so a failing run shows what was drawn;
        // "三年级三年级" must be absent, so the grade is not shown twice in front of the class name.
        assertTrue(shown, shown.contains("三年级2班") && !shown.contains("三年级三年级") && shown.contains("2026秋季阅读能力测评") && shown.contains("0/1"));
        // The fourth row may lie below the visible area, and scrolling to it lets texts read it.
        rows.scrollToPosition(3);
        idle(100);
        shown = texts(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains("2026春季阅读能力测评 | 已结束"));
    }

    /** Job 9: one class's results, and urging sends a message to each student who has not finished. */
    @Test
    public void classResultsAndUrging() throws Exception {
        Activity list = reportList();
        clickRow((RecyclerView) list.findViewById(id("eval_list")), "三年级2班");
        Activity info = follow(list, 300);
        assertTrue(info instanceof EvalInfoActivity);
        poll(() -> texts(info.getWindow().getDecorView()).contains("李小明"));
        AppStart.shot(info);
        // Read before the click, so that the check below counts only the message this urge adds.
        int before = systemMessages("u-s1");
        info.findViewById(id("tv_eval_info_supervise")).performClick();
        assertTrue(poll(() -> ShadowToast.showedToast("督促成功")));
        // Exactly one more unread system message for u-s1 shows the urge reached that student on
        // the server.
        assertEquals(before + 1, systemMessages("u-s1"));
    }

    /** Unread system messages of the user, asked of the backend stand-in. */
    private static int systemMessages(String userId) throws Exception {
        // The path is appended straight to the reader.baseUrl property, so that value must end
        // with a slash.
        java.net.URL url = new java.net.URL(System.getProperty("reader.baseUrl") + "rest/message/msgNum/" + userId);
        try (java.io.InputStream in = url.openStream()) {
            // Decodes the body as UTF-8, parses it with Gson, and reads data.systemMsgNum as an
            // int.
            return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), "UTF-8"))
                    .getAsJsonObject().getAsJsonObject("data").get("systemMsgNum").getAsInt();
        }
    }

    /** Job 10: Home's grid opens the books that have questions. */
    @Test
    public void booksWithQuestions() {
        Activity home = loginToHome("13800000001", 300);
        idle(1000);
        // The entry sits in the teacher's Home grid, not in Mine's function list.
        clickRow((RecyclerView) home.findViewById(id("recycler_view_functions")), "测评图书");
        Activity books = follow(home, 300);
        assertTrue(books instanceof EvaluateBooksActivity);
        RecyclerView rv = books.findViewById(id("recycler_view"));
        poll(() -> rv.getAdapter().getItemCount() > 0);
        // The seed holds exactly one book with questions.
        assertEquals(1, rv.getAdapter().getItemCount());
        AppStart.shot(books);
        clickRow(rv, "小星星的旅行");
    }

    /** Job 3: a visitor enters the code on the login screen's assessment entry; a wrong code is refused. */
    @Test
    public void visitorJoinsByCode() {
        // loginScreen leaves the app on the login screen without signing in, so the assessment
        // entry is used as a visitor.
        Activity login = loginScreen();
        Activity verify = click(login, "iv_evaluate");
        assertTrue(verify instanceof EvaluateVerifyActivity);
        AppStart.shot(verify);
        android.widget.EditText code = verify.findViewById(id("et_verify_code"));
        // The wrong code is refused with a toast and the screen stays, so the same field is reused
        // for the right code.
        code.setText("WRONG1");
        verify.findViewById(id("tv_sure")).performClick();
        assertTrue(poll(() -> ShadowToast.showedToast("口令错误，请重新输入！")));
        code.setText("YD2026");
        verify.findViewById(id("tv_sure")).performClick();
        // Only the right code starts a new screen, the questionnaire, and its question text is
        // waited for.
        Activity survey = follow(verify, 300);
        assertTrue(survey instanceof EvaluateQuestionnaireActivity);
        poll(() -> texts(survey.getWindow().getDecorView()).contains("你最喜欢读哪类书"));
    }
}
