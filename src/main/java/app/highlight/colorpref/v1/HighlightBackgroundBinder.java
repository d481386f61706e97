/*
 * Shows a highlighting style's background colour on a colour preference widget. When the style
 * exists and has a background colour, the int from ColorConverter.toInt becomes the widget
 * background after a(false) is called. With a null style or no colour, a(true) is called and the
 * background is set to 0.
 */
package app.highlight.colorpref.v1;

import app.util.ColorConverter;

import org.geometerplus.fbreader.book.HighlightingStyle;
import org.geometerplus.zlibrary.core.util.ZLColor;

import yuku.ambilwarna.widget.AmbilWarnaPrefWidgetView;

/**
 * 高亮背景工具类
 */
public abstract class HighlightBackgroundBinder {
    
    /**
     * 为AmbilWarnaPrefWidgetView应用HighlightingStyle背景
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
            // 复位默认状态
            colorPicker.a(true);
            colorPicker.setBackgroundColor(0);
        }
    }
    
}
