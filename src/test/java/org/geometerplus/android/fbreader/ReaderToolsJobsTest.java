/*
 * Robolectric tests that open a generated three-chapter text book from the shelf and drive the
 * reader's contents screen, selection panel, search, dictionary choice and two-way sync. The
 * helpers assume a reader is already open: page and onPage read its visible page, onSelection and
 * digestHere act on a long-pressed word, and digests and the note queries key on the static
 * FBReader.mSyncBook's user and book ids. Screens the reader starts are taken from the
 * application's started-intent queue and built with Robolectric. The results are then checked on
 * the reader, the local collection and the backend server's tables.
 */
package org.geometerplus.android.fbreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.module.base.data.db.fbreader.DBDigestData;
import com.module.search.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.bookshelf.model.BookShelfModel;
import app.config.UserSession;
import app.data.remote.DataApiManager;
import app.model.request.LocalUsnState;
import app.reader.core.application.FBReaderApp;
import org.geometerplus.fbreader.book.Bookdigest;
import org.geometerplus.fbreader.book.BookdigestQuery;
import org.geometerplus.fbreader.book.Booknote;
import org.geometerplus.fbreader.book.BooknoteQuery;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.zlibrary.ui.android.R;
import reader.core.text.view.model.BookPosition;
import stub.server.BackendServer;

/** Jobs 3-7 of the reader: contents and lists, the selection panel, search, the dictionary and the sync. */
public class ReaderToolsJobsTest extends ReaderTestSupport {
    /**
     * Rewritten by setUp before every test, so each test opens the same freshly written book.
     */
    private File book;

    @Before
    public void setUp() throws Exception {
        StringBuilder sb = new StringBuilder();
        // Each chapter is a heading line followed by 12 body lines, so the book has 39 paragraphs.
        String[] chapters = {"第一章 月亮", "第二章 星星", "第三章 太阳"};
        for (String chapter : chapters) {
            sb.append(chapter).append('\n');
            for (int i = 0; i < 12; i++) {
                // substring(4) drops the three-character chapter number and its space, so "第二章 星星"
                // yields the lines "星星0：…" through "星星11：…"; with the heading that makes the 13
                // hits the search test expects for "星星".
                sb.append(chapter.substring(4)).append(i).append("：小兔子看着天空，它想知道天上有什么。\n");
            }
        }
        book = ReaderTestSupport.writeBook("stars.txt", sb);
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static View page(FBReader reader) {
        // The page view is the root view's first child, and tap and long-press coordinates are
        // relative to it.
        return reader.rootView.getChildAt(0);
    }

    /**
     * True when the paragraph lies in the inclusive range of the visible page; with a start of 10
     * and an end of 18, paragraph 18 gives true and 19 gives false.
     */
    private static boolean onPage(FBReader reader, int paragraph) {
        BookPosition s = reader.getReaderApp().textView.getStartPosition();
        BookPosition e = reader.getReaderApp().textView.getEndPosition();
        return s.getParagraphIndex() <= paragraph && paragraph <= e.getParagraphIndex();
    }

    /** Long-presses a word of the page and taps the selection panel's button. */
    private static void onSelection(FBReader reader, int buttonId) {
        // The visibility assertion fails at once if the long press selected nothing, before the
        // button click can act on no selection.
        ReaderTestSupport.longPress(page(reader), 60, 40);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.selection_panel).getVisibility());
        reader.findViewById(buttonId).performClick();
        // Runs the work the click posted (dialogs, collection writes) so the caller reads its
        // results.
        ShadowLooper.idleMainLooper();
    }

    /**
     * At most 100 digests are returned for the current sync book, so it must be called after a
     * reader has set FBReader.mSyncBook.
     */
    private static List<Bookdigest> digests(FBReader reader) {
        return reader.getReaderApp().getCollection().bookdigests(new BookdigestQuery(
                FBReader.mSyncBook.getUserId(), FBReader.mSyncBook.getUserBookId(), null, 100));
    }

    /** Selects a word and keeps it as a digest; returns the new digest. */
    private static Bookdigest digestHere(FBReader reader) {
        // The snapshot lets the new digest be found as the one whose Uid was absent before; get()
        // throws if the click added none.
        List<Bookdigest> before = digests(reader);
        onSelection(reader, R.id.selection_panel_bookdigest);
        return digests(reader).stream().filter(d -> before.stream().noneMatch(b -> b.Uid.equals(d.Uid))).findFirst().get();
    }

    private static int row(ListView list, String text) {
        // Each row is built fresh from the adapter, and the first index whose contents or note
        // text contains the text is returned, or -1; rows with neither view are skipped.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, list);
            TextView t = v.findViewById(R.id.book_toc) != null ? v.findViewById(R.id.book_toc) : v.findViewById(R.id.book_note);
            if (t != null && t.getText().toString().contains(text)) return i;
        }
        return -1;
    }

    private static BookTocMarkNoteDigestActivity openContents(FBReader reader) {
        // A tap at the page centre opens the menu, whose catalog button starts the contents
        // screen; that intent is then built into a real activity.
        ReaderTestSupport.tap(page(reader), 160, 200);
        reader.findViewById(R.id.menu_catalog).performClick();
        Intent intent = nextStarted();
        assertEquals(BookTocMarkNoteDigestActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BookTocMarkNoteDigestActivity.class, intent).setup().get();
    }

    /** Job 3: the contents screen lists the chapters and the digest; a tap on each goes to its place. */
    @Test
    public void contentsAndDigestsGoToTheirPlace() {
        ActivityController<FBReader> c = ReaderTestSupport.openFromShelf(book);
        FBReader reader = c.get();
        // Three taps at x 300 move off the opening page before the digest is kept, and three at x
        // 20 move away from it, so the digest's paragraph is off the page when the contents screen
        // is used.
        for (int i = 0; i < 3; i++) ReaderTestSupport.tap(page(reader), 300, 200);
        Bookdigest digest = digestHere(reader);
        for (int i = 0; i < 3; i++) ReaderTestSupport.tap(page(reader), 20, 200);
        assertTrue(!onPage(reader, digest.ParagraphIndex));

        BookTocMarkNoteDigestActivity contents = openContents(reader);
        ListView list = contents.findViewById(R.id.list_control);
        AppStart.shot(contents);
        int chapter = row(list, "第三章");
        assertTrue(chapter >= 0);
        // A click on the chapter row must finish the contents screen and move the reader to that
        // chapter's paragraph.
        list.performItemClick(null, chapter, list.getAdapter().getItemId(chapter));
        assertTrue(contents.isFinishing());
        // Each contents row is a TOCTree, and its reference gives the paragraph the reader must
        // now show.
        int third = ((TOCTree) ((ListAdapter) list.getAdapter()).getItem(chapter)).getReference().ParagraphIndex;
        assertTrue(onPage(reader, third));

        contents = openContents(reader);
        list = contents.findViewById(R.id.list_control);
        // Switches the screen to its digest list, which loads before the rows are searched.
        contents.findViewById(R.id.menu_digest).performClick();
        AppStart.settle();
        AppStart.shot(contents);
        int at = row(list, digest.getText());
        assertTrue(at >= 0);
        list.performItemClick(null, at, list.getAdapter().getItemId(at));
        // The digest row starts an intent back to the reader; the move happens only once it is
        // delivered through newIntent, so the page check comes after.
        c.newIntent(nextStarted());
        assertTrue(onPage(reader, digest.ParagraphIndex));
    }

    /** Job 4: a selected word is copied, kept as a digest, noted, looked up and shared. */
    @Test
    public void selectionPanelActions() throws Exception {
        FBReader reader = ReaderTestSupport.openFromShelf(book).get();
        FBReaderApp app = reader.getReaderApp();

        ReaderTestSupport.longPress(page(reader), 60, 40);
        AppStart.shot(reader);
        // The long-pressed word is kept so that every later action can be checked against it.
        String word = app.getReaderApp().getSelectedText().getText();
        app.runAction("selectionCopyToClipboard");
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(word, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A new digest must add exactly one highlight to the text view.
        int highlights = app.textView.getHighlights().size();
        onSelection(reader, R.id.selection_panel_bookdigest);
        assertTrue(digests(reader).stream().anyMatch(d -> d.getText().equals(word)));
        assertEquals(highlights + 1, app.textView.getHighlights().size());

        onSelection(reader, R.id.selection_panel_booknote);
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.booknote_text)).setText("天空真大");
        note.findViewById(R.id.booknote_save_btn).performClick();
        List<Booknote> notes = app.getCollection().booknotes(new BooknoteQuery(FBReader.mSyncBook.getUserId(),
                FBReader.mSyncBook.getUserBookId(), null, 100));
        assertTrue(notes.stream().anyMatch(n -> n.getText().equals("天空真大") && n.getType() == Booknote.Type.Text));
        onSelection(reader, R.id.selection_panel_booknote);
        Dialog voice = ShadowDialog.getLatestDialog();
        // Switches the note dialog to voice, records, stops and saves, idling after each click so
        // each step's posted work ends before the next one starts.
        for (int id : new int[]{R.id.booknote_switch_btn, R.id.booknote_record_start_btn, R.id.booknote_record_end_btn, R.id.booknote_save_btn}) {
            voice.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
        }
        notes = app.getCollection().booknotes(new BooknoteQuery(FBReader.mSyncBook.getUserId(), FBReader.mSyncBook.getUserBookId(), null, 100));
        // The audio note keeps the selected word as its original text and refers to a local .mp3
        // file.
        assertTrue(notes.stream().anyMatch(n -> n.getType() == Booknote.Type.Audio && word.equals(n.getOriginalText())
                && n.getVoiceLocalPath().endsWith(".mp3")));

        onSelection(reader, R.id.selection_panel_translate);
        AlertDialog entry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(word, shadowOf(entry).getTitle().toString());
        entry.dismiss();

        ConnectivityManager cm = (ConnectivityManager) reader.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks Wi-Fi as connected, so sharing goes on to show a QR code, with the progress layout
        // hidden, and stores the word in the server's sharedArticles table.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        onSelection(reader, R.id.selection_panel_share);
        AppStart.settle();
        View qr = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.img_qr);
        assertEquals(View.VISIBLE, qr.getVisibility());
        assertEquals(View.GONE, ((View) qr.getParent()).findViewById(R.id.progress_layout).getVisibility());
        assertTrue(BackendServer.shared().table("sharedArticles").toString().contains("\"content\":\"" + word + "\""));
    }

    /** Job 5: the search box of the menu finds the word, the results panel shows it and goes to the first hit. */
    @Test
    public void searchShowsItsResultsPanel() {
        FBReader reader = ReaderTestSupport.openFromShelf(book).get();
        ReaderTestSupport.tap(page(reader), 160, 200);
        reader.findViewById(R.id.menu_search).performClick();
        BookSearchActivity search = Robolectric.buildActivity(BookSearchActivity.class, nextStarted()).setup().get();
        ((EditText) search.findViewById(R.id.search_key)).setText("星星");
        AppStart.shot(search);
        search.findViewById(R.id.search_button).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(search.isFinishing());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.search_panel).getVisibility());
        assertEquals("星星", ((TextView) reader.findViewById(R.id.search_key)).getText().toString());
        List<BookPosition[]> hits = reader.getReaderApp().textView.getSearchResults();
        // One heading plus 12 body lines contain "星星", which gives 13.
        assertEquals(13, hits.size());
        // The reader must show the page that holds the first hit.
        assertTrue(onPage(reader, hits.get(0)[0].getParagraphIndex()));
        AppStart.shot(reader);

        reader.findViewById(R.id.search_close).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, reader.findViewById(R.id.search_panel).getVisibility());
        // Closing the panel also clears the text view's results.
        assertTrue(reader.getReaderApp().textView.getSearchResults().isEmpty());
    }

    /** A word the book lacks leaves no results and says so. */
    @Test
    public void searchForAMissingWordSaysNotFound() {
        FBReader reader = ReaderTestSupport.openFromShelf(book).get();
        // Runs the search action straight, without the menu; finding nothing must show the toast
        // and leave the reader on page 0.
        reader.getReaderApp().runAction("search", "大海");
        ShadowLooper.idleMainLooper();
        assertEquals("没有找到", ShadowToast.getTextOfLatestToast());
        assertTrue(reader.getReaderApp().textView.getSearchResults().isEmpty());
        assertEquals(0, reader.getReaderApp().textView.getPageIndex());
    }

    /** Job 6: the menu's dictionary screen switches to the Xinhua dictionary, and the choice is kept. */
    @Test
    public void chooseTheDictionary() {
        FBReader reader = ReaderTestSupport.openFromShelf(book).get();
        ReaderTestSupport.tap(page(reader), 160, 200);
        reader.findViewById(R.id.menu_dic).performClick();
        // The controller is kept so that the type screen's result can be handed back to this
        // screen.
        ActivityController<DicSearchActivity> dic = Robolectric.buildActivity(DicSearchActivity.class, nextStarted()).setup();
        dic.get().findViewById(R.id.dictionary_switch).performClick();
        // The switch starts the type screen for a result, and its intent is reused to build that
        // screen.
        Intent pick = shadowOf(dic.get()).getNextStartedActivityForResult().intent;
        DicTypeActivity type = Robolectric.buildActivity(DicTypeActivity.class, pick).setup().get();
        AppStart.shot(type);
        type.findViewById(R.id.text_xinhua).performClick();
        assertTrue(type.isFinishing());
        // Hands the type screen's result code and intent to the dictionary screen, as the system
        // would when it returns.
        shadowOf(dic.get()).receiveResult(pick, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());

        AppStart.shot(dic.get());
        assertEquals(reader.getString(R.string.dictionary_xinhua),
                ((TextView) dic.get().findViewById(R.id.dictionary_type)).getText().toString());
        // After choosing the Xinhua dictionary, the base style's dictionary option holds 0.
        assertEquals(0, reader.getReaderApp().configHolder.getStyleCollection().getBaseStyle().dictionaryOption.getValue());
        // A fresh type screen started with no intent must show the kept choice: the Xinhua marker
        // is visible and the other is invisible.
        DicTypeActivity again = Robolectric.buildActivity(DicTypeActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.view_xinhua).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.view_chinese).getVisibility());
    }

    /**
     * Job 7: leaving the reader keeps its digest and reading time for the shelf's sync, which sends them to the
     * server; a note another device sent comes back into the reader on the next sync.
     */
    @Test
    public void readingDataSyncsBothWays() throws Exception {
        String user = UserSession.getCurrentUser().userId;
        ActivityController<FBReader> c = ReaderTestSupport.openFromShelf(book);
        String uid = digestHere(c.get()).Uid;
        // Lets more than a second pass before closing, so the session adds reading time that the
        // later check on times can see grew.
        Thread.sleep(1100);
        c.pause().stop().destroy();
        // Closing the reader stores the digest locally with isSync 0, marked as not yet sent.
        assertEquals(0, LitePal.where("uid = ?", uid).findFirst(DBDigestData.class).getIsSync());

        // The times value read before the sync is the baseline that the synced reading time must
        // exceed.
        long weekBefore = DataApiManager.getInstance().fetchNotificationSettings().toBlocking().first().data.times;
        // Loading the shelf runs the sync, and settle waits for it to finish.
        new BookShelfModel().loadBookShelf(1, false);
        AppStart.settle();
        // A state built for another device, then given the user's id, asks the server for the
        // user's data; the returned digests must include the one kept above.
        LocalUsnState newDevice = new LocalUsnState("no-such-user");
        newDevice.setUserId(user);
        assertTrue(DataApiManager.getInstance().submitQuizAnswers(newDevice).toBlocking().first().data.domain
                .bookDigestList.stream().anyMatch(d -> uid.equals(d.uid)));
        assertTrue(DataApiManager.getInstance().fetchNotificationSettings().toBlocking().first().data.times > weekBefore);

        // Posts one note and one bookmark straight to the server's endpoints as another device
        // would, each with uid kind-other and paragraph 14.
        for (String kind : new String[]{"bookNotes", "bookMarks"}) {
            String text = kind.equals("bookNotes") ? "\"booknoteText\":\"另一台设备的笔记\"" : "\"bookmarkText\":\"星星\"";
            okhttp3.Request other = new okhttp3.Request.Builder().url(System.getProperty("reader.baseUrl") + "rest/sxreaderapp/" + kind)
                    .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), "[{\"uid\":\"" + kind + "-other\",\"userId\":\""
                            + user + "\",\"bookId\":\"b1\"," + text + ",\"paragraph\":14,\"visible\":1}]")).build();
            new okhttp3.OkHttpClient().newCall(other).execute().close();
        }
        // The second shelf sync must pull both records down into the local collection.
        new BookShelfModel().loadBookShelf(1, false);
        AppStart.settle();

        FBReader again = ReaderTestSupport.openFromShelf(book).get();
        List<Booknote> notes = again.getReaderApp().getCollection().booknotes(new BooknoteQuery(user, "b1", null, 100));
        // Reopening the reader must list the other device's note with its text and its bookmark at
        // paragraph 14.
        assertTrue(notes.stream().anyMatch(n -> n.Uid.equals("bookNotes-other") && n.getText().equals("另一台设备的笔记")));
        assertTrue(again.getReaderApp().bookmarks().stream().anyMatch(m -> m.Uid.equals("bookMarks-other") && m.ParagraphIndex == 14));
    }
}
