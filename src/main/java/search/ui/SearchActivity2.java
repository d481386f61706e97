/*
 * Search screen that owns an input field, a pre-search area with history and hot lists, and a
 * refreshable results list under a StateView. It loads nothing itself: other code reads the
 * keyword and adapters through the getters and calls the show methods to switch areas.
 * showSearchBefore, showLoading, showSearchResult and showError each set the visibility of both
 * searchBeforeLayout and resultRecycler. initView must run before any of these, since every view
 * and adapter field is assigned there.
 */
package search.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.et.DeleteEditText;
import com.app.base.widget.stateview.StateView;
import com.module.base.data.db.DBSearchHistory;
import com.module.search.R;
import com.module.search.presenter.adapter.HistorySearchAdapter;
import com.module.search.presenter.adapter.HotSearchAdapter;
import com.module.search.presenter.adapter.SearchResultAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.api.response.SearchResultResponse;
import app.api.response.UsnSyncResponse;
import app.form.validator.TextInputFilter;

import base.ui.view.BaseActivity2;
import app.base.core.util.DensityUtil;
import app.base.core.util.StatusBarHelper;

import java.util.List;

/**
 * 搜索
 */
public class SearchActivity2 extends BaseActivity2 {
    private HistorySearchAdapter historyAdapter;
    private HotSearchAdapter hotAdapter;

    private RelativeLayout historyContainer;
    private RelativeLayout hotContainer;
    private LinearLayout searchBeforeLayout;
    private DeleteEditText searchEditText;
    private RecyclerView historyRecycler;
    private RecyclerView hotRecycler;

    private SearchResultAdapter resultAdapter;
    private StateView stateView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView resultRecycler;

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * The text is trimmed, so a keyword made only of spaces comes back empty.
     */
    public final String getKeyword() {
        return searchEditText.getText().toString().trim();
    }

    public SearchResultAdapter getResultAdapter() {
        return resultAdapter;
    }

    public void showSearchBefore() {
        searchBeforeLayout.setVisibility(View.VISIBLE);
        resultRecycler.setVisibility(View.GONE);
    }

    public final void updateHint(int searchType) {
        // The hot grid is hidden first, so every type except 0 leaves it hidden and only type 0
        // shows it again. For example, type 3 ends with the grid gone and the circle-name hint
        // set.
        hotRecycler.setVisibility(View.GONE);
        String hint;
        if (searchType == 0) {
            hotRecycler.setVisibility(View.VISIBLE);
            hint = "请输入书名或作者名";
        } else if (searchType == 2) {
            hint = "请输入圈子名称或话题名称";
        } else if (searchType == 3) {
            hint = "请输入圈子名称";
        } else if (searchType == 4) {
            hint = "请输入话题名称";
        } else {
            hint = "请输入搜索内容";
        }
        searchEditText.setHint(hint);
    }

    // 搜索历史
    public final void showHistory(List<DBSearchHistory> list) {
        // The adapter is cleared before the checks, so a null or empty list also drops old rows
        // rather than only hiding them.
        historyAdapter.clearData();
        if (list == null) {
            historyContainer.setVisibility(View.GONE);
            return;
        } else if (list.size() == 0) {
            historyContainer.setVisibility(View.GONE);
            return;
        }
        historyContainer.setVisibility(View.VISIBLE);
        historyAdapter.addData(list);
    }

    // 热门搜索
    public final void showHotSearch(List<SearchResultResponse.SearchResultData.SearchBookItem> list) {
        // Follows the same rule as showHistory: old rows are cleared first, and a null or empty
        // list hides the container.
        hotAdapter.clearData();
        if (list == null) {
            hotContainer.setVisibility(View.GONE);
        } else if (list.size() == 0) {
            hotContainer.setVisibility(View.GONE);
        } else {
            hotContainer.setVisibility(View.VISIBLE);
            hotAdapter.addData(list);
        }
    }

    // 搜索结果
    public final void showSearchResult(boolean isCache, boolean isLoadMore, UsnSyncResponse event) {
        stateView.showContent();
        searchBeforeLayout.setVisibility(View.GONE);
        resultRecycler.setVisibility(View.VISIBLE);

        // When isLoadMore is true, the load-more ends and further ones are allowed. When it is
        // false, the list is marked as having no more data, so load-more stops.
        refreshLayout.finishRefresh();
        if (isLoadMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        // A non-cache result replaces the list, while a cached one is appended to what is shown.
        // event and event.data must be non-null, because event.data.list is passed straight to the
        // adapter.
        if (!isCache) {
            resultAdapter.clearData();
        }
        resultAdapter.addData(event.data.list);
    }

    // 设置关键字
    public void setKeyword(String keyword) {
        searchEditText.setText(keyword);
        // Puts the cursor after the last character. keyword must be non-null.
        searchEditText.setSelection(keyword.length());
    }

    // 显示加载
    public void showLoading() {
        // Hides both the pre-search area and the results, so only the StateView loading indicator
        // remains.
        stateView.showLoading();
        searchBeforeLayout.setVisibility(View.GONE);
        resultRecycler.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setStatusBarLightMode(activity, true);
        searchBeforeLayout = findView(R.id.ll_search_before);
        searchEditText = findView(R.id.et_search);
        historyRecycler = findView(R.id.rlv_history_search);
        hotRecycler = findView(R.id.rlv_hot_search);

        historyContainer = findView(R.id.rl_history_search);
        hotContainer = findView(R.id.rl_hot_search);

        stateView = findView(R.id.state_view);
        refreshLayout = findView(R.id.refresh_layout);
        resultRecycler = findView(R.id.rlv_search_result);

        historyRecycler.setLayoutManager(new LinearLayoutManager(activity));
        historyRecycler.addItemDecoration(new HeaderSpaceDecoration());
        historyAdapter = new HistorySearchAdapter(this.activity);
        historyRecycler.setAdapter(historyAdapter);

        // Hot items are laid out in two columns, spaced by GridSpaceDecoration.
        hotRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        hotRecycler.addItemDecoration(new GridSpaceDecoration());
        hotAdapter = new HotSearchAdapter(activity);
        hotRecycler.setAdapter(hotAdapter);

        // Both list containers start hidden until showHistory or showHotSearch receives a
        // non-empty list.
        historyContainer.setVisibility(View.GONE);
        hotContainer.setVisibility(View.GONE);

        // Text passes through TextInputFilter. Single-line mode with the search IME action makes
        // the keyboard show a search key.
        searchEditText.setFilters(new InputFilter[]{new TextInputFilter()});
        searchEditText.setSingleLine(true);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultRecycler.setLayoutManager(linearLayoutManager);

        resultAdapter = new SearchResultAdapter(this.activity);
        resultRecycler.setAdapter(resultAdapter);
    }

    @Override
    public void showError(Throwable t) {
        super.showError(t);
        // The results area is shown instead of the pre-search area so the StateView error sits
        // where results would appear. Load-more is closed as having no more data.
        searchBeforeLayout.setVisibility(View.GONE);
        resultRecycler.setVisibility(View.VISIBLE);

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMoreWithNoMoreData();
        // The tips use the throwable's message, which may be null.
        stateView.setTips(t.getMessage());
        stateView.showError(t);
    }

    public final DeleteEditText getEditText() {
        return searchEditText;
    }

    public final HistorySearchAdapter getHistoryAdapter() {
        return historyAdapter;
    }

    public final View getHistoryContainer() {
        return historyContainer;
    }

    public final HotSearchAdapter getHotAdapter() {
        return hotAdapter;
    }

    /**
     * This is separate from updateHint: only types 0 and 2 get their own text here, and every
     * other type, including 3 and 4, gets the default.
     */
    public final String getHintText(int searchType) {
        String hint = "请输入搜索内容";
        if (searchType == 0) {
            hint = "请输入书名或作者进行搜索";
        } else if (searchType == 2) {
            hint = "请输入圈子名称或关键字进行搜索";
        }
        return hint;
    }

    /**
     * Every cell gets 12dp on its right and bottom and nothing on the left or top. rowSpacing
     * always equals spacing.
     */
    public static class GridSpaceDecoration extends RecyclerView.ItemDecoration {
        private final int spacing = DensityUtil.dpToPx(12.0F);
        private final int rowSpacing = spacing;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.right = spacing;
            outRect.bottom = rowSpacing;
        }
    }

    /**
     * Adapter position 0 gets an 11dp top gap and every other item gets 14dp. A view with no
     * adapter position (-1) also gets 14dp.
     */
    public static class HeaderSpaceDecoration extends RecyclerView.ItemDecoration {
        private int firstItemTop = DensityUtil.dpToPx(11.0F);
        private int otherItemTop = DensityUtil.dpToPx(14.0F);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = firstItemTop;
            } else {
                outRect.top = otherItemTop;
            }
        }
    }
}
