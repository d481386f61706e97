package cn.system.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen light of the activity's window, as a level from 0 to 100.
 */
public class SystemUtil {

    private final Context context;

    public SystemUtil(Context context) {
        this.context = context;
    }

    /**
     * Applies to the window of the context's activity; a context that is not an activity is left
     * alone.
     */
    public void setScreenLight(int level) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = Math.max(0, Math.min(100, level)) / 100f;
        activity.getWindow().setAttributes(params);
    }

    /**
     * The window's own level, or the system brightness (0-255 scaled to 0-100) while the window
     * follows the system.
     */
    public int gsetScreenLight() {
        if (context instanceof Activity) {
            float brightness = ((Activity) context).getWindow().getAttributes().screenBrightness;
            if (brightness >= 0) {
                return Math.round(brightness * 100);
            }
        }
        int system = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        return Math.round(system * 100 / 255f);
    }
}
