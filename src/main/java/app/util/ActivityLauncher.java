package app.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the activity an intent names from the given activity.
 */
public class ActivityLauncher {

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
