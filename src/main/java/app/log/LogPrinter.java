/*
 * Writes one message to logcat at an android.util.Log level, skipping it when logging is off or
 * the message is null.
 */
package app.log;

import android.util.Log;

/**
 * prints a message to logcat at the given level.
 */
public class LogPrinter {

    public LogPrinter() {
    }

    public void println(int level, String tag, String msg) {
        if (LogUtils.getEnabled()) {
            return;
        }
        // The filter's own report has a non-null message, so that report passes this check and
        // does not recurse again.
        if (LogFilter.isNullMessage(msg)) {
            return;
        }
        synchronized (LogPrinter.class) {
            switch (level) {
                case Log.VERBOSE:
                    Log.v(tag, msg);
                    break;
                case Log.DEBUG:
                    Log.d(tag, msg);
                    break;
                case Log.INFO:
                    Log.i(tag, msg);
                    break;

                case Log.WARN:
                    Log.w(tag, msg);
                    break;
                case Log.ERROR:
                    Log.e(tag, msg);
                    break;
                // Other level values, such as Log.ASSERT, are silently ignored.
                default:
                    break;
            }
        }
    }


}
