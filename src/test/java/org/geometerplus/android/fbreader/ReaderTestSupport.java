package org.geometerplus.android.fbreader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.module.base.data.bean.BookShelfBean;
import com.module.search.AppStart;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.book2.OpenBookUtils;
import app.config.UserSession;

/** The reader's tests: the backend stand-in, the app set up and student1 logged in, a TXT book opened from the shelf, and taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class ReaderTestSupport {
    @BeforeClass
    public static void server() throws Exception {
        AppStart.server();
    }

    @Before
    public void logIn() {
        AppStart.initApp();
        AppStart.logIn("student1");
    }

    /** A TXT book of 40 paragraphs, each naming its number; some carry 月亮 for the dictionary and search. */
    static File writeBook() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            sb.append("第").append(i).append("段 小兔子看见天上的月亮，月亮又圆又亮。它想：月亮上有什么呢？\n");
        }
        return writeBook("moon.txt", sb);
    }

    /** The text as a UTF-8 file of the app's, named name. */
    public static File writeBook(String name, CharSequence text) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.toString().getBytes("UTF-8"));
        }
        return file;
    }

    /** Opens the book the way the shelf does and starts the reader screen it asks for. */
    static ActivityController<FBReader> openFromShelf(File book) {
        BookShelfBean bean = new BookShelfBean();
        bean.setBasicBookId("b1");
        bean.setBookName("月亮");
        bean.setCreateUserId(UserSession.getCurrentUser().getUserId());
        OpenBookUtils.getInstance().openLocalBook(bean, book.getPath());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<FBReader> c = Robolectric.buildActivity(FBReader.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        SystemClock.sleep(400);
        ShadowLooper.idleMainLooper();
    }

    static void longPress(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
