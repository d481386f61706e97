package com.module.withread;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import app.config.UserSession;
import app.util.AppPreferences;
import stub.server.BackendServer;

/** Runs the app from its launcher against the backend stand-in and follows the screens it opens. */
final class WithReadRun {
    private WithReadRun() {
    }

    static BackendServer server() throws Exception {
        return BackendServer.shared();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** From the launcher through the login screen (guide and consent seen) to Home. */
    static Activity loginToHome(String user) throws Exception {
        Field prefs = AppPreferences.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        AppPreferences.init(app());
        UserSession.clearUserInfo();
        AppPreferences.getEditor().putBoolean("first_use", false).putBoolean("first_show_protocol", false).commit();
        shadowOf(app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        main.setClassName(app(), app().getPackageManager().resolveActivity(main, 0).activityInfo.name);
        Activity login = next(open(main));
        List<EditText> fields = all(login.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText(user);
        fields.get(1).setText("123456");
        login.findViewById(id("btn_password_login")).performClick();
        return next(login);
    }

    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(type, intent).setup().get();
            idle(300);
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent of the next screen started. */
    static Intent started() {
        return waitFor(() -> shadowOf(app()).getNextStartedActivity());
    }

    static Activity next(Activity from) {
        Intent next = started();
        assertNotNull(from.getClass().getSimpleName() + " went nowhere", next);
        return open(next);
    }

    /** Runs the main looper (timers, backend answers) until the check gives a value or true. */
    static <T> T waitFor(Supplier<T> check) {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = check.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            sleep(20);
        }
        return null;
    }

    static void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static int id(String name) {
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    /** The list laid out on a phone-sized screen, so its rows are bound. */
    static RecyclerView list(View rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return (RecyclerView) rv;
    }

    /** The row view at a position of the list, once bound. */
    static View row(View rv, int position) {
        RecyclerView.ViewHolder h = list(rv).findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(view, type, out);
        return out;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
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
