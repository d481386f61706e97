package app.reader;

import android.app.Activity;
import android.view.View;

/** Window looks shared by the reader's screens: the status bar's colour and its icons' shade. */
public class AppOptions {
    private static final AppOptions INSTANCE = new AppOptions();

    public static AppOptions getInstance() {
        return INSTANCE;
    }

    public void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Dark status bar icons on a light bar when light is true. */
    public void setStatusBarLightMode(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
