/*
 * Wraps a log message in arrow markers, for example "hi" becomes "<--- hi--->", and returns fixed
 * text for null or empty input.
 */
package app.util;

public class LogFormatter {

    public static String formatLogMessage(String msg) {
        if (msg == null) {
            return "the log message is null";
        } else if ("".equals(msg)) {
            return "the log message is empty";
        } else {
            return "<--- " + msg + "--->";
        }
    }
}
