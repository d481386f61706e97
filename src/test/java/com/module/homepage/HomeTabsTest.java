/*
 * Walks three of Home's tabs in one test. open clicks a tab, waits, joins the titles of the list's
 * laid-out children with " | ", taps the first item and returns the titles; started reads the next
 * started intent. The order of steps matters, because each open queues one intent, and the check
 * right after it consumes that intent before the next tab is opened.
 */
package com.module.homepage;

import static com.module.search.AppStart.id;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.search.AppStart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Home's audiobook, course and book-list tabs: each lists the seed's items, and a tap opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        AppStart.server();
    }

    @Test
    public void tabsListAndOpen() throws Exception {
        Activity home = AppStart.loginToHome("student1", 1000);
        assertEquals("小星星的旅行 | 恐龙去哪儿了 | 唐诗三十首", open(home, "rl_audio", "recycler_view_audio_books", "tv_book_name"));
        assertEquals("BookInfoActivity", started());
        assertEquals("怎样读一本书 | 童话里的想象力 | 古诗朗读", open(home, "rl_course", "recycler_view_good", "tv_video_name"));
        // The course screen receives the course id in the "ID" extra, and the first course is k1.
        Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("k1", course.getStringExtra("ID"));
        assertEquals("三年级暑假书单 | 科学启蒙书单", open(home, "rl_book_list", "recycler_view_book_list", "tv_video_name"));
        assertEquals("EasyWebActivity", started());
    }

    /** Clicks the tab, reads the list's titles and taps its first item. */
    private static String open(Activity home, String tab, String list, String title) throws Exception {
        home.findViewById(id(tab)).performClick();
        AppStart.idle(1500);
        RecyclerView rv = home.findViewById(id(list));
        AppStart.shot(home);
        StringBuilder titles = new StringBuilder();
        // Only children that are laid out are read, so a list longer than the screen yields fewer
        // titles than it holds.
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.append(i == 0 ? "" : " | ").append(((TextView) rv.getChildAt(i).findViewById(id(title))).getText());
        }
        // Tapping the first child queues the intent that the caller checks next.
        rv.getChildAt(0).performClick();
        return titles.toString();
    }

    private static String started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
    }
}
