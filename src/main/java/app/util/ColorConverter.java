package app.util;

import org.geometerplus.zlibrary.core.util.ZLColor;

/**
 * Turns an engine colour into an opaque Android ARGB int.
 */
public final class ColorConverter {
    private ColorConverter() {
    }

    public static int toInt(ZLColor color) {
        return 0xFF000000 | color.intValue();
    }
}
