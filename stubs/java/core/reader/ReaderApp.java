// Stands in for FBReader's FBView/ReaderApp side: the text view's selection, search and popup
// geometry, on the running reader application.
package core.reader;

import app.core.reader.model.options.ZLConfigHolder;
import app.reader.core.application.FBReaderApp;
import app.reader.core.text.SelectedText;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.zlibrary.core.options.ZLStringOption;

import reader.core.text.view.model.BookPosition;
import reader.core.text.view.model.BookView;

public class ReaderApp extends FBReaderApp {
    public static class SearchOptions {
        public final ZLStringOption pattern = new ZLStringOption("TextSearch", "Pattern", "");
    }

    public final SearchOptions searchOptions = new SearchOptions();
    public final ZLConfigHolder viewOptions = configHolder;
    private volatile boolean busy;
    private int popupY;

    public ReaderApp(FBReader activity) {
        super(activity);
    }

    public BookView getTextView() {
        return textView;
    }

    public BookPosition getStartPosition() {
        return textView.getStartPosition();
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public SelectedText getSelectedText() {
        return getSelectedText("\n");
    }

    public SelectedText getSelectedText(String paragraphDelimiter) {
        if (!textView.hasSelection()) {
            return null;
        }
        return new SelectedText(textView.getSelectionStart(), textView.getSelectionEnd(),
                textView.getText(textView.getSelectionStart(), textView.getSelectionEnd(), paragraphDelimiter));
    }

    public BookPosition getSelectionStart() {
        return textView.getSelectionStart();
    }

    public BookPosition getSelectionEnd() {
        return textView.getSelectionEnd();
    }

    /** 1 while a single word is selected (a dictionary look-up), 0 for a longer selection. */
    public int getSelectionMode() {
        BookPosition s = textView.getSelectionStart(), e = textView.getSelectionEnd();
        return s != null && s.getParagraphIndex() == e.getParagraphIndex()
                && e.getElementIndex() - s.getElementIndex() == 1 ? 1 : 0;
    }

    public void clearSelection() {
        textView.clearSelection();
        refreshWindow();
    }

    public void removeHighlighting(Object highlighting) {
        textView.removeHighlights(highlighting);
        refreshWindow();
    }

    /** Y of the selection on screen, where popups open. */
    public int getPopupY() {
        return popupY;
    }

    public void setPopupY(int y) {
        popupY = y;
    }

    public int getContextHeight() {
        return getViewWidget() != null ? getViewWidget().getHeight() : 0;
    }

    public void updatePanels() {
        refreshPopup();
        refreshWindow();
    }
}
