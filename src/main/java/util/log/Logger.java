package util.log;

/**
 * Output sink for LogUtils; setTag changes the label on later messages.
 */
public interface Logger {

    /**
     * Log a message
     *
     * @param msg info message
     */
    void log(String msg);

    /**
     * Log a message with an exception
     *
     * @param msg info message
     * @param tr  exception
     */
    void log(String msg, Throwable tr);


    void setTag(String tag);


}
