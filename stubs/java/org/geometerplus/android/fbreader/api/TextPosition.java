// Stands in for FBReader's API class org.geometerplus.android.fbreader.api.TextPosition.
package org.geometerplus.android.fbreader.api;

import java.io.Serializable;

public class TextPosition implements Serializable, Comparable<TextPosition> {
    public final int ParagraphIndex;
    public final int ElementIndex;
    public final int CharIndex;

    public TextPosition(int paragraphIndex, int elementIndex, int charIndex) {
        ParagraphIndex = paragraphIndex;
        ElementIndex = elementIndex;
        CharIndex = charIndex;
    }

    @Override
    public int compareTo(TextPosition o) {
        if (ParagraphIndex != o.ParagraphIndex) return ParagraphIndex < o.ParagraphIndex ? -1 : 1;
        if (ElementIndex != o.ElementIndex) return ElementIndex < o.ElementIndex ? -1 : 1;
        return Integer.compare(CharIndex, o.CharIndex);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextPosition && compareTo((TextPosition) o) == 0;
    }

    @Override
    public int hashCode() {
        return (ParagraphIndex * 31 + ElementIndex) * 31 + CharIndex;
    }
}
