package com.module.login;

import static com.module.search.AppStart.id;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.verify.SwipeCaptchaView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.module.search.AppStart;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Supplier;

import app.ui.dialog.SwipeCaptchaPopup;
import app.config.UserSession;
import app.util.AppPreferences;
import stub.server.BackendServer;

/**
 * Drives the account screens under Robolectric against the backend stand-in: opens a screen the
 * way the app does, follows the screen it starts next, types, taps and waits for the answers.
 */
final class LoginFlow {
    static BackendServer server;

    private LoginFlow() {
    }

    /** Starts the stand-in (one per JVM: the app's API client holds its address for the whole run). */
    static void startServer() throws Exception {
        server = AppStart.server();
    }

    /**
     * The launcher activity, started as the system starts it, with the stored state of a fresh
     * install (AppPreferences keeps the first test's preferences), and the guide and the protocol
     * seen or not.
     */
    static Activity launch(boolean guideSeen, boolean protocolSeen) {
        AppPreferences.getEditor().clear().commit();
        UserSession.clearUserInfo();
        if (guideSeen) {
            AppPreferences.markFirstUseDone();
        }
        if (protocolSeen) {
            AppPreferences.markProtocolShown();
        }
        return AppStart.launch();
    }

    /** Runs the main looper (timers, network answers) until the supplier gives a value or true. */
    static <T> T waitFor(Supplier<T> check) {
        T value = AppStart.poll(300, check);
        assertNotNull("waited in vain", value);
        return value;
    }

    /** Lets the time pass, as a user waits. */
    static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(id(id));
    }

    static void type(Activity activity, String id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    static void click(Activity activity, String id) {
        View v = view(activity, id);
        assertNotNull(id, v);
        v.performClick();
    }

    static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** Taps the row (or button) showing the text, once it is shown in root. */
    static void tap(View root, String text) {
        View found = waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            return find(root, text);
        });
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog fragment of the type shown by the activity, once it shows. */
    static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        return waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    return type.cast(f);
                }
            }
            return null;
        });
    }

    /** Drags the swipe captcha's piece onto its gap and lets go, as the user solves it. */
    static void solveCaptcha() throws Exception {
        PopupWindow popup = (PopupWindow) field(SwipeCaptchaPopup.getInstance(), "popupWindow");
        SwipeCaptchaView captcha = popup.getContentView().findViewById(id("swipeCaptchaView"));
        waitFor(() -> {
            try {
                return field(captcha, "piece") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        captcha.setCurrentSwipeValue((Integer) field(captcha, "gapX"));
        captcha.checkMatch();
    }

    /** What the stand-in answers to a GET of the path (its data), as the app would read it. */
    static JsonObject get(String path) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.port() + path);
        try (InputStream in = url.openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
        }
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
