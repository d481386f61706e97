/*
 * Shared singleton reporting the status bar height in pixels for a given context.
 */
package app;

import android.content.Context;

/** Sizes of the device's screen furniture. */
public class DisplayInfo {
    private static final DisplayInfo INSTANCE = new DisplayInfo();

    public static DisplayInfo getInstance() {
        return INSTANCE;
    }

    public int getStatusBarHeight(Context context) {
        // getIdentifier gives 0 when the resource is missing, so the height is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
