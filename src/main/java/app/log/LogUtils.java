/*
 * Static logging front end. Every level method passes its tag, or defaultTag in the one-argument
 * forms, to a single shared LogPrinter, and json goes to a shared JsonPrinter. Both printers read
 * the enabled flag before writing, so setEnabled switches all output at once. Output stays off
 * until setEnabled(false) is called.
 */
package app.log;

import android.util.Log;

/**
 * 结合了LogPrinter与JsonPrinter的日志打印工具，支持v、d、i、w、e五个级别以及json输出。
 */
public class LogUtils {
    // when true, all output is suppressed
    private static boolean enabled = true;
    /**
     * Tag used by every overload that takes no tag, including the aliases and error(Throwable).
     */
    private static String defaultTag = "test";
    /**
     * One printer serves all callers, and its class-level lock serializes their writes.
     */
    private static LogPrinter printer = new LogPrinter();
    private static JsonPrinter jsonPrinter = new JsonPrinter();

    public static void v(String msg) {
        printer.println(Log.VERBOSE, defaultTag, msg);
    }

    public static void v(String tag, String msg) {
        printer.println(Log.VERBOSE, tag, msg);
    }


    public static void w(String msg) {
        printer.println(Log.WARN, defaultTag, msg);
    }

    public static void w(String tag, String msg) {
        printer.println(Log.WARN, tag, msg);
    }

    public static void d(String msg) {
        printer.println(Log.DEBUG, defaultTag, msg);
    }

    public static void d(String tag, String msg) {
        printer.println(Log.DEBUG, tag, msg);
    }


    public static void e(String msg) {
        printer.println(Log.ERROR, defaultTag, msg);
    }

    public static void e(String tag, String msg) {
        printer.println(Log.ERROR, tag, msg);
    }

    public static void i(String msg) {
        printer.println(Log.INFO, defaultTag, msg);
    }

    public static void i(String tag, String msg) {
        printer.println(Log.INFO, tag, msg);
    }


    public static void json(String json) {
        jsonPrinter.logJson(defaultTag, json);
    }


    public static void json(String tag, String json) {
        jsonPrinter.logJson(tag, json);
    }

    public static boolean getEnabled() {
        return enabled;
    }

    /**
     * Passing false turns logging on; passing true silences it.
     */
    public static void setEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }

    // The code calls the levels under these names too.
    public static void log(String msg) {
        d(msg);
    }
    public static void log(String tag, String msg) { d(tag, msg); }
    public static void debug(String tag, String msg) { d(tag, msg); }

    public static void debug(String msg) {
        d(msg);
    }

    public static void debugWithTag(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(String msg) {
        d(msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    /**
     * Logs the full stack trace text, including causes, as one error message under defaultTag.
     */
    public static void error(Throwable tr) {
        e(Log.getStackTraceString(tr));
    }
}
