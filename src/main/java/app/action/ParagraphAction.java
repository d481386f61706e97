/*
 * Action that opens the reader's bookmarks when run, whatever its params. It is offered only while
 * the current book view has a text model with at least one paragraph.
 */
package app.action;

import core.reader.ReaderApp;
import reader.core.text.view.model.BookView;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

public class ParagraphAction extends ReaderAction {

        public ParagraphAction(FBReader bas, ReaderApp fbreader) {
        super(bas, fbreader);
    }

    @Override
    public boolean isVisible() {
        // The cast assumes the current view is a BookView; any other view type throws
        // ClassCastException here.
        ZLTextModel ztm = ((BookView) ApplicationHolder.getCurrentView()).getTextModel();
        return ztm != null && ztm.getParagraphsNumber() != 0;
    }

    @Override
    public void run(Object... params) {
        reader.openBookmarks();
    }
}
