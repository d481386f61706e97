/*
 * Static logging front end that drops any message whose severity is below a global level and sends
 * the rest to one replaceable Logger. Logcat is the default Logger. Verbose and debug messages get
 * the calling thread's id added in front.
 */
package util.log;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class LogUtils {

    // 自定义级别：1 verbose，2 debug，4 error/warn
    private static int level = 2;
    private static Logger logger = new LogcatLogger();


    private final static HashMap<Integer, Long> timers = new HashMap<Integer, Long>();
    private final static HashMap<Integer, String> messages = new HashMap<Integer, String>();

    private static final Integer UNSET = -1;
    private static AtomicInteger counter = new AtomicInteger(1);

    public static void log(int severity, String msg) {
        // With the default level of 2, debug (2), warn (4) and error (4) messages pass, but
        // verbose (1) messages are dropped.
        if (severity >= level) {
            logger.log(msg);
        }
    }

    public static void log(int severity, String msg, Throwable tr) {
        if (severity >= level) {
            logger.log(msg, tr);
        }
    }

    public static void log(int severity, Throwable tr) {
        if (severity >= level) {
            // A throwable logged without a message gets an empty string as its text.
            logger.log("", tr);
        }
    }

    public static void setLogger(Logger newLogger) {
        // The logger is one static field, so the replacement affects every caller from then on.
        logger = newLogger;
    }

    public static void debug(String str) {
        log(2, "[Thread:" + Thread.currentThread().getId() + "] " + str);
    }

    public static void error(String message, Throwable e) {
        log(4, message, e);
    }

    public static void error(Throwable e) {
        log(4, e);
    }

    public static void verbose(String msg) {
        log(1, "[Thread:" + Thread.currentThread().getId() + "] " + msg);
    }

    public static void warn(String message) {
        log(4, message);
    }
}
