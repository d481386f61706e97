/*
 * Pretty-prints JSON text to logcat at debug level with two-space indentation, first logging the
 * raw trimmed input and then the formatted form. Text that does not start with a brace or bracket
 * is logged unchanged. Text that fails to parse is replaced by an error line.
 */
package app.log;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * the json printer, splits output longer than 3*1024 characters into chunks.
 */
public class JsonPrinter {
    private final static int MAX_LOG_LENGTH = 1024 * 3;
    private static final int JSON_INDENT = 2;

    private void logFormatted(String tag, String msg, String headString) {
        // The path is chosen by the raw text's length only; past 3072 characters, both texts are
        // split.
        if (headString.length() <= MAX_LOG_LENGTH) {
            Log.d(tag, headString);
            Log.d(tag, msg);
        } else {
            logChunked(tag, headString);
            logChunked(tag, msg);
        }
    }

    private void logChunked(String tag, String msg) {
        String finalMessage = msg;
        // A 7000-character message goes out as pieces of 3072, 3072 and 856 characters.
        while (finalMessage.length() > MAX_LOG_LENGTH) {
            String temp = finalMessage.substring(0, MAX_LOG_LENGTH);
            Log.d(tag, temp);
            finalMessage = finalMessage.substring(MAX_LOG_LENGTH);
        }
        Log.d(tag, finalMessage);
    }

    /**
     * Synchronized so that chunks from concurrent calls on this instance do not interleave.
     */
    public synchronized void logJson(String tag, String msg) {
        if (LogUtils.getEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        msg = msg.trim();
        try {
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                String message = jsonObject.toString(JSON_INDENT);
                logFormatted(tag, message, msg);
                return;
            }
            if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                String message = jsonArray.toString(JSON_INDENT);
                logFormatted(tag, message, msg);
                return;
            }
            Log.d(tag, msg);
        } catch (JSONException e) {
            Log.e(tag,"Invalid Json");
        }


    }
}
