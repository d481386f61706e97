/*
 * Sends the current text selection to a translation popup, then clears the selection. When the
 * popup calls back, the action removes the dictionary highlighting and posts a redraw of the view
 * widget.
 */
package app.action;

import org.geometerplus.android.fbreader.FBReader;

import app.action.dictionary.TranslationPopup;
import common.log.Logger;
import app.reader.DictionaryHighlighting;
import app.reader.core.application.FBReaderApp;
import core.reader.ReaderApp;
import app.reader.core.text.SelectedText;

public class SelectionTranslateAction extends ReaderAction {
    private static final String TAG = "SelectionTranslateAction";

    public SelectionTranslateAction(FBReader baseActivity, FBReaderApp readerApp) {
        super(baseActivity, readerApp);
    }

    @Override
    public void run(Object... params) {
        final ReaderApp readerApp = app.getReaderApp();
        final DictionaryHighlighting hilite = DictionaryHighlighting.get(readerApp);
        final SelectedText slippet = readerApp.getSelectedText();
        Logger.log(TAG, "[run] dictionaryHilite: " + hilite + ", snippet: " + slippet);
        // Proceeds only when both dictionary highlighting and a selection exist. Otherwise nothing
        // happens and the selection is kept.
        if (hilite != null && slippet != null) {
            // Passes true only when the selection mode equals 1. The start and end positions are
            // read here, before clearSelection below discards them.
            TranslationPopup.show(reader, slippet.getText(), readerApp.getSelectionMode() == 1,
                    readerApp.getSelectionStart(), readerApp.getSelectionEnd(), new Runnable() {
                @Override
                public void run() {
                    readerApp.removeHighlighting(hilite);
                    getController(SelectionTranslateAction.this).getViewWidget().postInvalidate();
                }
            });
            // Cleared right after the popup opens. The highlight itself is removed later, by the
            // callback.
            readerApp.clearSelection();
        }
    }

    /**
     * Lets the anonymous Runnable reach the outer action's app to request the redraw.
     */
    private static FBReaderApp getController(SelectionTranslateAction selectionTranslateAction) {
        return selectionTranslateAction.app;
    }
}
