package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.action.BasePopupPanel;
import app.action.CancelMenuAction;
import app.action.CommandAction;
import app.action.ConnectionListener;
import app.action.CopyTextAction;
import app.action.BooknoteEditDialog;
import app.action.ExternalLibraryAction;
import app.action.MenuPopup;
import app.action.NetworkLibraryAction;
import app.action.NonEmptyTextAction;
import app.action.OrientationAction;
import app.action.PageDialog;
import app.action.ParagraphAction;
import app.action.PluginListAction;
import app.action.PreferencesAction;
import app.action.ProgressPopupPanel;
import app.action.ReaderAction;
import app.action.ReaderCommandAction;
import app.action.ReaderStateAction;
import app.action.SearchPopupPanel;
import app.action.SelectionBookdigestAction;
import app.action.SelectionPopupAction;
import app.action.SelectionPopupPanel;
import app.action.SelectionShareAction;
import app.action.SelectionTranslateAction;
import app.action.ShareHelper;
import app.action.ShowSearchAction;
import app.action.collection.BookCollection;
import core.reader.ReaderApp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.geometerplus.android.fbreader.db.BookReadProgress;
import org.geometerplus.fbreader.book.AbstractBookmark;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.BookExamine;
import org.geometerplus.fbreader.book.BookOpenParameters;
import org.geometerplus.fbreader.book.BookReadDuration;
import org.geometerplus.fbreader.book.BookSyncTask;
import org.geometerplus.fbreader.book.BookSyncUSNListener;
import org.geometerplus.fbreader.book.BookSyncUSNTask;
import org.geometerplus.fbreader.book.Bookdigest;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.Booknote;
import org.geometerplus.fbreader.book.SyncBook;
import org.litepal.LitePal;

import reader.core.text.view.model.BookPosition;

/**
 * The reader screen: opens the book named by the open parameters at the user's saved position,
 * turns pages on taps at the sides, opens the menu (or the progress panel, low down) on a tap in the
 * middle, selects a word on a long press, and on leaving stores the position and hands the notes,
 * digests and marks changed meanwhile, and the reading time, to the parameters' sync listener.
 */
public class FBReader extends Activity {
    public static final String VOICE_BOOKNOTE_PATH =
            new File(Environment.getExternalStorageDirectory(), "reader/voice").getPath();
    private static final String EXTRA_GOTO_PARAGRAPH = "fbreader.goto.paragraph";
    private static final String EXTRA_GOTO_ELEMENT = "fbreader.goto.element";

    /** The open book's user and ids, read by the reader's screens. */
    public static volatile SyncBook mSyncBook;
    public static volatile BookOpenParameters mBookOpenParameters;
    /** Why the reader was closed from a task screen (the task id or a reason); read on return. */
    public static volatile String mIntentReason;
    public static volatile Typeface mFontTypeFace;

    public RelativeLayout rootView;
    private ReaderApp app;
    private BookView widget;
    private long openedAt;
    private MenuPopup menuPopup;
    private ProgressPopupPanel progressPanel;
    private SearchPopupPanel searchPanel;
    private SelectionPopupPanel selectionPanel;

    /** Opens the reader on the book of these parameters. */
    public static void openBook(BookOpenParameters parameters) {
        if (parameters.bookPath != null && parameters.bookPath.toLowerCase(Locale.ROOT).endsWith(".pdf")) { com.artifex.mupdf.viewer.PDFReader.launch(new app.core.reader.viewer.LaunchRequest(parameters.context, parameters.bookPath, 0, null)); return; }
        mBookOpenParameters = parameters;
        mSyncBook = new SyncBook(parameters.userId, parameters.bookId, parameters.originalBookId);
        start(parameters.context, new Intent(parameters.context, FBReader.class));
    }

    /** Brings the reader back on the book, at the given note, digest, mark or examine if any. */
    public static void openBook(Context context, Book book, Booknote note, Bookdigest digest,
                                Bookmark mark, BookExamine examine) {
        AbstractBookmark target = note != null ? note : digest != null ? digest : mark != null ? mark : examine;
        Intent intent = new Intent(context, FBReader.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (target != null) {
            intent.putExtra(EXTRA_GOTO_PARAGRAPH, target.ParagraphIndex).putExtra(EXTRA_GOTO_ELEMENT, target.ElementIndex);
        }
        start(context, intent);
    }

    /** Starts the intent, in a new task when the context is no activity. */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Reads the highest note, digest and mark USNs the reader's store holds for the book. */
    public static void requestBookSyncUSN(Context context, SyncBook syncBook, BookSyncUSNListener listener) {
        final BookSyncUSNTask task = new BookSyncUSNTask(context, syncBook);
        task.setBookSyncUSNListener(listener);
        task.setServiceConnectedListener(executeOnConnect(task, null));
    }

    /** Writes the SyncBook's rows into the reader's store, then runs onDone on the main thread. */
    public static void saveBookSyncData(Context context, SyncBook syncBook, final Runnable onDone) {
        final BookSyncTask task = new BookSyncTask(context, syncBook);
        task.setServiceConnectedListener(executeOnConnect(task, onDone));
    }

    /** Runs the task once its service connects, and onDone (if any) when it disconnects. */
    private static ConnectionListener executeOnConnect(final AsyncTask<Void, Void, Void> task, final Runnable onDone) {
        return new ConnectionListener() {
            @Override
            public void onConnected() {
                task.execute();
            }

            @Override
            public void onDisconnected() {
                if (onDone != null) {
                    onDone.run();
                }
            }
        };
    }

    public ReaderApp getReaderApp() {
        return app;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new RelativeLayout(this);
        widget = new BookView(this);
        rootView.addView(widget, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootView);
        app = new ReaderApp(this);
        app.setViewWidget(widget);
        registerActions();
        BookOpenParameters p = mBookOpenParameters;
        if (p == null || p.bookPath == null) {
            finish();
            return;
        }
        try {
            app.openBook(p.bookPath, p.userId, p.bookId);
        } catch (Exception e) {
            Toast.makeText(this, "无法打开此书", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        BookReadProgress progress = findProgress(p);
        if (progress != null) {
            app.textView.gotoPosition(progress.getPositionParagraph(), progress.getPositionWord(), progress.getPositionCharacter());
        }
        gotoFromIntent(getIntent());
        openedAt = System.currentTimeMillis();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (app != null) {
            app.setActivity(this);
            app.loadHighlights();
            gotoFromIntent(intent);
        }
    }

    /** The reader's actions under the ids its panels, dialogs and screens run, and its four panels. */
    private void registerActions() {
        app.addAction("exit", new CancelMenuAction(this, app));
        app.addAction("menu", new CommandAction(this, app));
        app.addAction("progress", new ReaderCommandAction(this, app));
        app.addAction("shareBook", new ReaderStateAction(this, app));
        app.addAction("toc", new TocAction(this, app));
        app.addAction("bookmarks", new ParagraphAction(this, app));
        app.addAction("navigate", new NonEmptyTextAction(this, app));
        app.addAction("search", new ShowSearchAction(this, app));
        app.addAction("library", new ExternalLibraryAction(this, app));
        app.addAction("networkLibrary", new NetworkLibraryAction(this, app));
        app.addAction("preferences", new PreferencesAction(this, app));
        app.addAction("plugins", new PluginListAction(this, app));
        for (String o : new String[]{"System", "Sensor", "Portrait", "Landscape", "ReversePortrait", "ReverseLandscape"}) {
            app.addAction("screenOrientation" + o,
                    new OrientationAction(this, app, Character.toLowerCase(o.charAt(0)) + o.substring(1)));
        }
        app.addAction("selectionShowPanel", new SelectionPopupAction(this, app));
        app.addAction("selectionCopyToClipboard", new CopyTextAction(this, app));
        app.addAction("selectionBooknote", new BooknoteAction(this, app));
        app.addAction("selectionBookdigest", new SelectionBookdigestAction(this, app));
        app.addAction("selectionTranslate", new SelectionTranslateAction(this, app));
        app.addAction("selectionShare", new SelectionShareAction(this, app));

        menuPopup = new MenuPopup(app);
        menuPopup.attach(this, rootView);
        progressPanel = new ProgressPopupPanel(app);
        progressPanel.attachViews(this, rootView);
        searchPanel = new SearchPopupPanel(app);
        searchPanel.setReaderAndLayout(this, rootView);
        app.searchPopup = searchPanel;
        selectionPanel = new SelectionPopupPanel(app);
        selectionPanel.setViews(this, rootView);
    }

    /** Opens the contents screen on its tab: "toc" (the default), "booknotes", "bookdigests" or "bookmarks". */
    private static final class TocAction extends ReaderAction {
        TocAction(FBReader reader, ReaderApp app) {
            super(reader, app);
        }

        @Override
        public boolean isVisible() {
            return app.model != null;
        }

        @Override
        public void run(Object... params) {
            reader.openToc(params.length > 0 ? String.valueOf(params[0]) : "toc");
        }
    }

    /** Edits the note given, or a new note on the selected text, as text or voice. */
    private static final class BooknoteAction extends ReaderAction {
        BooknoteAction(FBReader reader, ReaderApp app) {
            super(reader, app);
        }

        @Override
        public void run(Object... params) {
            Booknote note = params.length > 0 && params[0] instanceof Booknote ? (Booknote) params[0] : app.createBooknote();
            if (note != null) {
                app.getReaderApp().clearSelection();
                new BooknoteEditDialog(reader, app, note).show();
            }
        }
    }

    void openToc(String what) {
        startActivity(new Intent(this, BookTocMarkNoteDigestActivity.class).putExtra("WHAT", what));
    }

    /** Shows or hides the reader menu. */
    public void toggleMenu() {
        menuPopup.toggleMenu();
    }

    /** Shows or hides the progress panel at the bottom. */
    public void toggleProgress() {
        progressPanel.toggleProgress();
    }

    /** Shares the book's file with another app. */
    public void shareBook() {
        if (app.getCurrentBook() != null) {
            ShareHelper.shareBook(this, app.getCurrentBook());
        }
    }

    /** Opens the contents screen on the bookmarks. */
    public void openBookmarks() {
        openToc("bookmarks");
    }

    /** Opens the page navigation. */
    public void handleTextAction() {
        new PageDialog(this, app).show();
    }

    /** Shows the search panel, searching the book for the pattern. */
    public void showSearch(String pattern) {
        searchPanel.runSearchDisplay(pattern);
    }

    /** True while some text is selected. */
    public boolean isAvailable() {
        return app.getTextView().hasSelection();
    }

    /** Shows the selection panel on the side of the selection with more room. */
    public void execute() {
        app.showPopup(SelectionPopupPanel.POPUP_ID);
        int y = app.getPopupY();
        selectionPanel.updatePosition(y, y);
    }

    private void gotoFromIntent(Intent intent) {
        if (intent != null && intent.hasExtra(EXTRA_GOTO_PARAGRAPH)) {
            app.textView.gotoPosition(intent.getIntExtra(EXTRA_GOTO_PARAGRAPH, 0), intent.getIntExtra(EXTRA_GOTO_ELEMENT, 0), 0);
            app.refreshWindow();
        }
    }

    private static BookReadProgress findProgress(BookOpenParameters p) {
        return LitePal.where("userId = ? and (bookId = ? or bookInfoId = ?)", p.userId, p.bookId, p.bookId)
                .findFirst(BookReadProgress.class);
    }

    /** Stores the page's start as the user's position in the book, marked unsynced. */
    public void savePosition() {
        BookOpenParameters p = mBookOpenParameters;
        if (app == null || app.model == null || p == null) {
            return;
        }
        BookPosition pos = app.textView.getStartPosition();
        BookProgressSaver.save(p, pos, app.textView.getReadStats());
    }

    /** Turns the page; returns false at the book's start or end. */
    public boolean turnPage(boolean forward) {
        if (forward && org.geometerplus.android.fbreader.bookexamine.SelectionBookExamineActivity.openOnPage(this, app)) return false;
        boolean turned = app.textView.turnPage(forward);
        if (!turned && forward) startActivity(new Intent(this, org.geometerplus.android.fbreader.bookrating.BookRatingEnterActivity.class));
        if (turned) {
            app.refreshWindow();
        }
        return turned;
    }

    @Override
    protected void onStart() {
        super.onStart();
        BasePopupPanel.showActivePopup(app);
        // A rebuilt progress panel is filled as toggleProgress fills it.
        if (app.getActivePopup() instanceof ProgressPopupPanel) ((ProgressPopupPanel) app.getActivePopup()).updateFooter();
    }

    @Override
    protected void onPause() {
        savePosition();
        super.onPause();
    }

    @Override
    protected void onStop() {
        BasePopupPanel.detachActivities(app, this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        BookOpenParameters p = mBookOpenParameters;
        if (app != null && app.model != null && p != null && p.syncListener != null) {
            BookCollection collection = app.getCollection();
            SyncBook changes = collection.takeChanges(p.userId, p.bookId, p.originalBookId);
            changes.setSyncBookUSN(p.syncUSN);
            p.syncListener.onSyncBookStartToServer(changes, p.bookPath);
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            long now = System.currentTimeMillis();
            p.syncListener.onSyncBookStartToServer(new BookReadDuration(p.userId, p.bookId,
                    f.format(new Date(openedAt)), f.format(new Date(now)), now - openedAt));
        }
        super.onDestroy();
    }

    /** Draws the current page; taps on the left or right third turn pages, a long press selects a word. */
    final class BookView extends View {
        private final GestureDetector detector;

        BookView(Context context) {
            super(context);
            detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    float third = getWidth() / 3f;
                    if (app.isPopupShown()) {
                        app.hideActivePopup();
                        app.runAction("selectionClear");
                    } else if (e.getX() < third) {
                        turnPage(false);
                    } else if (e.getX() > 2 * third) {
                        turnPage(true);
                    } else {
                        app.runAction(e.getY() > getHeight() * 3 / 4f ? "progress" : "menu");
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    BookPosition word = app.textView.wordAt(e.getX(), e.getY());
                    if (word != null) {
                        BookPosition end = new BookPosition(word);
                        end.next();
                        app.textView.setSelection(word, end);
                        app.setPopupY((int) e.getY());
                        invalidate();
                        app.runAction("selectionShowPanel");
                    }
                }
            });
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            app.textView.setSize(w, h);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return detector.onTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (app != null && app.model != null) {
                app.textView.draw(canvas, Color.BLACK, 0xFFF5F0E6);
            }
        }
    }
}
