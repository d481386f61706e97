package app.reader;

import core.reader.ReaderApp;

import reader.core.text.view.model.BookPosition;
import reader.core.text.view.model.BookView;

/** Marks the selected text while its dictionary entry is shown; removed with removeHighlighting. */
public final class DictionaryHighlighting {
    private static final int COLOR = 0xFFB3E5FC;

    private DictionaryHighlighting() {
    }

    /** Highlights the current selection; null when nothing is selected. */
    public static DictionaryHighlighting get(ReaderApp app) {
        BookView view = app.getTextView();
        if (!view.hasSelection()) {
            return null;
        }
        DictionaryHighlighting h = new DictionaryHighlighting();
        view.addHighlight(new BookView.Highlight(new BookPosition(view.getSelectionStart()),
                new BookPosition(view.getSelectionEnd()), COLOR, h));
        return h;
    }
}
