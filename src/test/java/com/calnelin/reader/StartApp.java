/*
 * Drives the app's start as a user would. run builds the manifest's launcher activity and hands it
 * to follow, which idles the main looper in half-second steps until some screen starts another
 * one, then builds that next screen, idles for a second and prints it through show. The shots
 * counter numbers the screenshots in the order show saves them, so one test's files sort by step.
 * The route test instead loads ARouter's route tables from the cache the Application wrote and
 * checks each route's destination against the manifest.
 */
package com.calnelin.reader;

import static com.module.search.AppStart.all;
import static com.module.search.AppStart.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.module.search.AppStart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.config.UserSession;
import app.util.AppPreferences;

/**
 * The program's start: runs the app from the manifest's launcher activity against the backend
 * stand-in, lets its timers run, follows where it navigates, prints what each screen shows and
 * saves a screenshot of it under target/screenshots.
 * First run: the guide. Next run: the login screen; signing in there leads to Home. A run with the
 * signed-in user stored: Home, whose four tabs each open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Radio button ids of Home's tabs, in the same order as the fragment names expected in
     * runsFromTheLauncher.
     */
    private static final String[] HOME_TABS = {"rb_bottom_home_page", "rb_bottom_1", "rb_bottom_2", "rb_bottom_4"};
    /**
     * Numbers the screenshot files; it starts at 0 for each test instance, so the first file is
     * 01-<screen>.png.
     */
    private int shots;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class, since the launcher and login flows send their requests to
        // it.
        AppStart.server();
    }

    @Test
    public void runsFromTheLauncher() throws Exception {
        // A fresh install, also when an earlier test in this JVM stored something.
        AppPreferences.getEditor().clear().commit();
        // With the preferences and the stored user both cleared, the first run is expected to show
        // the guide.
        UserSession.clearUserInfo();

        Activity first = run("first run");
        assertEquals("GuideActivity", first.getClass().getSimpleName());

        // Nothing is cleared between runs, so what the first run stored decides that this start
        // ends at the login screen.
        Activity second = run("next run");
        assertEquals("LoginActivity", second.getClass().getSimpleName());

        // Sign in as the seeded teacher on the login screen.
        List<EditText> fields = all(second.getWindow().getDecorView(), EditText.class);
        // The first two EditText fields, in view order, are taken as user name and password.
        fields.get(0).setText("teacher1");
        fields.get(1).setText("123456");
        second.findViewById(id("btn_password_login")).performClick();
        Activity home = follow(second, "after login");
        assertEquals("HomeActivity", home.getClass().getSimpleName());

        // The login above stored the user, so a fresh launcher start goes straight to Home.
        Activity third = run("run with the signed-in user stored");
        assertEquals("HomeActivity", third.getClass().getSimpleName());
        String[] expected = {"HomePageFragment", "BookShelfFragment", "TaskFragment", "MineInfoFragment"};
        for (int i = 0; i < HOME_TABS.length; i++) {
            third.findViewById(id(HOME_TABS[i])).performClick();
            // A second of looper time lets the tab's fragment transaction and loads run before the
            // checks.
            idle(Duration.ofSeconds(1));
            Fragment shown = shownFragment((FragmentActivity) third);
            show(third, "tab " + ((TextView) third.findViewById(id(HOME_TABS[i]))).getText());
            assertNotNull("tab " + HOME_TABS[i] + " shows no fragment", shown);
            assertEquals(expected[i], shown.getClass().getSimpleName());
            assertTrue(((CompoundButton) third.findViewById(id(HOME_TABS[i]))).isChecked());
        }
    }

    /**
     * Every route of the app's route tables (listed where the Application put them for ARouter)
     * resolves to an activity that the manifest declares.
     */
    @Test
    public void everyRouteResolvesToItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        // Each root table fills groups with group classes by name; table names that end in
        // arouterapi are skipped.
        for (String table : app.getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, 0).getStringSet(Consts.AROUTER_SP_KEY_MAP, null)) {
            if (table.startsWith(Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Root") && !table.endsWith("arouterapi")) {
                ((IRouteRoot) Class.forName(table).getConstructor().newInstance()).loadInto(groups);
            }
        }
        // The TreeMap keeps the paths sorted, so the [route] lines print in path order, and a path
        // present in two groups counts once toward the 32.
        Map<String, Object> atlas = new TreeMap<>();
        for (Class<? extends IRouteGroup> group : groups.values()) {
            Map<String, com.alibaba.android.arouter.facade.model.RouteMeta> metas = new HashMap<>();
            group.getConstructor().newInstance().loadInto(metas);
            atlas.putAll(metas);
        }
        for (String path : atlas.keySet()) {
            Postcard postcard = ARouter.getInstance().build(path);
            LogisticsCenter.completion(postcard);
            Class<?> screen = postcard.getDestination();
            // getActivityInfo throws NameNotFoundException for a class the manifest lacks, which
            // fails the test on that route.
            assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, screen), 0));
            System.out.println("[route] " + path + " -> " + screen.getName());
        }
        assertEquals("@Route paths in the route tables", 32, atlas.size());
    }

    /**
     * Starts the manifest's launcher activity, lets the splash timer run out and opens the screen
     * it goes to.
     */
    private Activity run(String label) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        // Drains the intents that earlier runs left behind, so follow only sees what this launch
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started earlier and not followed
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The entry screen is resolved from the manifest's MAIN/LAUNCHER filter rather than named,
        // so whichever activity the manifest marks is the one started.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, launcher.activityInfo.name);
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        show(splash, label + ": launcher");
        return follow(splash, label);
    }

    /**
     * Runs the main looper (timers, network answers) until the screen starts another one, then
     * opens that one and shows it.
     */
    private Activity follow(Activity from, String label) throws Exception {
        Intent next = null;
        // Up to 100 tries of 500 ms of looper time, 50 seconds of app time in all, with a real 50
        // ms sleep between misses so background threads such as network calls can finish.
        for (int i = 0; i < 100 && next == null; i++) {
            idle(Duration.ofMillis(500));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        // The failure message carries the latest toast text, which shows what the screen last
        // reported.
        assertNotNull(from.getClass().getSimpleName() + " went nowhere (last toast: " + ShadowToast.getTextOfLatestToast() + ")", next);
        System.out.println("[start] " + from.getClass().getSimpleName() + " -> " + next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle(Duration.ofSeconds(1));
        show(activity, label);
        return activity;
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static Fragment shownFragment(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Picks the first fragment that is added, not hidden and placed in fl_content; if none
            // matches, the result is null, which the tab loop reports.
            if (f.isAdded() && !f.isHidden() && f.getId() == id("fl_content")) {
                return f;
            }
        }
        return null;
    }

    /**
     * Prints the screen's title and the texts, fields, buttons and pictures that are shown, and
     * saves a screenshot.
     */
    private void show(Activity activity, String label) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + label + ": " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        for (View v : all(root, View.class)) {
            if (v instanceof EditText) {
                System.out.println("  [field] " + ((EditText) v).getText() + " (hint: " + ((EditText) v).getHint() + ")");
            } else if (v instanceof TextView && (v.isClickable() || v instanceof CompoundButton) && ((TextView) v).length() > 0) {
                System.out.println("  [button] " + ((TextView) v).getText());
            } else if (v instanceof TextView && ((TextView) v).length() > 0) {
                System.out.println("  [text] " + ((TextView) v).getText());
            } else if (v instanceof ImageView && v.isClickable()) {
                System.out.println("  [image button] " + name(v));
            }
        }
        // A screen that is not yet laid out has zero size, and createBitmap rejects a zero size,
        // so no screenshot is taken then.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // For example, the third shot, taken on HomeActivity, is saved as
            // target/screenshots/03-HomeActivity.png.
            File out = new File("target/screenshots", String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("  [screenshot] " + out.getPath());
        }
    }

    private static String name(View v) {
        // A view without an id is named by its class, and any other view by its resource entry
        // name.
        return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
    }
}
