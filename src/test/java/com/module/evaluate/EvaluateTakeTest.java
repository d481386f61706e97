package com.module.evaluate;

import static com.module.evaluate.EvalRun.*;
import static com.module.search.AppStart.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.module.base.base.EasyWebActivity;
import com.module.evaluate.presenter.activity.EvaluateListActivity;
import com.module.evaluate.presenter.activity.EvaluateNoticeActivity;
import com.module.evaluate.presenter.activity.EvaluatePrefectActivity;
import com.module.evaluate.presenter.activity.EvaluateQuestionnaireActivity;
import com.module.evaluate.presenter.activity.EvaluateResultActivity;
import com.module.evaluate.presenter.activity.EvaluateTestActivity;
import com.module.search.AppStart;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stub.server.BackendServer;

/**
 * Taking an assessment, from Home against the backend stand-in. The student 13800000002 answers the questionnaire
 * (job 4) before seeing the notice straight away (job 5) and taking the test (job 6); 13800000007 completes grade and
 * class (job 2) before its result (job 7). So the order is fixed.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w400dp-h3000dp")
public class EvaluateTakeTest {

    @BeforeClass
    public static void server() throws Exception {
        AppStart.server();
    }

    /** Home's assessment entry, then the list's open assessment. */
    private static Activity openAssessment(String mobile) {
        Activity list = click(loginToHome(mobile, 300), "iv_evaluate");
        assertTrue(list instanceof EvaluateListActivity);
        RecyclerView rv = list.findViewById(id("recycler_view"));
        poll(() -> rv.getAdapter().getItemCount() > 0);
        clickRow(rv, "2026秋季阅读能力测评");
        return follow(list, 300);
    }

    /** Lays out the screen and clicks the list row (or the view) that shows the text. */
    private static void tap(View root, String text) {
        layOut(root);
        for (TextView t : all(root, TextView.class)) {
            if (!text.contentEquals(t.getText())) continue;
            View v = t;
            for (ViewParent p = t.getParent(); p instanceof View; v = (View) p, p = p.getParent()) {
                if (p instanceof RecyclerView) {
                    v.performClick();
                    idle(100);
                    return;
                }
            }
            t.performClick();
            idle(100);
            return;
        }
        throw new AssertionError("nothing shows " + text + ": " + texts(root));
    }

    private static void layOut(View view) {
        View root = view.getRootView();
        for (View v : all(root, View.class)) v.forceLayout();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
    }

    /** The page of the test shown now (the reading or one question). */
    private static View page(Activity test) {
        View shown = null;
        for (Fragment f : ((FragmentActivity) test).getSupportFragmentManager().getFragments()) {
            if (!(f instanceof DialogFragment) && f.isAdded() && !f.isHidden() && f.getView() != null) shown = f.getView();
        }
        return shown;
    }

    /** Clicks the view of the page shown now. */
    private static void press(Activity test, String idName) {
        page(test).findViewById(id(idName)).performClick();
        idle(200);
    }

    /** Confirms the dialog shown under the tag. */
    private static void confirm(Activity test, String tag) {
        DialogFragment d = (DialogFragment) ((FragmentActivity) test).getSupportFragmentManager().findFragmentByTag(tag);
        d.getDialog().findViewById(id("tv_sure")).performClick();
    }

    /** From the first reading's choice on: judgement, matching, then next, which ends the group. */
    private static void answerToTheGroupEnd(Activity test) {
        press(test, "tv_next");
        tap(page(test), "正确");
        press(test, "tv_next");
        RecyclerView rows = page(test).findViewById(id("recycler_view_3"));
        layOut(rows);
        ((RecyclerView) rows.getChildAt(0).findViewById(id("recycler_view"))).getChildAt(0).performClick();
        ((RecyclerView) rows.getChildAt(1).findViewById(id("recycler_view"))).getChildAt(1).performClick();
        press(test, "tv_next");
    }

    /** From Home through the list and the notice into the test, on its first reading page. */
    private static Activity startTest(String mobile) {
        Activity notice = openAssessment(mobile);
        assertTrue(notice instanceof EvaluateNoticeActivity);
        poll(() -> texts(notice.getWindow().getDecorView()).contains("测评须知"));
        Activity test = click(notice, "tv_start");
        assertTrue(test instanceof EvaluateTestActivity);
        poll(() -> page(test) != null);
        return test;
    }

    private static JsonObject row(String table, String key, String value) throws Exception {
        for (JsonElement e : BackendServer.shared().table(table)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject answerRow(String evalUserId, String evaluationId) throws Exception {
        for (JsonElement e : BackendServer.shared().table("evalAnswers")) {
            JsonObject a = e.getAsJsonObject();
            if (evalUserId.equals(a.get("evalUserId").getAsString()) && evaluationId.equals(a.get("evaluationId").getAsString())
                    && a.get("status").getAsInt() == 1) return a;
        }
        return null;
    }

    /** Job 2: a student without grade and class picks them first; they are stored and the list opens. */
    @Test
    public void job2_completeGradeAndClass() throws Exception {
        Activity perfect = click(loginToHome("13800000007", 300), "iv_evaluate");
        assertTrue(perfect instanceof EvaluatePrefectActivity);
        AppStart.shot(perfect);
        perfect.findViewById(id("tv_submit")).performClick();
        assertTrue(poll(() -> org.robolectric.shadows.ShadowToast.showedToast("请选择年级")));
        perfect.findViewById(id("ll_select_grade")).performClick();
        clickRow((RecyclerView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id("recycler_view")), "三年级");
        perfect.findViewById(id("ll_select_clazz")).performClick();
        clickRow((RecyclerView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id("recycler_view")), "二班");
        Activity list = click(perfect, "tv_submit");
        assertTrue(list instanceof EvaluateListActivity);
        JsonObject user = row("users", "userId", "u-s6");
        assertEquals("三年级", user.get("gradeName").getAsString());
        assertEquals("二班", user.get("className").getAsString());
        assertTrue(poll(() -> texts(list.getWindow().getDecorView()).contains("2026秋季阅读能力测评")));
    }

    /** Job 4: the questionnaire comes first; all answered and submitted, it is stored and the notice opens. */
    @Test
    public void job4_questionnaire() throws Exception {
        Activity survey = openAssessment("13800000002");
        assertTrue(survey instanceof EvaluateQuestionnaireActivity);
        poll(() -> texts(survey.getWindow().getDecorView()).contains("你最喜欢读哪类书"));
        AppStart.shot(survey);
        tap(survey.getWindow().getDecorView(), "半小时以上");
        survey.findViewById(id("tv_submit")).performClick();
        assertTrue(poll(() -> org.robolectric.shadows.ShadowToast.showedToast("请完成全部信息填写")));
        tap(survey.getWindow().getDecorView(), "科普");
        Activity notice = click(survey, "tv_submit");
        assertTrue(notice instanceof EvaluateNoticeActivity);
        assertEquals(2, answerRow("eu-s1", "qn1").getAsJsonArray("answers").size());
    }

    /** Job 5: with the questionnaire done, the notice shows the rules and its start opens the test on the first reading. */
    @Test
    public void job5_noticeAndRules() {
        Activity notice = openAssessment("13800000002");
        assertTrue(notice instanceof EvaluateNoticeActivity);
        assertTrue(poll(() -> texts(notice.getWindow().getDecorView()).contains("完成可得星币")));
        AppStart.shot(notice);
        Activity test = click(notice, "tv_start");
        assertTrue(test instanceof EvaluateTestActivity);
        poll(() -> page(test) != null);
        assertTrue(texts(page(test)), texts(page(test)).contains("夜空里住着一颗小星星"));
        assertEquals("15:00", ((TextView) test.findViewById(id("tv_clock_time"))).getText().toString());
        assertEquals("5", ((TextView) test.findViewById(id("tv_total_number"))).getText().toString());
        AppStart.shot(test);
    }

    /** Job 5b: after the group's completion dialog is cancelled, back asks about interrupting the test, not about finishing the group. */
    @Test
    public void job5b_backAfterCancelledGroupDialog() {
        Activity test = startTest("13800000002");
        press(test, "tv_start");
        tap(page(test), "想看看大地");
        answerToTheGroupEnd(test);
        DialogFragment group = (DialogFragment) ((FragmentActivity) test).getSupportFragmentManager().findFragmentByTag("CompleteGroupQusDialog");
        group.getDialog().findViewById(id("tv_cancel")).performClick();
        idle(200);
        test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(200);
        DialogFragment back = (DialogFragment) ((FragmentActivity) test).getSupportFragmentManager().findFragmentByTag("BackNoticeDialog");
        String shown = texts(back.getDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("确定要中断测评吗"));
    }

    /**
     * Job 6: the two readings with choice, judgement and matching, then match-one; the group is confirmed, and when the
     * countdown ends the answers are submitted as over time and the result opens.
     */
    @Test
    public void job6_timedTest() throws Exception {
        Activity test = startTest("13800000002");
        press(test, "tv_start");
        tap(page(test), "想看看大地");
        AppStart.shot(test);
        answerToTheGroupEnd(test);
        confirm(test, "CompleteGroupQusDialog");
        assertTrue(poll(() -> texts(page(test)).contains("萤火虫")));
        press(test, "tv_start");
        tap(page(test), "森林被照亮了");
        press(test, "tv_next");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        Activity result = follow(test, 300);
        assertTrue(result instanceof EvaluateResultActivity);
        JsonObject row = answerRow("eu-s1", "ev1");
        assertTrue(row.get("overTime").getAsBoolean());
        assertEquals(4, row.getAsJsonArray("answers").size());
        assertEquals(80, row.get("score").getAsInt());
    }

    /**
     * Job 7: a student without an assessment profile gets one, skips the questionnaire, and when the time is up the
     * result shows the time, the reward, the identity code for the questionnaire; its report button opens the report.
     */
    @Test
    public void job7_resultAndReport() throws Exception {
        Activity survey = openAssessment("13800000007");
        assertTrue(survey instanceof EvaluateQuestionnaireActivity);
        Activity notice = click(survey, "tv_title_right");
        Activity test = click(notice, "tv_start");
        poll(() -> page(test) != null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        Activity result = follow(test, 300);
        assertTrue(result instanceof EvaluateResultActivity);
        JsonObject profile = row("evalUsers", "userId", "u-s6");
        assertTrue(poll(() -> texts(result.getWindow().getDecorView()).contains(profile.get("questionCode").getAsString())));
        String shown = texts(result.getWindow().getDecorView());
        assertTrue(shown, shown.contains("用时15分00秒") && shown.contains("星币+10"));
        AppStart.shot(result);
        Activity report = click(result, "btn_to_report");
        assertTrue(report instanceof EasyWebActivity);
        String url = report.getIntent().getExtras().toString();
        assertTrue(url, url.contains(profile.get("evalUserId").getAsString()) && url.contains("ev1"));
    }

    /** After job 6 the finished assessment is not taken again: the list shows a notice and opens nothing. */
    @Test
    public void job6z_finishedIsNotRetaken() {
        Activity list = click(loginToHome("13800000002", 300), "iv_evaluate");
        RecyclerView rv = list.findViewById(id("recycler_view"));
        poll(() -> rv.getAdapter().getItemCount() > 0);
        clickRow(rv, "2026秋季阅读能力测评");
        assertTrue(poll(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("不可重复参与")));
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }
}
