/*
 * Tests the book detail screen, whose content is a web page that talks to the app through a
 * JavaScript bridge registered as "android". openDetail logs in, taps Home's first newest book,
 * and then calls the bridge's initBottomBar itself with two JSON strings, as the page would, which
 * sets the bottom buttons for book b1. pageCalls finds the WebView inside the container view by a
 * depth-first search and invokes the bridge method by reflection. The test moves the button from
 * download to read, checks the LitePal shelf row and the started intents, and starts the app again
 * to check the row is not duplicated. PaperBookBuyTest reuses openDetail.
 */
package com.module.homepage;

import static com.module.search.AppStart.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.base.data.bean.BookShelfBean;
import com.module.search.AppStart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;

import app.config.StoragePaths;

/**
 * Book detail, opened from Home: the page hands the book to the screen (initBottomBar, as its
 * script does), then download, read (the book goes on the shelf) and listen; after a new start the book is on
 * the shelf once.
 */
@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        AppStart.server();
    }

    /** Opens the detail of Home's newest book (成语接龙, b12) and lets its page report book b1's files. */
    static Activity openDetail(String user, int bookStatus) throws Exception {
        // The idle after login lets Home's lists load, so the newest-books list has a child at
        // position 0.
        Activity home = AppStart.loginToHome(user, 1000);
        AppStart.idle(1000);
        ((RecyclerView) home.findViewById(id("recycler_view_newest_books"))).getChildAt(0).performClick();
        Activity detail = AppStart.follow(home, 1000);
        String files = AppStart.baseUrl() + "files/";
        // The first JSON carries the status and audio id a1; the second carries the book, whose
        // file and cover URLs point under the server's files/ path, so the download fetches
        // little-star.txt from the test server.
        pageCalls(detail, "initBottomBar",
                "{\"id\":\"b1\",\"bookStatus\":" + bookStatus + ",\"audioListenId\":\"a1\"}",
                "{\"id\":\"b1\",\"ebookId\":\"b1\",\"bookName\":\"小星星的旅行\",\"author\":\"林一\",\"publisher\":\"少儿出版社\",\"price\":12.5,"
                        + "\"eSalePrice\":0,\"ebookUrl\":\"" + files + "little-star.txt\",\"coverUrl\":\"" + files + "cover-b1.png\"}");
        AppStart.idle(500);
        return detail;
    }

    /** Calls a method of the script bridge the screen gave its web page, as the page's script does. */
    static void pageCalls(Activity detail, String method, String... args) throws Exception {
        WebView web = find((ViewGroup) detail.findViewById(id("container")));
        // Robolectric's WebView shadow keeps the objects added through addJavascriptInterface, and
        // "android" is the name this screen used.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Class<?>[] types = new Class<?>[args.length];
        // Every parameter is taken to be a String, so the method is looked up by name and argument
        // count alone; a bridge method with other parameter types is not found.
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        // Allows the call even when the bridge's class is not public.
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
    }

    /**
     * Searches depth first in child order and returns the first WebView it meets, or null; for a
     * matching branch the recursive search runs twice, once to test and once to return.
     */
    private static WebView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof WebView) return (WebView) v;
            if (v instanceof ViewGroup && find((ViewGroup) v) != null) return find((ViewGroup) v);
        }
        return null;
    }

    @Test
    public void downloadReadAndListen() throws Exception {
        Activity detail = openDetail("student1", 3);
        TextView button = detail.findViewById(id("tv_buy_book"));
        assertEquals("下载", button.getText().toString());
        AppStart.shot(detail);
        button.performClick();
        // Waits at most 50 × 200 ms = 10 s of idle for the download to finish and the label to
        // change.
        for (int i = 0; i < 50 && !"阅读".contentEquals(button.getText()); i++) AppStart.idle(200);
        assertEquals("阅读", button.getText().toString());
        assertTrue(new File(StoragePaths.DOWNLOAD_PATH, "little-star.txt").isFile());

        button.performClick();
        AppStart.idle(2000);
        // The shelf row is matched by book b1 and by u-s1, the user id behind student1.
        BookShelfBean onShelf = LitePal.where("basicBookId=? and createUserId=?", "b1", "u-s1").findFirst(BookShelfBean.class);
        assertNotNull("the book is on the shelf", onShelf);
        // getNextStartedActivity removes the intent it returns, so the later check sees the audio
        // screen's intent and not the reader's.
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the book opens", reader);

        detail.findViewById(id("tv_player_audio_book")).performClick();
        Intent audio = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("a1", audio.getStringExtra("audio_book_id"));
        // Starting the app again must leave exactly one row, so the shelf is not filled twice for
        // the same book and user.
        AppStart.follow(AppStart.launch(), 3000); // a new start
        assertEquals("the book is on the shelf once", 1, LitePal.where("basicBookId=? and createUserId=?", "b1", "u-s1").count(BookShelfBean.class));
    }
}
