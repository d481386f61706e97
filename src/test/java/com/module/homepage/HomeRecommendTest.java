/*
 * Three tests of Home's recommended tab against the server's seed data. The first clicks the
 * banner pages and the newest book, then reads the started intents through startedScreens, which
 * turns each into the activity's short name plus the bookId found in its url extra. The second
 * checks that a teacher's grid starts with a different entry. The third empties the server's
 * dynamics table before login, checks that the good-work card is hidden, restores the rows,
 * refreshes, and checks that the card shows; a finally block puts the rows back so later tests see
 * the seed unchanged.
 */
package com.module.homepage;

import static com.module.search.AppStart.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.module.search.AppStart;
import com.view.banner.BannerLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


/** Home's recommended tab: banner, function grid, hot books and new books, and a book opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecommendTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        AppStart.server();
    }

    @Test
    public void studentSeesTheTabAndOpensABook() throws Exception {
        Activity home = AppStart.loginToHome("student1", 1000);
        AppStart.idle(2000);
        AppStart.shot(home);
        ViewPager banner = ((BannerLayout) home.findViewById(id("banner_layout"))).getViewPager();
        // Clicks every page view the ViewPager holds at the moment, not only the current page.
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick(); // the pages beside the current one: both seed banners
        }
        List<String> opened = startedScreens();
        // One banner opens book b3's detail and the other opens a web page.
        assertTrue(opened.toString(), opened.contains("BookInfoActivity b3") && opened.contains("EasyWebActivity"));
        RecyclerView functions = home.findViewById(id("recycler_view_functions"));
        assertEquals(4, functions.getAdapter().getItemCount());
        assertEquals("阅读打卡", ((TextView) functions.getChildAt(0).findViewById(id("tv_function_txt"))).getText().toString());
        RecyclerView hot = home.findViewById(id("hot_book_layout")).findViewById(id("recycler_view"));
        assertEquals(10, hot.getAdapter().getItemCount());
        RecyclerView newest = home.findViewById(id("recycler_view_newest_books"));
        assertEquals(6, newest.getAdapter().getItemCount());
        TextView first = newest.getChildAt(0).findViewById(id("tv_info"));
        assertEquals("成语接龙", first.getText().toString());

        newest.getChildAt(0).performClick();
        // startedScreens already drained the earlier intents, so only this click's intent is
        // listed.
        assertEquals("[BookInfoActivity b12]", startedScreens().toString());
    }

    /** The screens started since the last call, each with the book id its address names. */
    private static List<String> startedScreens() {
        List<String> list = new ArrayList<>();
        // Drains the queue: each call removes the intent it returns, and the loop ends at null.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            String url = i.getStringExtra("url");
            // \w+ stops at the first non-word character, so "bookId=b12&from=x" gives b12; a
            // missing url extra is matched as empty and adds no id.
            java.util.regex.Matcher bookId = java.util.regex.Pattern.compile("bookId=(\\w+)").matcher(url == null ? "" : url);
            // The greedy pattern removes everything up to the last dot, so
            // ".presenter.activity.BookInfoActivity" becomes "BookInfoActivity".
            list.add(i.getComponent().getShortClassName().replaceAll(".*\\.", "") + (bookId.find() ? " " + bookId.group(1) : ""));
        }
        return list;
    }

    @Test
    public void teacherGridDiffers() throws Exception {
        Activity home = AppStart.loginToHome("teacher1", 1000);
        AppStart.idle(1000);
        RecyclerView functions = home.findViewById(id("recycler_view_functions"));
        assertEquals("测评图书", ((TextView) functions.getChildAt(0).findViewById(id("tv_function_txt"))).getText().toString());
    }

    /** A home feed without good work hides its card; a refresh that brings good work shows the card again. */
    @Test
    public void goodWorkShowsAgainAfterARefresh() throws Exception {
        // table returns the array the server answers from, so edits here change its responses.
        com.google.gson.JsonArray dynamics = AppStart.server().table("dynamics");
        // A deep copy is kept because the live array is emptied in place next.
        com.google.gson.JsonArray kept = dynamics.deepCopy();
        while (dynamics.size() > 0) dynamics.remove(0);
        try {
            Activity home = AppStart.loginToHome("student1", 1000);
            AppStart.idle(2000);
            android.view.View goodWork = home.findViewById(id("ll_good_work"));
            assertEquals(android.view.View.GONE, goodWork.getVisibility());
            dynamics.addAll(kept);
            ((com.scwang.smart.refresh.layout.SmartRefreshLayout) home.findViewById(id("refresh_layout"))).autoRefresh();
            AppStart.idle(2000);
            assertEquals(android.view.View.VISIBLE, goodWork.getVisibility());
        } finally {
            while (dynamics.size() > 0) dynamics.remove(0);
            dynamics.addAll(kept);
        }
    }
}
