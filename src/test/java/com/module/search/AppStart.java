package com.module.search;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import app.api.response.GroupData;
import app.config.UserSession;
import app.data.remote.DataApiManager;
import app.model.request.LoginRequest;
import app.user.data.UserInfo;
import app.util.AppPreferences;
import stub.server.BackendServer;

/** The app's start for the tests: the backend stand-in, the launcher, the login screen, Home, and the screens they start. */
public final class AppStart {
    private AppStart() {
    }

    /** Starts the one stand-in of the JVM (before the app reads its address, so from a @BeforeClass) and gives its address. */
    public static String baseUrl() throws Exception {
        server();
        return System.getProperty("reader.baseUrl");
    }

    public static BackendServer server() throws java.io.IOException {
        return BackendServer.shared();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What the Application sets up that a test opening a screen by itself needs: context, preferences, LitePal, HTTP. */
    public static void initApp() {
        app.base.AppContext.setContext(app());
        AppPreferences.init(app());
        org.litepal.LitePal.initialize(app());
        app.cache.AppConfig.getInstance().init(app(), null);
        app.cache.AppConfig.getInstance().setHttpClient(app.cache.http.HttpClient2.createClient());
    }

    /** Logs the seeded account in through the app's API and stores the user as LoginPresenter.loginSuccess and LoginActivity do. */
    public static UserInfo logIn(String account) {
        UserSession.clearUserInfo();
        GroupData.EventInfo e = DataApiManager.getInstance()
                .submitBookmark(new LoginRequest("", "", "123456", account)).toBlocking().first().data.event;
        UserInfo user = new UserInfo(e.avatarUrl, e.avatarBoxUrl, e.currentDate, e.enterTime, e.firstLanding, e.fullname,
                e.gender, e.groupId, e.groups, e.isValid, e.schoolId, e.schoolLogoUrl, e.schoolName, e.subject, e.token,
                e.userId, e.userManagement, e.username, e.webAuthorities, e.xd);
        UserSession.setCurrentUser(user);
        AppPreferences.getEditor().putBoolean("is_login", true).putBoolean("first_use", false)
                .putBoolean("first_show_protocol", false).commit();
        return user;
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
    public static ActivityController<Activity> loginToHome(String user) {
        Activity login = loginScreen();
        List<EditText> fields = all(login.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText(user);
        fields.get(1).setText("123456");
        login.findViewById(id("btn_password_login")).performClick();
        Intent home = started();
        return Robolectric.buildActivity(type(home), home).setup();
    }

    /** Home as loginToHome opens it, let settle for about ms. */
    public static Activity loginToHome(String user, long ms) {
        Activity home = loginToHome(user).get();
        idle(ms);
        return home;
    }

    /**
     * From the launcher to the login screen, guide and consent seen. The app keeps its preferences in a static
     * field that outlives the application of the previous test, so it is pointed at this test's application.
     */
    public static Activity loginScreen() {
        try {
            Field prefs = AppPreferences.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            prefs.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Application app = app();
        AppPreferences.init(app);
        UserSession.clearUserInfo();
        AppPreferences.getEditor().putBoolean("first_use", false).putBoolean("first_show_protocol", false)
                .putBoolean("is_login", false).commit();
        clearStarted();
        return follow(launch());
    }

    /** The launcher activity, started as the system starts it. */
    public static Activity launch() {
        Application app = app();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        main.setClassName(app, app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        return open(main);
    }

    /** Forgets the screens started so far (Home starts some of its own). */
    public static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** Runs the main looper until a screen is started, then opens it. */
    public static Activity follow(Activity from) {
        Intent next = started();
        assertNotNull(from.getClass().getSimpleName() + " went nowhere", next);
        return open(next);
    }

    /** Follows the screen started, then lets it settle for about ms. */
    public static Activity follow(Activity from, long ms) {
        Activity next = follow(from);
        idle(ms);
        return next;
    }

    /** The screen started last, waiting for it while the app works. */
    public static Intent started() {
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    public static <T extends Activity> T open(Intent intent) {
        return Robolectric.buildActivity(AppStart.<T>type(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> Class<T> type(Intent intent) {
        assertNotNull("started " + intent, intent.getComponent());
        try {
            return (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and lets the stand-in answer) until done holds, for up to 10 s. */
    public static void waitFor(BooleanSupplier done) {
        if (poll(400, () -> done.getAsBoolean()) == null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs the main looper (timers, backend answers) until the check gives a value or true; null if it never does. */
    public static <T> T poll(Supplier<T> check) {
        return poll(150, check);
    }

    public static <T> T poll(int tries, Supplier<T> check) {
        for (int i = 0; i < tries; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = check.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            sleep(20);
        }
        return null;
    }

    /** Lets the main looper run (timers, answers of the backend stand-in) for about ms. */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(15);
        }
    }

    /** Lets background requests answer and the main looper run what they post. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static int shots;

    /**
     * Run with -Drobolectric.graphicsMode=NATIVE, saves what the screen shows as
     * target/screenshots/TestClass.method-N-Screen.png, for looking at the layouts; otherwise does nothing.
     */
    public static void shot(Activity activity) {
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            return;
        }
        View root = relaid(activity).getWindow().getDecorView(); // a test may have laid a list out by itself
        StackTraceElement at = new Throwable().getStackTrace()[1];
        String test = at.getClassName().substring(at.getClassName().lastIndexOf('.') + 1) + "." + at.getMethodName();
        File out = new File("target/screenshots", test + "-" + (++shots) + "-" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger put on the middle of the view and moved by dy pixels, as the window hands it on. */
    public static void drag(Activity activity, View on, int dy) {
        int[] at = new int[2];
        on.getLocationInWindow(at);
        float x = at[0] + on.getWidth() / 2f;
        float y = at[1] + on.getHeight() / 2f - dy / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 16, android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 176, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The screen laid out again, after a test laid some of its views out by itself. */
    public static Activity relaid(Activity activity) {
        relayout(activity.getWindow().getDecorView());
        activity.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void relayout(View view) {
        view.forceLayout();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            relayout(((ViewGroup) view).getChildAt(i));
        }
    }

    public static int id(String name) {
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    /** The shown views of the type under view. */
    public static <T extends View> List<T> all(View view, Class<T> type) {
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
