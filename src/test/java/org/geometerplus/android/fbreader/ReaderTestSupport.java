package org.geometerplus.android.fbreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.module.base.data.bean.BookShelfBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.api.response.GroupData;
import app.book2.OpenBookUtils;
import app.config.UserSession;
import app.data.remote.DataApiManager;
import app.model.request.LoginRequest;
import app.user.data.UserInfo;
import app.util.AppPreferences;
import stub.server.BackendServer;

/** The backend stand-in, student1 logged in as the app's login stores it, and a TXT book opened from the shelf. */
final class ReaderTestSupport {
    private ReaderTestSupport() {
    }

    static void startServer() throws IOException {
        BackendServer.shared();
    }

    static void initAndLogIn() {
        Application application = RuntimeEnvironment.getApplication();
        app.base.AppContext.setContext(application);
        AppPreferences.init(application);
        org.litepal.LitePal.initialize(application);
        app.cache.AppConfig.getInstance().init(application, null);
        app.cache.AppConfig.getInstance().setHttpClient(app.cache.http.HttpClient2.createClient());
        UserSession.clearUserInfo();
        GroupData reply = DataApiManager.getInstance().submitBookmark(new LoginRequest("", "", "123456", "student1"))
                .toBlocking().first();
        Gson gson = new Gson();
        UserSession.setCurrentUser(gson.fromJson(gson.toJson(reply.data.event), UserInfo.class));
        AppPreferences.getEditor().putBoolean("is_login", true).putBoolean("first_use", false).commit();
    }

    /** A TXT book of 40 paragraphs, each naming its number; some carry 月亮 for the dictionary and search. */
    static File writeBook() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "moon.txt");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            sb.append("第").append(i).append("段 小兔子看见天上的月亮，月亮又圆又亮。它想：月亮上有什么呢？\n");
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(sb.toString().getBytes("UTF-8"));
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
