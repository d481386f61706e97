/*
 * Checks that a student's first Home of the day shows the assessment notice dialog. Cancelling it
 * leads to the clock-in popup and stores today's date under the user id in PreferenceStore, and
 * the popup's button opens AttendActivity. A second start on the same day must show neither, and
 * that depends on the stored date. evaluateDialog finds the dialog fragment by its simple class
 * name, and startedRoute takes the next started intent.
 */
package com.module.homepage;

import static com.module.search.AppStart.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.module.search.AppStart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import app.common.PreferenceStore;

/** A student's daily assessment prompt and clock-in popup on Home, shown once a day per user. */
@RunWith(RobolectricTestRunner.class)
public class DailyPromptTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        AppStart.server();
    }

    @Test
    public void promptThenClockInOnceADay() throws Exception {
        FragmentActivity home = (FragmentActivity) AppStart.loginToHome("student1", 1000);
        DialogFragment prompt = evaluateDialog(home);
        assertNotNull("the assessment prompt shows", prompt);
        prompt.getDialog().findViewById(id("tv_cancel")).performClick();
        // The popup is only looked up after this idle, because it appears after the cancel and not
        // at once.
        AppStart.idle(2500);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the clock-in popup shows", popup != null && popup.isShowing());
        // The key is u-s1 and the value is today's date as LocalDate.toString gives it, for
        // example 2024-03-05; the empty default makes a missing entry fail.
        assertEquals(LocalDate.now().toString(), PreferenceStore.getInstance().getString("u-s1", ""));
        popup.getContentView().findViewById(id("btn_go")).performClick();
        // btn_go closes the popup as well as starting the attendance screen.
        assertFalse(popup.isShowing());
        assertEquals("com.module.mine.presenter.activity.AttendActivity", startedRoute());

        // The same user again the same day: neither the prompt nor the popup.
        FragmentActivity again = (FragmentActivity) AppStart.follow(AppStart.launch(), 1000);
        AppStart.idle(2500);
        assertNull(evaluateDialog(again));
        PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Passes if no new popup was made, because the latest is still the first one, which is
        // dismissed, or if a new one exists but is not showing.
        assertTrue(latest == popup || !latest.isShowing());
    }

    private static DialogFragment evaluateDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Matched by simple class name only; isAdded skips fragments that were already
            // removed.
            if (f.getClass().getSimpleName().equals("EvaluateNoticeDialog") && f.isAdded()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    private static String startedRoute() {
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Null when no screen was started; otherwise the full class name of the target component.
        return next == null ? null : next.getComponent().getClassName();
    }
}
