// Stands in for FBReader's org.geometerplus.zlibrary.text.view.ZLTextWordCursor/ZLTextPosition: a place in the text (paragraph, word, character) that can walk forward.
package reader.core.text.view.model;

import org.geometerplus.fbreader.book.AbstractBookmark;

public class BookPosition implements Comparable<BookPosition> {
    private final BookView view;
    private int paragraph;
    private int element;
    private int charIndex;

    public BookPosition(BookView view, int paragraph, int element, int charIndex) {
        this.view = view;
        this.paragraph = paragraph;
        this.element = element;
        this.charIndex = charIndex;
    }

    public BookPosition(BookPosition other) {
        this(other.view, other.paragraph, other.element, other.charIndex);
    }

    /** No text behind it: no view, or an empty model. */
    public boolean isNull() {
        // A negative paragraph also counts as null here, while FBReader's cursor is null only when
        // it has no paragraph cursor.
        return view == null || view.paragraphCount() == 0 || paragraph < 0;
    }

    public int getParagraphIndex() {
        return paragraph;
    }

    public int getElementIndex() {
        return element;
    }

    public int getCharIndex() {
        return charIndex;
    }

    /** Past the last word of its paragraph. */
    public boolean isEnd() {
        return isNull() || element >= view.words(paragraph).size();
    }

    public TextElement getElement() {
        return isEnd() ? null : view.words(paragraph).get(element);
    }

    public void next() {
        element++;
        charIndex = 0;
    }

    public boolean nextParagraph() {
        if (isNull() || paragraph + 1 >= view.paragraphCount()) {
            return false;
        }
        paragraph++;
        element = 0;
        charIndex = 0;
        return true;
    }

    public void setBegin(AbstractBookmark b) {
        paragraph = b.ParagraphIndex;
        element = b.ElementIndex;
        charIndex = b.CharIndex;
    }

    public void reset(AbstractBookmark b) {
        setBegin(b);
    }

    @Override
    public int compareTo(BookPosition o) {
        if (paragraph != o.paragraph) return paragraph < o.paragraph ? -1 : 1;
        if (element != o.element) return element < o.element ? -1 : 1;
        return Integer.compare(charIndex, o.charIndex);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BookPosition && compareTo((BookPosition) o) == 0;
    }

    @Override
    public int hashCode() {
        return paragraph * 31 + element;
    }

    @Override
    public String toString() {
        return "BookPosition[" + paragraph + "," + element + "," + charIndex + "]";
    }
}
