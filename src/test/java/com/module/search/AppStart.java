package com.module.search;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.config.UserSession;
import app.user.data.UserInfo;
import app.util.AppPreferences;
import stub.server.BackendServer;

/** The app's start for the search and message jobs: the backend stand-in, the launcher, the login screen, Home. */
public final class AppStart {
    private AppStart() {
    }

    /** Starts the one stand-in of the JVM (before the app reads its address, so from a @BeforeClass) and gives its address. */
    public static String baseUrl() throws Exception {
        BackendServer.shared();
        return System.getProperty("reader.baseUrl");
    }

    /** The seed's student stored as the app's login stores it. */
    public static void logInStudent() {
        UserInfo user = new UserInfo();
        user.userId = "u-s1";
        user.username = "student1";
        user.webAuthorities = new ArrayList<>(List.of("ROLE_Student"));
        UserSession.setCurrentUser(user);
        AppPreferences.getEditor().putBoolean("is_login", true).commit();
    }

    /** From the launcher through the login screen (guide and consent seen) to Home, as a seeded user. */
    public static ActivityController<Activity> loginToHome(String user) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.init(app);
        UserSession.clearUserInfo();
        AppPreferences.getEditor().putBoolean("first_use", false).putBoolean("first_show_protocol", false)
                .putBoolean("is_login", false).commit();
        clearStarted();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        main.setClassName(app, app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        Activity login = follow(Robolectric.buildActivity(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get());
        List<EditText> fields = new ArrayList<>();
        collect(login.getWindow().getDecorView(), fields);
        fields.get(0).setText(user);
        fields.get(1).setText("123456");
        login.findViewById(app.getResources().getIdentifier("btn_password_login", "id", app.getPackageName())).performClick();
        Intent home = started();
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(home.getComponent().getClassName());
        return Robolectric.buildActivity(type, home).setup();
    }

    /** Forgets the screens started so far (Home starts some of its own). */
    public static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** Runs the main looper until a screen is started, then opens it. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = started();
        assertNotNull(from.getClass().getSimpleName() + " went nowhere", next);
        return open(next);
    }

    /** The screen started last, waiting for it while the app works. */
    public static Intent started() throws InterruptedException {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static <T extends Activity> T open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper (and lets the stand-in answer) until done holds, for up to 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void collect(View view, List<EditText> out) {
        if (view instanceof EditText && view.isShown()) {
            out.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
