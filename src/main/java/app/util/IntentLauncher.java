/*
 * Static wrappers that start an activity from the given one. startActivityForResult passes the
 * request code, so the answer comes back to that activity's onActivityResult.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the activity an intent names from the given activity.
 */
public class IntentLauncher {

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
