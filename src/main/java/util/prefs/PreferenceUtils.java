/*
 * Reads and writes single boolean values in the context's default shared preferences. init is an
 * empty step that each accessor calls first.
 */
package util.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

public abstract class PreferenceUtils {

    public static void init(Context context) {

    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        init(context);
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        init(context);
        // commit writes synchronously on the calling thread. Its boolean success result is ignored
        // here.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

}
