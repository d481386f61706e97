/*
 * Singleton that changes an activity window's status bar. setStatusBarColor paints the bar a solid
 * colour, setTransparent and setTranslucent let content run underneath it, and setLightMode
 * toggles dark icons by flipping one system UI flag. The aliases all forward to setStatusBarColor
 * or setLightMode, and the dark-text names pass their flag straight through, so true always means
 * dark icons.
 */
package app.base.core.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour, translucency and icon tone for an activity's window. "Light mode" (and its
 * other names here) means a light bar with dark icons and text.
 */
public class StatusBarHelper {

    private static final StatusBarHelper INSTANCE = new StatusBarHelper();

    private StatusBarHelper() {
    }

    public static StatusBarHelper getInstance() {
        return INSTANCE;
    }

    public void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added, because the
        // window needs both for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    /**
     * Content is laid out under a fully transparent status bar.
     */
    public void setTransparent(Activity activity) {
        setStatusBarColor(activity, Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        // Adding to the current flags keeps existing settings such as light mode.
        // LAYOUT_FULLSCREEN draws content behind the bar, and LAYOUT_STABLE keeps the insets
        // steady.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Content is laid out under a translucent status bar.
     */
    public void setTranslucent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * The app's usual bar: white, with dark icons.
     */
    public void applyStatusBar(Activity activity) {
        setStatusBarColor(activity, Color.WHITE);
        // Dark icons are needed because white icons would not show on the white bar.
        setLightMode(activity, true);
    }

    public void setLightMode(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        // Reads the current flags so that only the light-status bit changes and other system UI
        // flags survive.
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public void setStatusBarLightMode(Activity activity, boolean light) {
        setLightMode(activity, light);
    }

    public void setLightStatusBar(Activity activity, boolean light) {
        setLightMode(activity, light);
    }

    public void setStatusBarMode(Activity activity, boolean light) {
        setLightMode(activity, light);
    }

    public void setDarkText(Activity activity, boolean dark) {
        setLightMode(activity, dark);
    }

    public void setDarkIcon(Activity activity, boolean dark) {
        setLightMode(activity, dark);
    }

    public void setDarkFont(Activity activity, boolean dark) {
        setLightMode(activity, dark);
    }

    public void setStatusBarDarkFont(Activity activity, boolean dark) {
        setLightMode(activity, dark);
    }

    public void setStatusBarTextDark(Activity activity, boolean dark) {
        setLightMode(activity, dark);
    }

    public int getStatusBarHeight(Activity activity) {
        // Uses the activity's resources rather than the system resources that ScreenUtil's
        // no-argument version reads.
        return ScreenUtil.getStatusBarHeight(activity.getResources());
    }
}
