/*
 * Stores a brightness level in a private "brightness" preferences file and turns it into the
 * activity window's screenBrightness. The singleton only hands out a Controller bound to one
 * activity. Reading the level does not touch the window, so setLevel must be called to apply it.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.WindowManager;

/** The reader's screen brightness: a level of 0..20 kept across sessions and applied to the window. */
public class BrightnessManager {
    private static final BrightnessManager INSTANCE = new BrightnessManager();
    private static final int MAX_LEVEL = 20;

    public static BrightnessManager getInstance() {
        return INSTANCE;
    }

    public Controller getController(Activity activity) {
        return new Controller(activity);
    }

    public static final class Controller {
        private final Activity activity;
        private final SharedPreferences prefs;

        Controller(Activity activity) {
            this.activity = activity;
            prefs = activity.getSharedPreferences("brightness", Context.MODE_PRIVATE);
        }

        public int getLevel() {
            // Ten, half of MAX_LEVEL, until a level is saved.
            return prefs.getInt("level", MAX_LEVEL / 2);
        }

        public void setLevel(int level) {
            // Out-of-range input is clamped before saving, e.g. 25 becomes 20 and -3 becomes 0.
            level = Math.max(0, Math.min(MAX_LEVEL, level));
            prefs.edit().putInt("level", level).apply();
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Level 7 gives 0.35, and level 20 gives 1.0. Level 0 gives 0.01 rather than 0,
            // keeping the lowest step just above zero.
            lp.screenBrightness = Math.max(0.01f, level / (float) MAX_LEVEL);
            activity.getWindow().setAttributes(lp);
        }
    }
}
