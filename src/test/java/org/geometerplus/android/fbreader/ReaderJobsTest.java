/*
 * Reader tests on the 40-paragraph TXT book from ReaderTestSupport, which starts the stub backend,
 * logs in student1 and opens the book the way the shelf does. Taps at different x positions turn
 * pages or open the menu. One test checks that leaving the reader stores the reading position in
 * LitePal and that reopening starts there. The other opens the menu and its page dialog.
 */
package org.geometerplus.android.fbreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import org.geometerplus.android.fbreader.db.BookReadProgress;
import org.geometerplus.zlibrary.ui.android.R;

public class ReaderJobsTest extends ReaderTestSupport {
    private File book;

    /**
     * A fresh book file is written before each test.
     */
    @Before
    public void setUp() throws Exception {
        book = ReaderTestSupport.writeBook();
    }

    /** Job 1: open, turn forward twice and back once, leave; the page is stored and reopening starts there. */
    @Test
    public void openTurnPagesAndComeBackAtTheSavedPosition() {
        ActivityController<FBReader> c = ReaderTestSupport.openFromShelf(book);
        FBReader reader = c.get();
        // Touches are sent to the first child of rootView, the page view.
        View page = reader.rootView.getChildAt(0);
        assertEquals(0, reader.getReaderApp().textView.getPageIndex());
        // Two taps near the right side turn forward and one near the left edge turns back, so the
        // page index goes 0, 1, 2, then 1.
        ReaderTestSupport.tap(page, 300, 200);
        ReaderTestSupport.tap(page, 300, 200);
        ReaderTestSupport.tap(page, 20, 200);
        assertEquals(1, reader.getReaderApp().textView.getPageIndex());
        int paragraph = reader.getReaderApp().textView.getStartPosition().getParagraphIndex();
        // The first paragraph of page 1 must be past paragraph 0, so a stored value cannot be
        // mistaken for the book's start.
        assertTrue(paragraph > 0);
        // Driving the activity through pause, stop and destroy is what triggers the progress save
        // checked next.
        c.pause().stop().destroy();

        // "b1" is the book id that openFromShelf sets on the shelf bean.
        BookReadProgress saved = LitePal.where("bookId = ?", "b1").findFirst(BookReadProgress.class);
        assertEquals(paragraph, saved.positionParagraph);
        assertEquals(0, saved.isSync);

        FBReader again = ReaderTestSupport.openFromShelf(book).get();
        assertEquals(1, again.getReaderApp().textView.getPageIndex());
    }

    /** Job 2: a tap in the middle opens the menu with the book's title; its page button opens the navigation. */
    @Test
    public void menuOpensWithItsOptions() {
        FBReader reader = ReaderTestSupport.openFromShelf(book).get();
        View page = reader.rootView.getChildAt(0);
        // An x of 160 lies between the forward and back tap positions, so this tap opens the menu
        // instead of turning a page.
        ReaderTestSupport.tap(page, 160, 200);
        View menu = reader.findViewById(R.id.menu_panel);
        assertNotNull(menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        com.module.search.AppStart.shot(reader);
        // The expected title is the file's base name, not the name set on the shelf bean.
        assertEquals("moon", ((TextView) reader.findViewById(R.id.menu_title)).getText().toString());
        reader.findViewById(R.id.menu_page).performClick();
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.page_dialog_seekbar));
    }
}
