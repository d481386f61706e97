/*
 * Checks two storage rules using only the local database: how BookShelfModel pages the user's
 * shelf books, and how AudioProgressManager keeps listening progress for books on and off the
 * shelf. Before each test, preferences and LitePal are set up on the Robolectric application and
 * user u-rules becomes current, so rows saved with that creator id belong to the signed-in user.
 * Model results arrive through the attached view's onResult and are seen only after
 * AppStart.settle lets queued work finish.
 */
package com.module.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.module.base.data.bean.BookShelfBean;
import com.module.base.data.db.DBAudioProgress;
import com.module.search.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.base.core.mvc.contract.view.DialogView;
import app.bookshelf.model.BookShelfModel;
import app.config.UserSession;
import app.data.bean.BookShelfList;
import app.shelf.AudioProgressManager;
import app.user.data.UserInfo;
import app.util.AppPreferences;

/** The storage rules the shelf and the player rest on, without the network. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShelfRulesTest {

    @Before
    public void storage() {
        Application application = RuntimeEnvironment.getApplication();
        // Both stores must be ready before any model or manager below touches them.
        AppPreferences.init(application);
        LitePal.initialize(application);
        UserInfo user = new UserInfo();
        // Matches the createUserId of the books saved in the paging test.
        user.userId = "u-rules";
        UserSession.setCurrentUser(user);
    }

    @Test
    public void theLocalShelfIsServedEighteenBooksAPageNewestFirst() {
        // Twenty books, r1 to r20, with orderNo equal to their number; r20, saved last with the
        // highest orderNo, must lead page one.
        for (int i = 1; i <= 20; i++) {
            BookShelfBean book = new BookShelfBean();
            book.setBasicBookId("r" + i);
            book.setCreateUserId("u-rules");
            book.setStatus(1);
            book.setOrderNo(i);
            book.save();
        }
        List<BookShelfList> pages = new ArrayList<>();
        BookShelfModel model = new BookShelfModel();
        // Collects each page in arrival order, so pages.get(0) is page one only because settle
        // runs before the second load.
        model.attachView(new DialogView() {
            @Override
            public <T> void onResult(T data) {
                pages.add((BookShelfList) data);
            }
        });
        model.loadBookShelf(1, true);
        // Lets page one's result arrive before page two is requested.
        AppStart.settle();
        model.loadBookShelf(2, true);
        AppStart.settle();

        // Trace: page one takes 18 of the 20 (r20 down to r3), and page two gets the remaining 2
        // (r2, r1) and is marked last.
        assertEquals(18, pages.get(0).list.size());
        assertEquals("r20", pages.get(0).list.get(0).getBasicBookId());
        assertTrue(pages.get(0).paging.isFirstPage);
        assertFalse(pages.get(0).paging.isLastPage);
        assertEquals(2, pages.get(1).list.size());
        assertTrue(pages.get(1).paging.isLastPage);
    }

    @Test
    public void audioProgressOffTheShelfStaysLocalAndIsDroppedOnTheNextRead() {
        AudioProgressManager progress = AudioProgressManager.getInstance();
        progress.setIdentity("a-rules", "b-rules");
        progress.setInBookShelf(false);
        // Even off the shelf, saveProgress writes one row for a-rules flagged isinbookshelf = 1,
        // yet getProgress returns null for it.
        progress.saveProgress("c1", 500);
        assertEquals(1, LitePal.where("audiolistenid = ? and isinbookshelf = 1", "a-rules").count(DBAudioProgress.class));
        // getProgress takes the pair in the opposite order to setIdentity.
        assertNull(progress.getProgress("b-rules", "a-rules"));

        // Back on the shelf, saveProgressLocal stores c2 at 800, which the next read returns
        // flagged 0.
        progress.setInBookShelf(true);
        progress.saveProgressLocal("c2", 800);
        DBAudioProgress kept = progress.getProgress("b-rules", "a-rules");
        assertEquals("c2", kept.getCurrentContentId());
        assertEquals(800, kept.getCurrentAudioTime());
        assertEquals(0, kept.isInBookShelf());
    }
}
