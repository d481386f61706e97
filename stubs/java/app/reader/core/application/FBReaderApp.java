// Stands in for FBReader's org.geometerplus.fbreader.fbreader.FBReaderApp: the open book, its
// model and text view, the style options, and notes, digests, marks and examines of the book.
package app.reader.core.application;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.action.collection.BookCollection;
import app.core.reader.model.options.ZLConfigHolder;
import app.core.text.view.style.model.TextStyle;
import core.reader.ReaderApp;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.api.TextPosition;
import org.geometerplus.fbreader.book.AbstractBookmark;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.BookExamine;
import org.geometerplus.fbreader.book.Bookdigest;
import org.geometerplus.fbreader.book.BookdigestQuery;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.fbreader.book.Booknote;
import org.geometerplus.fbreader.book.BooknoteQuery;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.resources.ZLResource;

import reader.core.data.booknote.BooknoteStore;
import reader.core.text.view.model.BookPosition;
import reader.core.text.view.model.BookView;

/**
 * Keeps the open book, its model and one text view, which all methods share. openBook sets the
 * user and shelf ids, loads the model, applies the base style, then calls loadHighlights, which
 * paints notes, digests and marks in their three colors and refills bookExamines by Uid. Digests
 * and marks are saved to the collection and highlighted at once, while createBooknote only builds
 * a note from the selection until saveBooknote stores it and replaces its highlight. The
 * registered actions clear the selection or search results, report an empty search, or step the
 * font through the style's sizes and lay the same book out again. refreshWindow invalidates the
 * widget only when one is set.
 */
public class FBReaderApp extends ZLApplication implements BooknoteStore {
    public static final int NOTE_COLOR = 0xFFC8E6C9, DIGEST_COLOR = 0xFFFFF59D, MARK_COLOR = 0xFFFFCCBC;

    public final ZLConfigHolder configHolder = new ZLConfigHolder();
    public final BookView textView = new BookView();
    public final Map<String, BookExamine> bookExamines = new LinkedHashMap<>();
    public BookModel model;
    public Book book;
    public ZLApplication.PopupPanel searchPopup;
    private final BookCollection collection = new BookCollection();
    private FBReader activity;
    private View widget;
    private String userId, userBookId;
    private BookPosition storedPosition;
    private boolean menuOpen;

    public FBReaderApp(FBReader activity) {
        this.activity = activity;
        ZLibrary.Instance().init(activity);
        addAction("selectionClear", new Action(this) {
            @Override
            public void run(Object... params) {
                textView.clearSelection();
                refreshWindow();
            }
        });
        addAction("clearFindResults", new Action(this) {
            @Override
            public void run(Object... params) {
                textView.clearSearch();
                refreshWindow();
            }
        });
        addAction("findResultsIsNull", new Action(this) {
            @Override
            public void run(Object... params) {
                Toast.makeText(getContext(), ZLResource.resource("search").getResource("notFound").getValue(), Toast.LENGTH_SHORT).show();
            }
        });
        addAction("increaseFont", new Action(this) {
            @Override
            public void run(Object... params) {
                changeFontSize(1);
            }
        });
        addAction("decreaseFont", new Action(this) {
            @Override
            public void run(Object... params) {
                changeFontSize(-1);
            }
        });
    }

    /** Steps the base font size to the next larger or smaller of the style's sizes. */
    private void changeFontSize(int step) {
        TextStyle style = configHolder.getTextStyleCollection().getBaseStyle();
        int current = style.fontSizeOption.getValue(), i = 0;
        while (i < style.fontSizes.length - 1 && style.fontSizes[i] < current) {
            i++;
        }
        i = Math.max(0, Math.min(style.fontSizes.length - 1, i + step));
        style.fontSizeOption.setValue(style.fontSizes[i]);
        reloadBook(book);
    }

    public FBReader getActivity() {
        return activity;
    }

    public void setActivity(FBReader activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    public void setViewWidget(View widget) {
        this.widget = widget;
    }

    public View getViewWidget() {
        return widget;
    }

    public ReaderApp getReaderApp() {
        return (ReaderApp) this;
    }

    public BookView getBookView() {
        return textView;
    }

    public Object getCurrentView() {
        return textView;
    }

    public Book getCurrentBook() {
        return book;
    }

    public String getFilePath() {
        return book != null ? book.getPath() : null;
    }

    public BookCollection getCollection() {
        return collection;
    }

    /** Loads the book for a user's shelf entry and lays it out with the current style. */
    public void openBook(String path, String userId, String userBookId) throws IOException {
        this.userId = userId;
        this.userBookId = userBookId;
        model = BookModel.load(Math.abs((long) path.hashCode()), path);
        book = model.Book;
        textView.setModel(model.getTextModel());
        applyStyle();
        loadHighlights();
    }

    private void applyStyle() {
        TextStyle style = configHolder.getTextStyleCollection().getBaseStyle();
        textView.setStyle(style.fontSizeOption.getValue(), style.lineSpaceOption.getValue(), FBReader.mFontTypeFace);
    }

    /** Lays the book out again after a style change, on the same page. */
    public void reloadBook(Book book) {
        if (book != null && book == this.book) {
            applyStyle();
            refreshWindow();
        }
    }

    /** Puts the book's notes, digests and marks on the text, and refills the examines by Uid. */
    public void loadHighlights() {
        textView.clearHighlights();
        bookExamines.clear();
        if (model == null) {
            return;
        }
        for (Booknote n : collection.booknotes(new BooknoteQuery(userId, userBookId, book, Integer.MAX_VALUE))) {
            highlight(n, NOTE_COLOR);
        }
        for (Bookdigest d : collection.bookdigests(new BookdigestQuery(userId, userBookId, book, Integer.MAX_VALUE))) {
            highlight(d, DIGEST_COLOR);
        }
        for (Bookmark m : collection.bookmarks(new BookmarkQuery(userId, userBookId, book, Integer.MAX_VALUE))) {
            highlight(m, MARK_COLOR);
        }
        for (BookExamine e : collection.bookExamines(userId, userBookId)) {
            bookExamines.put(e.Uid, e);
        }
    }

    private void highlight(AbstractBookmark b, int color) {
        TextPosition end = b.getEnd();
        BookPosition s = new BookPosition(textView, b.ParagraphIndex, b.ElementIndex, b.CharIndex);
        BookPosition e = end != null ? new BookPosition(textView, end.ParagraphIndex, end.ElementIndex, 0)
                : new BookPosition(textView, b.ParagraphIndex, b.ElementIndex + Math.max(1, b.getLength()), 0);
        textView.addHighlight(new BookView.Highlight(s, e, color, b.Uid));
    }

    private TextPosition[] selectionBounds() {
        BookPosition s = textView.getSelectionStart(), e = textView.getSelectionEnd();
        if (s == null) {
            return null;
        }
        return new TextPosition[]{new TextPosition(s.getParagraphIndex(), s.getElementIndex(), 0),
                new TextPosition(e.getParagraphIndex(), e.getElementIndex(), 0)};
    }

    private String selectedText() {
        return textView.getText(textView.getSelectionStart(), textView.getSelectionEnd(), "\n");
    }

    private int bookId() {
        return book != null ? (int) book.getId() : 0;
    }

    /** A digest of the selected text, stored and highlighted; null without a selection. */
    public Bookdigest getBookdigest() {
        TextPosition[] b = selectionBounds();
        if (b == null) {
            return null;
        }
        Bookdigest d = new Bookdigest(userId, userBookId, bookId(), null, b[0], b[1], selectedText(), 1);
        collection.save(d);
        highlight(d, DIGEST_COLOR);
        textView.clearSelection();
        refreshWindow();
        return d;
    }

    /** A new note holding the selected text, until the note written on it replaces it; null without a selection. */
    public Booknote createBooknote() {
        TextPosition[] b = selectionBounds();
        if (b == null) {
            return null;
        }
        return new Booknote(userId, userBookId, bookId(), null, b[0], b[1], selectedText(), 2);
    }

    /** A mark at the top of the page, stored and highlighted. */
    public Bookmark addBookmark() {
        BookPosition s = textView.getStartPosition();
        if (s.isNull()) {
            return null;
        }
        BookPosition e = new BookPosition(s);
        e.next();
        Bookmark m = new Bookmark(userId, userBookId, bookId(), null,
                new TextPosition(s.getParagraphIndex(), s.getElementIndex(), 0),
                new TextPosition(e.getParagraphIndex(), e.getElementIndex(), 0),
                textView.getText(s, textView.getEndPosition(), " "), 3);
        collection.save(m);
        highlight(m, MARK_COLOR);
        refreshWindow();
        return m;
    }

    @Override
    public void saveBooknote(Booknote booknote) {
        collection.save(booknote);
        textView.removeHighlights(booknote.Uid);
        highlight(booknote, NOTE_COLOR);
        refreshWindow();
    }

    public void deleteBooknote(Booknote booknote) {
        collection.delete(booknote);
        textView.removeHighlights(booknote.Uid);
        refreshWindow();
    }

    public void deleteBookdigest(Bookdigest digest) {
        collection.delete(digest);
        textView.removeHighlights(digest.Uid);
        refreshWindow();
    }

    public void gotoPosition(BookPosition position) {
        textView.gotoPosition(position);
        refreshWindow();
    }

    /** Remembers the page before a jump (contents, note), so it is not lost. */
    public void storePosition() {
        storedPosition = textView.getStartPosition();
    }

    public BookPosition getStoredPosition() {
        return storedPosition;
    }

    public void showTextView() {
        hideActivePopup();
        refreshWindow();
    }

    public void refreshWindow() {
        if (widget != null) {
            widget.postInvalidate();
        }
    }

    public void onRepaintFinished() {
        refreshWindow();
    }

    public TOCTree getCurrentTOCElement() {
        if (model == null) {
            return null;
        }
        int paragraph = textView.getStartPosition().getParagraphIndex();
        TOCTree current = null;
        for (int i = 1; i < model.TOCTree.getSize(); i++) {
            TOCTree t = model.TOCTree.getTreeByParagraphNumber(i);
            if (t.getReference() != null && t.getReference().ParagraphIndex <= paragraph) {
                current = t;
            }
        }
        return current;
    }

    public TOCTree getCurrentTocTree() {
        return getCurrentTOCElement();
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    public void setMenuOpen(boolean open) {
        menuOpen = open;
    }

    public void closeWindow() {
        if (activity != null) {
            activity.finish();
        }
    }

    public List<Bookmark> bookmarks() {
        return collection.bookmarks(new BookmarkQuery(userId, userBookId, book, Integer.MAX_VALUE));
    }
}
