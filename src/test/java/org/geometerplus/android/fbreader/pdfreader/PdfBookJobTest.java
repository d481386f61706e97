/*
 * Opens a small handwritten PDF from the shelf and checks that it reaches PDFReader with three
 * pages. The test then walks the catalog activity's tabs and jumps through its outline, and runs a
 * text search. writePdf builds the file byte for byte. The test logs in through ExamTestSupport,
 * lets follow build the activity each screen starts, and then reads the page index from the
 * ReaderView that the reader places in mainView.
 */
package org.geometerplus.android.fbreader.pdfreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.module.search.AppStart;

import com.artifex.mupdf.viewer.BookSearchActivity;
import com.artifex.mupdf.viewer.PDFReader;
import com.artifex.mupdf.viewer.ReaderView;
import com.artifex.mupdf.viewer.fragment.BookDigestFragment;
import com.artifex.mupdf.viewer.fragment.BookMarkFragment;
import com.artifex.mupdf.viewer.fragment.BookNoteFragment;
import com.module.base.data.bean.BookShelfBean;

import org.geometerplus.android.fbreader.bookrating.ExamTestSupport;
import org.geometerplus.zlibrary.ui.android.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.book2.OpenBookUtils;
import app.config.UserSession;
import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PdfBookJobTest {
    @BeforeClass
    public static void server() throws Exception {
        BackendServer.shared();
    }

    /** A three-page PDF titled "Star Album", its outline naming pages 1 and 3. */
    private static File writePdf() throws Exception {
        // Object 1 is the catalog, pointing to the page tree (2) and the outline (9).
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R /Outlines 9 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R 5 0 R] /Count 3 >> endobj\n");
        String[] texts = {"The star wakes up", "The star meets the moon", "The star comes home"};
        for (int i = 0; i < 3; i++) {
            // Page i is object 3 + i and its text stream is object 6 + i. For example, i = 1 gives
            // page object 4 with stream 7 reading "The star meets the moon".
            pdf.append(3 + i).append(" 0 obj << /Type /Page /Parent 2 0 R /Contents ").append(6 + i).append(" 0 R >> endobj\n")
                    .append(6 + i).append(" 0 obj << /Length 40 >> stream\nBT (").append(texts[i]).append(") Tj ET\nendstream endobj\n");
        }
        // The two outline entries point at objects 3 and 5, so Chapter 1 opens page 1 and Chapter
        // 2 opens page 3; object 12 is the Info dictionary that carries the title.
        pdf.append("9 0 obj << /Type /Outlines /First 10 0 R >> endobj\n"
                + "10 0 obj << /Title (Chapter 1) /Dest [3 0 R /Fit] /Next 11 0 R >> endobj\n"
                + "11 0 obj << /Title (Chapter 2) /Dest [5 0 R /Fit] >> endobj\n"
                + "12 0 obj << /Title (Star Album) >> endobj\ntrailer << /Root 1 0 R /Info 12 0 R >>\n%%EOF\n");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "star.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // ISO-8859-1 writes each char as one byte, so the ASCII text reaches the file
            // unchanged.
            out.write(pdf.toString().getBytes("ISO-8859-1"));
        }
        return file;
    }

    /** Job 7: a PDF from the shelf opens in PDFReader with its pages; the tabs, the outline and search work. */
    @Test
    public void openPdfBookWithTabsAndSearch() throws Exception {
        ExamTestSupport.logIn();
        BookShelfBean bean = new BookShelfBean();
        bean.setBasicBookId("b1");
        bean.setBookName("Star Album");
        bean.setCreateUserId(UserSession.getCurrentUser().getUserId());
        // Opening from the shelf starts the reader activity, which follow then builds.
        OpenBookUtils.getInstance().openLocalBook(bean, writePdf().getPath());
        Activity pdf = ExamTestSupport.follow();
        assertTrue(pdf instanceof PDFReader);
        assertEquals("Star Album", ((TextView) pdf.findViewById(R.id.menu_title)).getText().toString());
        // The page view is expected as the first child of mainView.
        ReaderView pages = (ReaderView) ((android.view.ViewGroup) pdf.findViewById(R.id.mainView)).getChildAt(0);
        assertEquals(3, pages.getDisplayViewCount());
        AppStart.shot(pdf);
        // Moves from index 0 to index 1. The progress label counts from 1, hence "2/3".
        pages.onTapNextPageArea();
        assertTrue(((TextView) pdf.findViewById(R.id.floor_progress)).getText().toString().contains("2/3"));
        assertEquals("Star Album", ((TextView) pdf.findViewById(R.id.floor_title)).getText().toString());
        assertEquals(1, pages.getDisplayedViewIndex());

        pdf.findViewById(R.id.menu_catalog).performClick();
        Activity tabs = ExamTestSupport.follow();
        AppStart.shot(tabs);
        ListView outline = tabs.findViewById(R.id.list_control);
        // The catalog list reports three rows, one more than the outline's two entries.
        assertEquals("2", String.valueOf(outline.getAdapter().getCount() - 1));
        tabs.findViewById(R.id.menu_note).performClick();
        // Each tab click swaps the fragment in layout_contain; the short idle lets that swap
        // happen before the check.
        AppStart.idle(200);
        assertTrue(tabs.getFragmentManager().findFragmentById(R.id.layout_contain) instanceof BookNoteFragment);
        tabs.findViewById(R.id.menu_digest).performClick();
        AppStart.idle(200);
        assertTrue(tabs.getFragmentManager().findFragmentById(R.id.layout_contain) instanceof BookDigestFragment);
        tabs.findViewById(R.id.menu_mark).performClick();
        AppStart.idle(200);
        assertTrue(tabs.getFragmentManager().findFragmentById(R.id.layout_contain) instanceof BookMarkFragment);
        tabs.findViewById(R.id.menu_catalog).performClick();
        AppStart.idle(200);
        outline = tabs.findViewById(R.id.list_control);
        // Clicking row 1 must close the catalog and move the reader to index 2, the third page,
        // which Chapter 2 points at.
        outline.performItemClick(null, 1, 1);
        assertTrue(tabs.isFinishing());
        assertEquals(2, pages.getDisplayedViewIndex());

        pdf.findViewById(R.id.menu_reset).performClick();
        // Reset goes back to the first page.
        assertEquals(0, pages.getDisplayedViewIndex());
        pdf.findViewById(R.id.menu_search).performClick();
        // The search screen is started for a result, so its intent is taken from the shadow and
        // the activity is built by hand.
        Intent ask = shadowOf(pdf).getNextStartedActivityForResult().intent;
        Activity search = Robolectric.buildActivity(BookSearchActivity.class, ask).setup().get();
        ((EditText) search.findViewById(R.id.search_key)).setText("moon");
        search.findViewById(R.id.search_button).performClick();
        // The result of a separately built activity is not passed back to the reader here on its
        // own, so the test hands it over with receiveResult.
        shadowOf(pdf).receiveResult(ask, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.searchBar).getVisibility());
        // The search for "moon" must show the search bar and land on index 1, the page whose text
        // holds that word.
        assertEquals(1, pages.getDisplayedViewIndex());
    }
}
