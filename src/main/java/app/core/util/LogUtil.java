/*
 * A thin wrapper over android.util.Log that adds a marker prefix to every message and turns each
 * level on or off with a static flag. All three flags start true, and log sends its message to
 * debug under the tag "LogUtil".
 */
package app.core.util;

import android.util.Log;

public class LogUtil
{
    private static boolean infoEnabled = true;
    private static boolean debugEnabled = true;
    private static boolean errorEnabled = true;

    public static void debug(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, "==========>> " + message);
        }
    }

    public static void error(String tag, String message) {
        if (errorEnabled) {
            Log.e(tag, "==========>> " + message);
        }
    }

    public static void info(String tag, String message) {
        if (infoEnabled) {
            Log.i(tag, "==========>> " + message);
        }
    }

    public static void log(String message) {
        debug("LogUtil", message);
    }
}
