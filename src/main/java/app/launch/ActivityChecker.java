package app.launch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Whether some installed activity handles an intent.
 */
public class ActivityChecker {

    /**
     * defaultOnly limits the match to activities that accept the DEFAULT category, as
     * startActivity requires.
     */
    public static boolean isAvailable(Context context, Intent intent, boolean defaultOnly) {
        int flags = defaultOnly ? PackageManager.MATCH_DEFAULT_ONLY : 0;
        return !context.getPackageManager().queryIntentActivities(intent, flags).isEmpty();
    }
}
