// Stands in for FBReader's org.geometerplus.zlibrary.text.view.ZLTextSnippet: the selected text with its bounds.
package app.reader.core.text;

import reader.core.text.view.model.BookPosition;

/**
 * Keeps a selection's start, end and text, fixed at construction.
 */
public class SelectedText {
    private final BookPosition start;
    private final BookPosition end;
    private final String text;

    public SelectedText(BookPosition start, BookPosition end, String text) {
        this.start = start;
        this.end = end;
        this.text = text;
    }

    public BookPosition getStart() {
        return start;
    }

    public BookPosition getEnd() {
        return end;
    }

    public String getText() {
        return text;
    }
}
