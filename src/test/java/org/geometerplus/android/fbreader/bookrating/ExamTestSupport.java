package org.geometerplus.android.fbreader.bookrating;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import app.api.response.GroupData;
import app.config.UserSession;
import app.data.remote.DataApiManager;
import app.model.request.LoginRequest;
import app.user.data.UserInfo;
import app.util.AppPreferences;
import stub.server.BackendServer;

/** The backend stand-in, student1 logged in as the app's login stores it, Wi-Fi up, and screen following. */
public final class ExamTestSupport {
    private ExamTestSupport() {
    }

    public static BackendServer logIn() throws Exception {
        BackendServer server = BackendServer.shared();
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
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return server;
    }

    /** Lets the main looper run, with the backend's answers coming in on other threads, for about ms. */
    public static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    /** Waits until some screen starts another activity, and builds that one. */
    public static Activity follow() throws Exception {
        Intent next = null;
        for (int i = 0; i < 60 && next == null; i++) {
            idle(200);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError("no screen was started");
        Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        idle(1500);
        return a;
    }
}
