package app.log;

/**
 * this class is used to filter out null log messages.
 */
public class LogFilter {
    /**
     * Only null is rejected; empty strings pass through.
     */
    public static boolean isNullMessage(String msg) {
        if (msg == null) {
            // This message is non-null, so the call cannot recurse.
            LogUtils.e("log_filter","the log message is null");
            return true;
        }
        return false;
    }
}
