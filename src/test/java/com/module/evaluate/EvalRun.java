package com.module.evaluate;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
final class EvalRun {
    private EvalRun() {
    }

    static void startServer() throws Exception {
        BackendServer.shared();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** From the launcher through the login screen (guide and consent seen); returns the login screen. */
    static Activity loginScreen() {
        try {
            Field prefs = AppPreferences.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            prefs.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppPreferences.init(app());
        UserSession.clearUserInfo();
        AppPreferences.getEditor().putBoolean("first_use", false).putBoolean("first_show_protocol", false).commit();
        shadowOf(app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        main.setClassName(app(), app().getPackageManager().resolveActivity(main, 0).activityInfo.name);
        return next(open(main));
    }

    /** Signed in as the account: Home. */
    static Activity home(String mobile) {
        Activity login = loginScreen();
        List<EditText> fields = all(login.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText(mobile);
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

    static Intent started() {
        return waitFor(() -> shadowOf(app()).getNextStartedActivity());
    }

    static Activity next(Activity from) {
        Intent next = started();
        assertNotNull(from.getClass().getSimpleName() + " went nowhere", next);
        return open(next);
    }

    /** Clicks the view and opens the screen it starts. */
    static Activity click(Activity on, String idName) {
        on.findViewById(id(idName)).performClick();
        return next(on);
    }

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

    /** The shown texts under the view, joined by " | ". */
    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        for (TextView t : all(root, TextView.class)) {
            out.append(t.getText()).append(" | ");
        }
        return out.toString();
    }

    /** Lays out the list and clicks its row at the position. */
    static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Lays out the list and clicks its first row that shows the text. */
    static void clickRow(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + ": " + texts(list));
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
