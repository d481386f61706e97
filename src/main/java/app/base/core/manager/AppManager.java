/*
 * Singleton registry of live activities. Activities add and remove themselves. finishOthers closes
 * all but the one marked with keepActivity, and finishAll closes every tracked one.
 */
package app.base.core.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the stack of open activities, so that all of them (or all but one) can be finished.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();
    private final Stack<Activity> activities = new Stack<>();
    private Activity keptActivity;

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Duplicate adds are ignored, so one remove drops an activity entirely.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
        // The kept activity is forgotten once it leaves, so a later finishOthers closes
        // everything.
        if (keptActivity == activity) {
            keptActivity = null;
        }
    }

    /**
     * Marks the activity that finishOthers leaves open.
     */
    public void keepActivity(Activity activity) {
        keptActivity = activity;
    }

    public void finishOthers() {
        // Iterates over a copy because finish removes from the stack during the loop, which would
        // otherwise throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != keptActivity) {
                finish(activity);
            }
        }
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            finish(activity);
        }
    }

    public void finishAllActivities() {
        finishAll();
    }

    private void finish(Activity activity) {
        activities.remove(activity);
        // Activities already closing are not finished again, but they are still removed.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
