package app.base.core.util;

import android.content.res.Resources;

/**
 * Screen size and status bar height in pixels, from the device's display metrics.
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * The system's status_bar_height, or 0 where the system has none.
     */
    public static int getStatusBarHeight() {
        return getStatusBarHeight(Resources.getSystem());
    }

    static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
