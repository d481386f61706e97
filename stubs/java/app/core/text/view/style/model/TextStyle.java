// Stands in for FBReader's base text style (ZLTextBaseStyle): the reader's style options.
package app.core.text.view.style.model;

import org.geometerplus.zlibrary.core.options.ZLBooleanOption;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.core.options.ZLStringOption;

public class TextStyle {
    /** The six sizes the font dialog offers, in its order. */
    public final int[] fontSizes = {20, 23, 26, 32, 40, 56};
    /** Default, song (simsun) and hei (simhei), in the font dialog's order. */
    public final String[] fontTypes = {"default", "simsun", "simhei"};

    public final ZLIntegerRangeOption fontSizeOption = new ZLIntegerRangeOption("Style", "Base:fontSize", 10, 80, 32);
    /** Line spacing in tenths of the font size. */
    public final ZLIntegerRangeOption lineSpaceOption = new ZLIntegerRangeOption("Style", "Base:lineSpacing", 10, 30, 15);
    public final ZLStringOption fontTypeOption = new ZLStringOption("Style", "Base:fontFamily", "default");
    /** Whether text can be selected. */
    public final ZLBooleanOption enabledOption = new ZLBooleanOption("Style", "Base:selectionEnabled", true);
    /** Full redraw every N page turns (e-ink). */
    public final ZLIntegerRangeOption RefreshFrequencyOption = new ZLIntegerRangeOption("Style", "Base:refreshFrequency", 0, 20, 5);
    /** The chosen dictionary, an index into the dictionary list. */
    public final ZLIntegerRangeOption dictionaryOption = new ZLIntegerRangeOption("Dictionary", "Id", 0, 100, 0);
}
