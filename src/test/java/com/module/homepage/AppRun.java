package com.module.homepage;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;


import org.robolectric.Robolectric;

import app.config.UserSession;
import app.util.AppPreferences;
import stub.server.BackendServer;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as a person does: the launcher, the login screen with a seeded account, then Home;
 * and follows the screens each click opens.
 */
final class AppRun {
    static BackendServer server;

    private AppRun() {
    }

    /** The backend stand-in on a free port, and the app pointed at it. */
    static void startBackend() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("reader.baseUrl", base());
    }

    static String base() {
        return "http://127.0.0.1:" + server.port() + "/";
    }

    /**
     * From the launcher to Home, signed in on the login screen (guide and consent already seen).
     * The app keeps its preferences in a static field that outlives Robolectric's application of
     * the previous test, so it is pointed at this test's application first.
     */
    static Activity loginToHome(String user) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field prefs = AppPreferences.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        AppPreferences.init(app);
        UserSession.clearUserInfo();
        AppPreferences.getEditor().putBoolean("first_use", false).putBoolean("first_show_protocol", false)
                .putBoolean("is_login", false).commit();
        Activity login = launch();
        List<EditText> fields = new ArrayList<>();
        collect(login.getWindow().getDecorView(), EditText.class, fields);
        fields.get(0).setText(user);
        fields.get(1).setText("123456");
        login.findViewById(id("btn_password_login")).performClick();
        return follow(login);
    }

    /** Starts the launcher activity and opens the screen it goes to. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String launcher = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        main.setClassName(app, launcher);
        return follow(Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get());
    }

    /** Runs the main looper until the screen starts another one, then opens that one. */
    static Activity follow(Activity from) throws Exception {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            idle(500);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull(from.getClass().getSimpleName() + " went nowhere", next);
        assertNotNull(from.getClass().getSimpleName() + " started " + next, next.getComponent());
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        idle(1000);
        return activity;
    }

    /** Lets the main looper run (timers, answers of the backend stand-in) for about ms. */
    static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view) && view.isShown()) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
