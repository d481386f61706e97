/*
 * Shows a highlighting style's background color on a color preference widget, and falls back to a
 * cleared widget state when no color is known.
 */
package app.highlight.ui;

import app.util.ColorConverter;

import org.geometerplus.fbreader.book.HighlightingStyle;
import org.geometerplus.zlibrary.core.util.ZLColor;

import yuku.ambilwarna.widget.AmbilWarnaPrefWidgetView;

public abstract class HighlightColorHelper {

    public static void applyStyle(AmbilWarnaPrefWidgetView widget, HighlightingStyle style) {
        // Stays null when the style is null or has no background color, so both cases take the
        // else branch below.
        Integer color = null;
        if (style != null) {
            ZLColor c = style.getBackgroundColor();
            if (c != null) {
                color = ColorConverter.toInt(c);
            }
        }
        if (color != null) {
            widget.a(false);
            widget.setBackgroundColor(color);
        } else {
            widget.a(true);
            widget.setBackgroundColor(0);
        }
    }
}
