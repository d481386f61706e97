package core.common.base.back;

import android.app.Activity;
import android.os.SystemClock;

import app.base.core.util.ToastUtils;

/**
 * Back on the home screen: the first press shows a hint, a second press within two seconds
 * finishes the activity.
 */
public class BackPressHelper {

    private static final long EXIT_INTERVAL = 2000;

    private final Activity activity;
    private long lastPressTime = -EXIT_INTERVAL - 1;

    public BackPressHelper(Activity activity) {
        this.activity = activity;
    }

    public void handleBack() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastPressTime < EXIT_INTERVAL) {
            activity.finish();
        } else {
            lastPressTime = now;
            ToastUtils.getInstance().show("再按一次退出程序");
        }
    }
}
