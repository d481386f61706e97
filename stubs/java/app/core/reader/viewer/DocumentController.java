// Stand-in for the MuPDF viewer's document controller (not served by any registry): the one open
// document and its page view, shared by the reader, its dialogs and the outline tab.
package app.core.reader.viewer;

import android.content.Context;

import com.artifex.mupdf.viewer.ReaderView;

import java.util.ArrayList;
import java.util.List;

import app.core.reader.viewer.model.MuDocument;
import app.core.util.ActionEntry;

public class DocumentController {
    private static DocumentController instance;
    private MuDocument document;
    private ReaderView readerView;
    private List<ActionEntry> outline = new ArrayList<>();

    public static synchronized DocumentController getInstance(Context context) {
        if (instance == null) instance = new DocumentController();
        return instance;
    }

    public void setDocument(MuDocument document) {
        this.document = document;
        outline = document != null ? document.loadOutline() : new ArrayList<ActionEntry>();
    }

    public MuDocument getDocument() {
        return document;
    }

    public List<ActionEntry> getOutline() {
        return outline;
    }

    public void setReaderView(ReaderView readerView) {
        this.readerView = readerView;
    }

    public ReaderView getReaderView() {
        return readerView;
    }

    /** The outline entry that starts on the (1-based) page, or null. */
    public ActionEntry getActionEntry(int pageNumber) {
        for (ActionEntry e : outline) {
            if (e.keyCode + 1 == pageNumber) return e;
        }
        return null;
    }

    /** The section the (1-based) page is in: the last outline entry at or before it. */
    public Section getSection(int pageNumber) {
        Section section = new Section();
        section.title = document != null && document.getTitle() != null ? document.getTitle() : "";
        for (ActionEntry e : outline) {
            if (e.keyCode + 1 <= pageNumber) section.title = e.action;
        }
        return section;
    }

    public static class Section {
        public String title;
    }
}
