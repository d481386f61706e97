/*
 * Logs the time between calls that use the same tag, keeping each tag's last call time in a shared
 * static map.
 */
package app.util2;

import android.text.TextUtils;

import app.log.LogUtils;

import java.util.HashMap;

public class TimeTracker {
    public static HashMap<String, Long> startTimes = new HashMap<>();

    /**
     * 首次调用记录开始时间，之后每次调用输出距上次调用的耗时
     */
    public static void logElapsed(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (!startTimes.containsKey(tag)) {
            LogUtils.log(tag + " start");
            startTimes.put(tag, System.currentTimeMillis());
        } else {
            long startTime = startTimes.get(tag);
            long endTime = System.currentTimeMillis();
            // Storing the end time as the new start makes each later call report the time since
            // the previous call, not since the first.
            startTimes.put(tag, endTime);
            LogUtils.log(tag + " used time " + (endTime - startTime));
        }
    }


}
