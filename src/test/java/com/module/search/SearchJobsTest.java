/*
 * Robolectric tests that drive the search screen end to end: opened from Home, from a teacher's
 * plan book list, by a direct intent, and on to the web results screen. Each test types a keyword
 * and clicks the title's search text through search. It then waits with AppStart.waitFor for the
 * result lists to fill. Finally it checks the rows, the next started intent, or the LitePal
 * history rows that history reads back. The backend address is set once per class before any
 * activity starts, and every test logs the student in first.
 */
package com.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.module.search.AppStart.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.base.data.db.DBSearchHistory;
import com.module.search.presenter.activity.SearchActivity;
import com.module.search.presenter.activity.SearchResultByWebActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import reading.task.model.ReadTaskTemplate;

/** The search jobs, run against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    @BeforeClass
    public static void backend() throws Exception {
        AppStart.baseUrl(); // the stand-in runs before the app reads its address
    }

    /**
     * Filled only while this instance is registered with EventBusHelper, in
     * pickedBookGoesBackToTheEditor; holders are appended in arrival order, so events.get(0) is
     * the first one posted.
     */
    private final List<EventHolder> events = new ArrayList<>();

    /** The user stored as the app's login stores it. */
    @Before
    public void logIn() {
        AppStart.logInStudent();
    }

    /**
     * Called by the event bus for each posted EventHolder while this instance is registered; the
     * annotation marks it as the receiving method.
     */
    @Subscribe
    public void onEvent(EventHolder holder) {
        events.add(holder);
    }

    /** A list in the screen's fragment container (the search screen keeps an unused list of the same id beside it). */
    static RecyclerView list(Activity a, int id) {
        // Gives null while the fragment holding the list is not yet added, which is why callers
        // test for null before reading the adapter.
        RecyclerView rv = a.findViewById(R.id.fl_content).findViewById(id);
        if (rv != null) {
            // A RecyclerView creates view holders only after measure and layout, so an exact
            // 1080x1920 pass lets findViewHolderForAdapterPosition return rows without a real
            // window; each call lays out again, so rows added since the last call appear too.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
        }
        return rv;
    }

    static String text(RecyclerView rv, int row, int id) {
        // Works only on rows laid out by list; a position outside the laid-out range gives a null
        // holder and a NullPointerException.
        return ((TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private SearchActivity open(Intent extras) {
        // setClass fills in only the component and keeps the caller's extras, so tests build the
        // Intent from its extras alone.
        extras.setClass(RuntimeEnvironment.getApplication(), SearchActivity.class);
        // setup runs the activity through create, start and resume to visible, so the search field
        // and button exist on return.
        return Robolectric.buildActivity(SearchActivity.class, extras).setup().get();
    }

    private void search(SearchActivity a, String keyword) {
        ((TextView) a.findViewById(R.id.et_search)).setText(keyword);
        // The search starts from a click on the title's search text, not from a keyboard action.
        a.findViewById(R.id.tv_title_search).performClick();
    }

    private List<String> history(int type) {
        List<String> out = new ArrayList<>();
        // Rows are matched on user u-s1 and the type as a string, newest first by orderNo
        // descending, the same order the history list shows.
        for (DBSearchHistory h : LitePal.where("userid=? and type=?", "u-s1", "" + type).order("orderNo desc").find(DBSearchHistory.class)) {
            out.add(h.getContent());
        }
        return out;
    }

    /** Job 1: from Home's search bar: hot books, a search with its history, a result opening the book detail, the field cleared. */
    @Test
    public void searchBooksFromHome() throws Exception {
        Activity home = AppStart.loginToHome("student1").get();
        // Intents started during login are dropped first, so the activity followed from home is
        // the one the search bar click started.
        AppStart.clearStarted();
        home.findViewById(R.id.ll_search).performClick();
        SearchActivity a = (SearchActivity) AppStart.follow(home);
        // The hot list loads from the backend after the screen opens; waiting on its count avoids
        // reading an empty adapter.
        waitFor(() -> list(a, R.id.rlv_hot_search).getAdapter().getItemCount() > 0);
        RecyclerView hot = list(a, R.id.rlv_hot_search);
        assertEquals(9, hot.getAdapter().getItemCount());
        assertEquals("唐诗三十首", text(hot, 0, R.id.tv_hot_search_name));
        AppStart.shot(a);

        ((TextView) a.findViewById(R.id.et_search)).setText(" ");
        search(a, "星");
        // The results list sits in a fragment swapped in after the search, so the null check is
        // needed until that fragment is added.
        waitFor(() -> list(a, R.id.rlv_search_result) != null && list(a, R.id.rlv_search_result).getAdapter().getItemCount() == 2);
        RecyclerView results = list(a, R.id.rlv_search_result);
        AppStart.shot(a);
        assertEquals("小星星的旅行", text(results, 0, R.id.tv_book_name));
        // The keyword is stored as type 0 history as soon as it is searched.
        assertEquals(List.of("星"), history(0));

        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so it is read once; the detail URL
        // must carry the book id b1.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.module.homepage.presenter.activity.BookInfoActivity", next.getComponent().getClassName());
        assertTrue(next.getExtras().getString("url").contains("b1"));

        ((TextView) a.findViewById(R.id.et_search)).setText("");
        // Emptying the field brings back the history panel, now listing the one stored keyword.
        waitFor(() -> list(a, R.id.rlv_history_search).getAdapter().getItemCount() == 1);
    }

    /** The empty query is refused with the hint; nothing is searched or stored. */
    @Test
    public void emptyQueryIsRefused() throws Exception {
        SearchActivity a = open(new Intent().putExtra("type", 0));
        search(a, "  ");
        // The toast is posted to the main looper; idling it lets getTextOfLatestToast see it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入书名或作者进行搜索", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), history(0));
    }

    /** History keeps the newest 5 of the user and type on show; a repeat moves to the top; deleting one row or clearing leaves the other types' history. */
    @Test
    public void historyShowsNewestFiveAndClears() throws Exception {
        // A type 1 row for the same user and text shows that history is kept per type.
        new DBSearchHistory("月亮", 1, "u-s1", 1).save();
        SearchActivity a = open(new Intent().putExtra("type", 0));
        // Seven searches with 月亮 twice: the repeat moves it to the top rather than adding a row.
        // Newest first that gives 月亮, 故宫, 丝绸, 身体, 恐龙, 森林, and only the first five are kept.
        for (String k : new String[]{"森林", "月亮", "恐龙", "身体", "丝绸", "故宫", "月亮"}) {
            search(a, k);
        }
        ((TextView) a.findViewById(R.id.et_search)).setText("");
        waitFor(() -> list(a, R.id.rlv_history_search).getAdapter().getItemCount() == 5);
        RecyclerView h = list(a, R.id.rlv_history_search);
        assertEquals("月亮", text(h, 0, R.id.tv_search_book_name));
        assertEquals("恐龙", text(h, 4, R.id.tv_search_book_name));

        // Deleting row 0 removes the type 0 月亮 only; the four left show that 森林 is no longer
        // stored either.
        h.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        assertEquals(List.of("故宫", "丝绸", "身体", "恐龙"), history(0));
        assertEquals(List.of("月亮"), history(1));

        a.findViewById(R.id.tv_clear_history).performClick();
        assertEquals(List.of(), history(0));
        assertEquals(List.of("月亮"), history(1));
        // With no rows left the whole history panel is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.fl_content).findViewById(R.id.rl_history_search).getVisibility());
    }

    /** Job 2: a teacher's new plan: the book list's search (type 5) finds a book, and picking it opens the plan editor. */
    @Test
    public void searchAccompanyReadingBooksForAPlan() throws Exception {
        Activity home = AppStart.loginToHome("teacher1").get();
        // The function grid fills from the server; its second item is the plan entry clicked next.
        waitFor(() -> list(home, R.id.recycler_view_functions).getAdapter().getItemCount() > 1);
        AppStart.clearStarted();
        list(home, R.id.recycler_view_functions).findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity plans = AppStart.follow(home);
        plans.findViewById(R.id.ll_to_submit_btn).performClick();
        Activity books = AppStart.follow(plans);
        books.findViewById(R.id.iv_search).performClick();
        SearchActivity a = (SearchActivity) AppStart.follow(books);
        search(a, "恐龙");
        // Type 5 results appear in recycler_view, not in rlv_search_result.
        waitFor(() -> list(a, R.id.recycler_view) != null && list(a, R.id.recycler_view).getAdapter().getItemCount() == 1);
        assertEquals("恐龙去哪儿了", text(list(a, R.id.recycler_view), 0, R.id.tv_book_name));

        list(a, R.id.recycler_view).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent edit = AppStart.started();
        assertEquals("com.module.withread.presenter.activity.CompanyReadEditActivity", edit.getComponent().getClassName());
        // The picked row's book id b4 reaches the editor inside a serialized ReadTaskTemplate
        // under the key DATA.
        assertEquals("b4", ((ReadTaskTemplate) edit.getSerializableExtra("DATA")).bookId);
        // The pick also finishes the book list that opened the search.
        assertTrue(books.isFinishing());
    }

    /** From the plan editor (from_company 1) the picked book goes back by event, and the search is in the type's history. */
    @Test
    public void pickedBookGoesBackToTheEditor() throws Exception {
        EventBusHelper.getInstance().register(this);
        // With from_company 1 the pick posts an event instead of starting the editor.
        SearchActivity a = open(new Intent().putExtra("type", 5).putExtra("from", "3").putExtra("from_company", 1));
        search(a, "恐龙");
        waitFor(() -> list(a, R.id.recycler_view) != null && list(a, R.id.recycler_view).getAdapter().getItemCount() == 1);
        assertEquals(List.of("恐龙"), history(5));

        list(a, R.id.recycler_view).findViewHolderForAdapterPosition(0).itemView.performClick();
        EventBusHelper.getInstance().unregister(this);
        // The first event carries code 10014 and the picked book as its payload.
        assertEquals(10014, events.get(0).code);
        assertEquals("b4", ((ReadTaskTemplate) events.get(0).payload).bookId);
    }

    /** Job 3: a circle search from a web page (type 2 with its path) opens the web results with the keyword. */
    @Test
    public void webSearchWithPath() throws Exception {
        // The path already has a query, so the keyword is appended as &condition=, giving
        // ...?type=2&condition=读书.
        String path = "http://127.0.0.1/h5/search.html?type=2";
        SearchActivity a = open(new Intent().putExtra("type", 2).putExtra("path", path));
        search(a, "读书");
        // For type 2 the search screen hands the keyword to the web results and finishes at once.
        assertTrue(a.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchResultByWebActivity.class.getName(), next.getComponent().getClassName());

        // The intent the search screen started is fed into a fresh activity, as the system would
        // do.
        SearchResultByWebActivity web = Robolectric.buildActivity(SearchResultByWebActivity.class, next).setup().get();
        assertEquals("读书", ((TextView) web.findViewById(R.id.et_search)).getText().toString());
        assertEquals(path + "&condition=读书", shadowOf(web.getAgentWeb().getWebView()).getLastLoadedUrl());
        ((TextView) web.findViewById(R.id.et_search)).setText("书单");
        web.findViewById(R.id.tv_title_search).performClick();
        assertEquals(path + "&condition=书单", shadowOf(web.getAgentWeb().getWebView()).getLastLoadedUrl());
        assertEquals(List.of("书单", "读书"), history(2));
    }

    /** Without a path there is no page to show: the web results close at once. */
    @Test
    public void webSearchWithoutPathCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultByWebActivity.class)
                .putExtra("type", 1).putExtra("search", "书");
        // Type 1 with a keyword but no path finishes during setup and never shows its search
        // field.
        SearchResultByWebActivity web = Robolectric.buildActivity(SearchResultByWebActivity.class, intent).setup().get();
        assertTrue(web.isFinishing());
        assertNull(web.findViewById(R.id.et_search));
    }
}
