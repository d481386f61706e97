package org.geometerplus.android.fbreader.bookrating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.search.AppStart;

import com.google.gson.JsonElement;

import org.geometerplus.zlibrary.ui.android.R;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.module.search.AppStart;
import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RatingJobsTest {
    private BackendServer server;

    @BeforeClass
    public static void backend() throws Exception {
        AppStart.server(); // before the app reads its address
    }

    @Before
    public void setUp() throws Exception {
        // Every test logs in afresh, so the session token and the Wi-Fi state are set before any
        // screen is started.
        server = ExamTestSupport.logIn();
    }

    /** Job 4: no stars is refused; four stars and a comment are published and stored for the book. */
    @Test
    public void rateBookWithStarsAndComment() throws Exception {
        // A plain Robolectric activity serves only as the caller; the publish screen's own intent
        // is picked up by follow on the next line.
        BookRatingPublishActivity.startPublishForUser(Robolectric.buildActivity(Activity.class).setup().get(), "u-s1", "b1");
        Activity publish = ExamTestSupport.follow();
        AppStart.shot(publish);
        // With no stars chosen, the click must leave the screen open and put the prompt into
        // txt_level.
        publish.findViewById(R.id.btn_rating_publish).performClick();
        assertEquals("请评星", ((TextView) publish.findViewById(R.id.txt_level)).getText().toString());

        ((BookRatingPublishActivity) publish).onRatingChanged(4);
        ((EditText) publish.findViewById(R.id.txt_rating)).setText("星星去了很多地方");
        publish.findViewById(R.id.btn_rating_publish).performClick();
        // Waits up to 40 rounds of 200 ms (8 seconds) for the publish request to answer and close
        // the screen; the loop ends as soon as the screen is finishing.
        for (int i = 0; i < 40 && !publish.isFinishing(); i++) AppStart.idle(200);
        assertTrue(publish.isFinishing());
        // The screen is expected to finish with result code 100.
        assertEquals(100, shadowOf(publish).getResultCode());
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        boolean stored = false;
        // Any row of the table matches only if all three hold: the same content, a score of 4 and
        // the user id passed to startPublishForUser.
        for (JsonElement c : server.table("bookComments")) {
            stored |= "星星去了很多地方".equals(c.getAsJsonObject().get("content").getAsString())
                    && c.getAsJsonObject().get("score").getAsInt() == 4 && "u-s1".equals(c.getAsJsonObject().get("userId").getAsString());
        }
        assertTrue(stored);
    }

    /** Job 5: the reviews come three a page; the next page loads more, and a review opens with its replies. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the reply box's hint measures as it does on a device
    public void readReviewsPageByPageAndOneReviewsReplies() throws Exception {
        BookRatingListActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "u-s1", "b1");
        Activity list = ExamTestSupport.follow();
        assertEquals("小星星的旅行", ((TextView) list.findViewById(R.id.txt_book_name)).getText().toString());
        org.geometerplus.android.util.PageView pages = list.findViewById(R.id.page_view);
        AppStart.shot(list);
        // The first page shows three reviews.
        assertEquals(3, pages.getAdapter().getItemCount());
        ((BookRatingListActivity) list).pageTurningListener.onLastPage();
        AppStart.idle(1500);
        int lastPage = pages.getAdapter().getItemCount();
        // The last page holds between one and three reviews, since pages hold three each.
        assertTrue(lastPage >= 1 && lastPage <= 3);

        RecyclerView rows = pages;
        // Robolectric runs no layout pass by itself, so the list is measured (0 is an unspecified
        // MeasureSpec) and laid out 480 by 2000 by hand; only then does it have child rows to
        // search.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        TextView last = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.txt_rating);
            if ("小星星真勇敢，我也想去旅行。".equals(text.getText().toString())) last = text;
        }
        // last stays null if the review is not among the laid-out rows, and the test then fails
        // here; the row's date line must end with the reply label.
        assertTrue(((TextView) ((android.view.View) last.getParent()).findViewById(R.id.txt_date_and_comment_num)).getText().toString().endsWith(" 回复"));
        last.performClick();
        Activity review = ExamTestSupport.follow();
        assertEquals("小星星真勇敢，我也想去旅行。", ((TextView) review.findViewById(R.id.txt_rating)).getText().toString());
        AppStart.shot(review);
        ListView replies = review.findViewById(R.id.lst_rating_dialog);
        // The opened review must already show at least two replies, the first being "说得好！".
        assertTrue(replies.getAdapter().getCount() >= 2);
        android.view.View row = replies.getAdapter().getView(0, null, replies);
        assertEquals("说得好！", ((TextView) row.findViewById(R.id.txt_dialog)).getText().toString());

        int before = replies.getAdapter().getCount();
        ((EditText) review.findViewById(R.id.txt_dialog_comment)).setText("我也喜欢小星星");
        review.findViewById(R.id.btn_dialog_submit).performClick();
        // The count must grow by exactly one once the reply is sent.
        assertTrue(AppStart.poll(() -> replies.getAdapter().getCount() == before + 1));
        android.view.View sent = replies.getAdapter().getView(before - 1, null, replies);
        assertEquals("我也喜欢小星星", ((TextView) sent.findViewById(R.id.txt_dialog)).getText().toString());
        AppStart.shot(review);
    }

    /** A review marked on one page leaves its row free to mark the review that the next page puts there. */
    @Test
    public void markAReviewThenOneOnTheNextPage() throws Exception {
        BookRatingListActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "u-s1", "b1");
        BookRatingListActivity list = (BookRatingListActivity) ExamTestSupport.follow();
        RecyclerView rows = list.findViewById(R.id.page_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        // Clicks the marker of the first row.
        rows.getChildAt(0).findViewById(R.id.layout_marker).performClick();
        AppStart.idle(1500);
        // After the mark, the row shows a count of 1.
        assertEquals("1", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_marker)).getText().toString());
        list.pageTurningListener.onNextPage();
        AppStart.idle(1500);
        // A second layout pass rebinds the rows to the next page's reviews.
        rows.layout(0, 0, 480, 2000);
        // The first row, now holding another review, must still accept a mark.
        assertTrue(rows.getChildAt(0).findViewById(R.id.layout_marker).isEnabled());
    }
}
