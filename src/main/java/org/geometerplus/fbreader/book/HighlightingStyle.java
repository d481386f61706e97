package org.geometerplus.fbreader.book;

import org.geometerplus.zlibrary.core.util.ZLColor;

/**
 * A highlight colour of notes, digests and marks; a null name means the default name.
 */
public class HighlightingStyle {
    public final int Id;
    private String name;
    private ZLColor backgroundColor;

    public HighlightingStyle(int id, String name, ZLColor backgroundColor) {
        Id = id;
        this.name = name;
        this.backgroundColor = backgroundColor;
    }

    public String getNameOrNull() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ZLColor getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(ZLColor color) {
        backgroundColor = color;
    }
}
