/*
 * Limits an evaluation prompt to once per day per user by saving the last trigger time in the
 * preference store under a key built from the current user's id. Callers use the shared instance
 * and call isEvaluateDue.
 */
package app.util2;

import android.text.format.DateUtils;

import app.common.PreferenceStore;
import app.config.UserSession;

public final class DailyEvaluateGate {
    private static final String KEY_PREFIX = "evaluate_tag_";
    private static volatile DailyEvaluateGate instance;

    private String getUserKey() {
        return KEY_PREFIX + UserSession.getCurrentUser().userId;
    }

    public static DailyEvaluateGate getInstance() {
        if (instance == null) {
            synchronized (DailyEvaluateGate.class) {
                if (instance == null) {
                    instance = new DailyEvaluateGate();
                }
            }
        }
        return instance;
    }

    /**
     * 判断是否应该触发评估，超过一天即返回 true
     */
    public boolean isEvaluateDue() {
        long lastTime =  PreferenceStore.getInstance().getLong(getUserKey(), 0L);
        long now = System.currentTimeMillis();
        // With no stored time the default 0 makes the gap huge, so a user's first check is due; a
        // true result saves now, so checks within the next day return false.
        boolean due = now - lastTime > DateUtils.DAY_IN_MILLIS;
        if (due) saveLastTime(now);
        return due;
    }

    private void saveLastTime(long time) {
          PreferenceStore.getInstance().putLong(getUserKey(), time);
    }


}
