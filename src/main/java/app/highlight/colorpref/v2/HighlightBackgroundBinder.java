/*
 * Copies a highlighting style's background colour onto a colour preference widget. A non-null
 * style with a background colour is converted by ColorConverter.toInt, a(false) is called, and
 * that int is set as the background. Otherwise a(true) is called and the background is set to 0.
 */
package app.highlight.colorpref.v2;

import app.util.ColorConverter;

import org.geometerplus.fbreader.book.HighlightingStyle;
import org.geometerplus.zlibrary.core.util.ZLColor;

import yuku.ambilwarna.widget.AmbilWarnaPrefWidgetView;

/**
 * Highlight background helper
 */
public abstract class HighlightBackgroundBinder {
    
    /**
     * Set background color
     */
    public static void applyBackground(AmbilWarnaPrefWidgetView colorPicker, HighlightingStyle style) {
    
        Integer jNightColor = null;
        if (style != null) {
            ZLColor nColor = style.getBackgroundColor();
            if (nColor != null) {
            
                jNightColor = ColorConverter.toInt(nColor);
            }
        }
        
        if (jNightColor != null) {
    
            colorPicker.a(false);
            colorPicker.setBackgroundColor(jNightColor);
        } else {
            // Reset default style
            colorPicker.a(true);
            colorPicker.setBackgroundColor(0);
        }
    }
    
}
