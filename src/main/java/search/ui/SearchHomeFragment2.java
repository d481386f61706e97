/*
 * Pre-search screen holding a history list and a two-column hot grid inside a StateView. initView
 * wires both lists and registers a count listener on the history adapter. Data and visibility are
 * driven from outside through the adapter getters, setHistoryVisible and setHotVisible. Every
 * field stays null until initView has run.
 */
package search.ui;

import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.search.R;
import com.module.search.presenter.adapter.HistorySearchAdapter;
import com.module.search.presenter.adapter.HotSearchAdapter;

import base.ui.view.BaseActivity2;
import app.base.core.util.DensityUtil;

/**
 * 搜索内容前 搜索历史列表 热门搜索列表
 */
public class SearchHomeFragment2 extends BaseActivity2 {

    private HistorySearchAdapter historyAdapter;
    private HotSearchAdapter hotAdapter;
    private StateView stateView;
    private RelativeLayout historyContainer;
    private RecyclerView historyRecycler;
    private RelativeLayout hotContainer;
    private RecyclerView hotRecycler;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_home;
    }

    @Override
    public void initView() {
        stateView = findView(R.id.state_view);
        historyContainer = findView(R.id.rl_history_search);
        historyRecycler = findView(R.id.rlv_history_search);
        hotContainer = findView(R.id.rl_hot_search);
        hotRecycler = findView(R.id.rlv_hot_search);

        historyRecycler.setLayoutManager(new LinearLayoutManager(activity));
        historyRecycler.addItemDecoration(new HeaderSpaceDecoration());
        historyAdapter = new HistorySearchAdapter(this.activity);
        historyRecycler.setAdapter(historyAdapter);

        hotRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        hotRecycler.addItemDecoration(new GridSpaceDecoration());
        hotAdapter = new HotSearchAdapter(activity);
        hotRecycler.setAdapter(hotAdapter);

        // When the history adapter reports a count of 0, the history block is hidden. A nonzero
        // count changes nothing, so showing the block again needs setHistoryVisible(true).
        historyAdapter.setListener(new HistorySearchAdapter.OnCountChangedListener() {
            @Override
            public void onCountChanged(int count) {
                if (count == 0) {
                    setHistoryVisible(false);
                }
            }
        });
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden block takes no layout space.
     */
    public void setHistoryVisible(boolean visible) {
        if (visible) {
            historyContainer.setVisibility(View.VISIBLE);
        } else {
            historyContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Follows the same rule as setHistoryVisible for the hot block. Nothing in this class calls
     * it, so the hot block's visibility is left to other code.
     */
    public void setHotVisible(boolean visible) {
        if (visible) {
            hotContainer.setVisibility(View.VISIBLE);
        } else {
            hotContainer.setVisibility(View.GONE);
        }
    }

    public HistorySearchAdapter getHistoryAdapter() {
        return historyAdapter;
    }

    public HotSearchAdapter getHotAdapter() {
        return hotAdapter;
    }

    public StateView getStateView() {
        return stateView;
    }

    /**
     * Uses the same spacing as the grid in SearchActivity2: 12dp on the right and bottom of every
     * cell, with none on the left or top.
     */
    public static class GridSpaceDecoration extends RecyclerView.ItemDecoration {
        private final int spacing = DensityUtil.dpToPx(12.0F);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.right = spacing;
            outRect.bottom = spacing;
        }
    }

    /**
     * The first adapter position gets 11dp above it and all others get 14dp, including views whose
     * position is -1.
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
