package com.module.evaluate;

import static com.module.evaluate.EvalRun.*;
import static com.module.search.AppStart.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.module.evaluate.presenter.activity.EvaluateListActivity;
import com.module.search.AppStart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The student's assessment jobs, each from the launcher and login through Home, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppStart.server();
    }

    /** Job 1: Home's assessment entry opens the list of the grade's open assessments and the finished ones. */
    @Test
    public void listAndHistory() {
        Activity list = click(loginToHome("13800000002", 300), "iv_evaluate");
        assertTrue(list instanceof EvaluateListActivity);
        poll(() -> ((RecyclerView) list.findViewById(id("recycler_view_history"))).getAdapter().getItemCount() > 0);
        String shown = texts(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains("2026秋季阅读能力测评"));
        assertTrue(shown, shown.contains("2026春季阅读能力测评"));
        AppStart.shot(list);
    }
}
