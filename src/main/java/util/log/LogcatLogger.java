/*
 * Logger that writes every message, errors included, to logcat at verbose priority. It uses the
 * tag "AppLog" until setTag changes it.
 */
package util.log;

public class LogcatLogger implements Logger {
    private String tag = "AppLog";

    @Override
    public void log(String msg) {
        android.util.Log.v(tag, msg);
    }

    @Override
    public void log(String msg, Throwable tr) {
        android.util.Log.v(tag, msg, tr);
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }
}
