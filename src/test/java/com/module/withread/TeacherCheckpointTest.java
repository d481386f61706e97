/*
 * Teacher-side screen tests that start from the plan list and walk through checkpoint preview,
 * checkpoint list, class data with a reminder, one student's answers and the book report. Each job
 * reaches its screen through the previous one: WithReadJobsTest.planList logs in teacher1 and
 * opens the list, then the plan(), fragment() and text() helpers locate rows, fragments and
 * labels. Assertions check text against the seeded plans crt1 and crt3. messages() reads the stub
 * server's message table by reflection so the reminder can be counted. The static helpers are
 * shared with WithReadJobsTest.
 */
package com.module.withread;

import static com.module.withread.WithReadRun.row;
import static com.module.search.AppStart.poll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;
import com.module.search.AppStart;
import com.module.withread.presenter.activity.BookReportActivity;
import com.module.withread.presenter.activity.CompanyReadCheckPointListActivity;
import com.module.withread.presenter.activity.CompanyReadDataInfoActivity;
import com.module.withread.presenter.activity.CompanyReadListActivity;
import com.module.withread.presenter.activity.CompanyReadPreviewActivity;
import com.module.withread.presenter.activity.CompanyUserAnswerInfoActivity;
import com.module.withread.presenter.fragment.AccuracyRateFragment;
import com.module.withread.presenter.fragment.ReadActionsFragment;
import com.module.withread.presenter.fragment.ReadDetailsFragment;
import com.module.withread.presenter.fragment.TeaAnswerDetailsFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stub.server.BackendServer;

/** Teacher jobs 4-8, from the plan list: preview, checkpoint list, class data and reminder, one student's answers, book report. */
@RunWith(RobolectricTestRunner.class)
public class TeacherCheckpointTest {
    /**
     * Runs once per class, so every test in this class shares the same stub backend instance
     * returned by AppStart.server().
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppStart.server();
    }

    /** The row of a seeded plan on the plan list, once bound. */
    static View plan(Activity a, String id) {
        // The lambda returns null while the plan is missing from the adapter data or its row has
        // no bound holder, so it can be retried. The adapter's data index is used as the
        // RecyclerView position, which assumes the list shows the data list in order with no
        // header rows.
        return poll(() -> {
            List<?> plans = ((CompanyReadListActivity) a).getViewDelegate().getPlanAdapter().getDataList();
            for (int i = 0; i < plans.size(); i++) {
                if (id.equals(((reading.task.model.ReadTaskSummary) plans.get(i)).id)) return row(a.findViewById(R.id.recycler_view), i);
            }
            return null;
        });
    }

    /**
     * Throws if the id is absent or the view is not a TextView.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first fragment of the given type that the activity's support FragmentManager
     * currently holds, or null if there is none. Child fragments are not searched.
     */
    static <T extends Fragment> T fragment(Activity a, Class<T> type) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Job 4: a tap on plan crt1 previews its checkpoints: the first one's push state, guide and questions. */
    @Test
    public void previewCheckpoints() throws Exception {
        Activity list = WithReadJobsTest.planList();
        plan(list, "crt1").performClick();
        // Waits up to 300 for the screen started from the plan list.
        Activity preview = AppStart.follow(list, 300);
        assertEquals(CompanyReadPreviewActivity.class, preview.getClass());
        assertNotNull(poll(() -> row(preview.findViewById(R.id.recycler_view_tabs), 0)));
        // The seeded plan crt1 has two checkpoint tabs.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) preview.findViewById(R.id.recycler_view_tabs)).getAdapter().getItemCount());
        // Waits until the second question row is bound, then yields the question list itself, so
        // the list is known to hold at least two questions.
        View questions = poll(() -> row(preview.findViewById(R.id.recycler_view_question), 1) != null ? preview.findViewById(R.id.recycler_view_question) : null);
        assertNotNull(questions);
        // Checked through the decor view because these labels sit outside any list row.
        assertEquals("已推送", text(preview.getWindow().getDecorView(), R.id.tv_push_start_flag));
        assertEquals("读第一章《出发》，想一想小星星为什么要离开夜空。", text(preview.getWindow().getDecorView(), R.id.tv_guide_content));
        AppStart.shot(preview);
        preview.findViewById(R.id.iv_push_plan).performClick();
        // The push-plan button opens a dialog; getLatestDialog is polled until it is non-null.
        android.app.Dialog plan = poll(org.robolectric.shadows.ShadowDialog::getLatestDialog);
        assertEquals("小星星的旅行", ((TextView) plan.findViewById(R.id.tv_book_name)).getText().toString());
        assertNotNull(poll(() -> row(plan.findViewById(R.id.recycler_view_plan), 1)));
    }

    /** Job 5: "数据" on plan crt1 lists its pushed checkpoints with how many of the class answered. */
    static Activity checkpoints() throws Exception {
        Activity list = WithReadJobsTest.planList();
        // tv_data_2 is searched inside crt1's row, so only that plan's button is clicked.
        plan(list, "crt1").findViewById(R.id.tv_data_2).performClick();
        Activity cps = AppStart.follow(list, 300);
        assertEquals(CompanyReadCheckPointListActivity.class, cps.getClass());
        return cps;
    }

    @Test
    public void checkpointList() throws Exception {
        Activity cps = checkpoints();
        View second = poll(() -> row(cps.findViewById(R.id.recycler_view), 1));
        assertTrue(text(second, R.id.tv_name).contains("大海"));
        // The progress label on the first checkpoint's row is expected to read "2/5" for crt1's
        // seeded class.
        assertEquals("2/5", text(row(cps.findViewById(R.id.recycler_view), 0), R.id.tv_check_point_progress));
        AppStart.shot(cps);
    }

    /** Job 6: the first checkpoint's class data in four tabs; "提醒" messages the three students who have not answered. */
    static Activity classData() throws Exception {
        Activity cps = checkpoints();
        // Tapping the first checkpoint row opens that checkpoint's data screen.
        poll(() -> row(cps.findViewById(R.id.recycler_view), 0)).performClick();
        Activity data = AppStart.follow(cps, 300);
        assertEquals(CompanyReadDataInfoActivity.class, data.getClass());
        return data;
    }

    @Test
    public void classDataAndRemind() throws Exception {
        Activity data = classData();
        // On arrival the second tab's underline is hidden, so the first tab, accuracy rates, is
        // the one shown.
        assertEquals(View.GONE, data.findViewById(R.id.line_tab_2).getVisibility());
        // The fragment's view is searched, not the activity's, because each tab's fragment has its
        // own recycler_view.
        View rates = poll(() -> row(fragment(data, AccuracyRateFragment.class).getView().findViewById(R.id.recycler_view), 1));
        assertEquals("正确率50%", text(rates, R.id.tv_accuracy));
        AppStart.shot(data);
        data.findViewById(R.id.rl_tab_2).performClick();
        // Each tab's fragment is looked up only after its tab is clicked, which is why poll wraps
        // the lookup.
        TeaAnswerDetailsFragment answers = poll(() -> fragment(data, TeaAnswerDetailsFragment.class));
        assertNotNull(poll(() -> "2人".equals(text(answers.getView(), R.id.tv_complete_number))));
        AppStart.shot(data);
        data.findViewById(R.id.rl_tab_3).performClick();
        View reads = poll(() -> row(fragment(data, ReadDetailsFragment.class).getView().findViewById(R.id.recycler_view), 2));
        assertNotNull(reads);
        AppStart.shot(data);
        data.findViewById(R.id.rl_tab_4).performClick();
        View action = poll(() -> row(fragment(data, ReadActionsFragment.class).getView().findViewById(R.id.recycler_view), 0));
        // The user name is passed as the failure message, and both name and content must be
        // non-empty.
        assertTrue(text(action, R.id.tv_user_name), text(action, R.id.tv_user_name).length() > 0 && text(action, R.id.tv_content).length() > 0);
        AppStart.shot(data);

        // Returns to the answers tab so the send-message control it owns is shown again before it
        // is clicked.
        data.findViewById(R.id.rl_tab_2).performClick();
        // The count is taken just before the click so earlier tests sharing the backend do not
        // affect the expected difference.
        int before = messages();
        answers.getView().findViewById(R.id.ll_send_message).performClick();
        assertNotNull(poll(() -> "已提醒学生答题！".equals(ShadowToast.getTextOfLatestToast())));
        // The seeded class has three students who have not answered, so exactly three messages
        // must be added.
        assertEquals(before + 3, messages());
    }

    /** Job 7: a tap on a student who answered shows his answers and accuracy. */
    @Test
    public void studentAnswers() throws Exception {
        Activity data = classData();
        data.findViewById(R.id.rl_tab_2).performClick();
        TeaAnswerDetailsFragment answers = poll(() -> fragment(data, TeaAnswerDetailsFragment.class));
        View rv = answers.getView().findViewById(R.id.recycler_view);
        // Row 2 of the answer list is the student expected to have answered.
        poll(() -> row(rv, 2)).performClick();
        Activity one = AppStart.follow(data, 300);
        assertEquals(CompanyUserAnswerInfoActivity.class, one.getClass());
        assertNotNull(poll(() -> "100%".equals(text(one.getWindow().getDecorView(), R.id.tv_accuracy))));
        assertNotNull(poll(() -> row(one.findViewById(R.id.recycler_view), 1)));
        AppStart.shot(one);
    }

    /** Job 8: "报告" on the ended plan crt3 shows the class figures, the ranking and the charts with the class's data. */
    @Test
    public void bookReport() throws Exception {
        Activity list = WithReadJobsTest.planList();
        plan(list, "crt3").findViewById(R.id.tv_report_3).performClick();
        Activity report = AppStart.follow(list, 300);
        assertEquals(BookReportActivity.class, report.getClass());
        View root = report.getWindow().getDecorView();
        // Waiting for the second ranking row shows the report data has arrived before the charts
        // are collected.
        assertNotNull(poll(() -> row(report.findViewById(R.id.recycler_view), 1)));
        // The charts are collected once here and reused after the app bar collapses.
        List<BarChart> bars = AppStart.all(root, BarChart.class);
        List<LineChart> lines = AppStart.all(root, LineChart.class);
        assertEquals("20%", text(root, R.id.tv_book_answer_percent));
        View first = row(report.findViewById(R.id.recycler_view), 0);
        assertEquals("100%|0.08万字|0.1小时", text(first, R.id.tv_student_answer_percent) + "|" + text(first, R.id.tv_student_read_words) + "|" + text(first, R.id.tv_student_read_hours));
        assertTrue(text(root, R.id.tv_book_rule).startsWith("三、四年级"));
        AppStart.shot(report);
        ((AppBarLayout) report.findViewById(R.id.app_bar_layout)).setExpanded(false, false);
        // Polls until the common title becomes visible after the app bar collapses. A null result
        // keeps the poll going.
        assertNotNull(poll(() -> report.findViewById(R.id.tv_common_title).getVisibility() == View.VISIBLE ? report : null));
        AppStart.shot(report);
        assertEquals(2, bars.size());
        // Each chart is expected to carry two entries, one per seeded data point of the class.
        assertEquals(2, bars.get(0).getData().getEntryCount());
        assertEquals(2, bars.get(1).getData().getEntryCount());
        assertEquals(2, lines.get(0).getData().getEntryCount());
        List<View> charts = new ArrayList<>(bars);
        charts.add(lines.get(0));
        // Lays each chart out at 1080 by 600 and draws it into a bitmap, so any exception thrown
        // while rendering the class's data fails the test.
        for (View chart : charts) {
            chart.layout(0, 0, 1080, 600);
            chart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 600, android.graphics.Bitmap.Config.ARGB_8888)));
        }
    }

    /**
     * Reads BackendServer's private db field by reflection and counts the entries of its
     * "messages" array. A renamed field throws NoSuchFieldException.
     */
    static int messages() throws Exception {
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return ((JsonObject) db.get(AppStart.server())).getAsJsonArray("messages").size();
    }
}
