/*
 * Splits a query string into key/value pairs; getParam reads one key from that map and returns ""
 * when the key or query is absent.
 */
package app.webview;

import android.text.TextUtils;

import app.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {
    public static final String TAG = "WebUtil";

    public static Map<String, String> parseQuery(String query) {
        Map<String, String> results = new HashMap();
        if (query == null) {
            return results;
        }
        LogUtils.d(TAG, query);
        // The query is split on &; a single pair such as a=1 is parsed as well.
        if (!query.isEmpty()) {
            String[] params = query.split("&");
            for (String param : params) {
                if (param.contains("=")) {
                    // Only pieces that split into exactly two parts are kept, so "a=b=c" and "a="
                    // (split drops the trailing empty part) are skipped; a repeated key overwrites
                    // the earlier value.
                    String[] kv = param.split("=");
                    if (kv.length == 2) {
                        // An empty key such as "=x" is logged but not stored.
                        if (!TextUtils.isEmpty(kv[0])) {
                            results.put(kv[0], kv[1]);
                        }
                        LogUtils.d(TAG, param + ": <" + kv[0] + ", " + kv[1] + ">");
                    }
                }
            }
        }
        return results;
    }

    public static String getParam(String query, String key) {
        Map<String, String> params = parseQuery(query);
        return (params.containsKey(key) && params.get(key) != null) ? params.get(key) : "";
    }
}
