/*
 * Drives the search landing screen: the saved history for one search type and, for type 0, a list
 * of recommended books. initView reads TYPE and FROM, wires the item clicks and the clear-history
 * button, then calls loadData. onHiddenChanged calls loadData again each time the fragment is
 * shown. Results come back through onDataLoaded as SearchData for history or as
 * SearchResultResponse for books, and each type refills its own adapter and sets its section's
 * visibility.
 */
package com.module.search.presenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.FragmentPresenter;
import com.module.base.data.db.DBSearchHistory;
import com.module.search.R;
import com.module.search.presenter.activity.SearchActivity;

import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.base.core.router.ActivityNav;
import app.util.CollectionUtils;
import app.api.response.SearchResultResponse;
import app.data.bean.SearchData;
import app.webpath.WebAppUrls;
import app.task.SearchPresenter;
import search.ui.SearchHomeFragment2;

public class SearchHomeFragment extends FragmentPresenter<SearchPresenter, SearchHomeFragment2> {
    /**
     * The search category; it also selects which history rows are shown and cleared.
     */
    private int type;

    /**
     * Set only through setListener; while it is null, tapping a history row does nothing.
     */
    private SearchActivity.OnSearchListener listener;
    private String from;

    public static SearchHomeFragment newInstance(int type, String from, SearchActivity.OnSearchListener listener) {
        SearchHomeFragment fragment = new SearchHomeFragment();
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        args.putString("FROM", from);
        fragment.setArguments(args);
        // The listener is stored on the instance, not in the Bundle, so a fragment the system
        // recreates from its arguments has no listener until setListener is called again.
        fragment.setListener(listener);
        return fragment;
    }

    private void loadData() {
        getModel().showHistory(type);
        if (type == 0) {
            // Requests page 1 with 9 items; other types load the history only.
            getModel().loadRecommendBooks(1, 9);
        }
    }

    public void setListener(SearchActivity.OnSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadError(Throwable e) {
        getViewDelegate().getStateView().showError(e);
    }

    @Override
    public <T> void onDataLoaded(T data) {
        if (data instanceof SearchData) {
            SearchData searchData = (SearchData) data;
            // The section's visibility is set from the same null-or-empty check used before
            // addAll, so a null or empty history hides the section and leaves an empty adapter.
            getViewDelegate().setHistoryVisible(!CollectionUtils.isNullOrEmpty(searchData.mHistorySearchBean));
            getViewDelegate().getHistoryAdapter().clear();
            if (!CollectionUtils.isNullOrEmpty(searchData.mHistorySearchBean)) {
                getViewDelegate().getHistoryAdapter().addAll(searchData.mHistorySearchBean);
            }
            getViewDelegate().getStateView().showContent();
        } else if (data instanceof SearchResultResponse) {
            SearchResultResponse response = (SearchResultResponse) data;
            // Works like the history branch: a null or empty list hides the section and leaves the
            // adapter empty.
            getViewDelegate().setHotVisible(!CollectionUtils.isNullOrEmpty(response.data.list));
            getViewDelegate().getHotAdapter().clear();
            if (!CollectionUtils.isNullOrEmpty(response.data.list)) {
                getViewDelegate().getHotAdapter().addAll(response.data.list);
            }
            getViewDelegate().getStateView().showContent();
        }


    }

    @Override
    public Class<SearchPresenter> getViewClass() {
        return SearchPresenter.class;
    }

    @Override
    public Class<SearchHomeFragment2> getModelClass() {
        return SearchHomeFragment2.class;
    }

    @Override
    public void initView(View view, @Nullable Bundle bundle) {
        if (getArguments() == null) {
            // With no arguments, the status view shows the error and no listeners or loading are
            // set up.
            getViewDelegate().getStateView().showError(new NullPointerException("参数错误"));
            return;
        }
        type = getArguments().getInt("TYPE");
        from = getArguments().getString("FROM");
        getViewDelegate().getHistoryAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position) {
                DBSearchHistory history = getViewDelegate().getHistoryAdapter().getItem(position);
                String content = history.getContent();
                if (listener != null) {
                    listener.search(type, content);
                }
            }
        });
        getViewDelegate().getHotAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position) {
                SearchResultResponse.SearchResultData.SearchBookItem searchBookItem = getViewDelegate().getHotAdapter().getItem(position);
                String bookInfoId = searchBookItem.id;
                // from is dereferenced here, so a FROM argument has to be supplied. "2" is
                // forwarded unchanged and any other value becomes "1".
                String fromType = from.equals("2") ? "2" : "1";
                // The detail screen gets the book's URL and the from value, and is started with
                // NEW_TASK and CLEAR_TOP flags.
                ActivityNav.navigate(
                        getContext(),
                        ARouter.getInstance().build("/module_home/activity/BookInfoActivity")
                                .withString("url", WebAppUrls.buildBookDetailUrl(bookInfoId))
                                .withString("from", fromType)
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
        setOnClickViews(new int[]{R.id.tv_clear_history});
        loadData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_clear_history) {
            // The section is hidden at once, without waiting for the clear to finish; the adapter
            // keeps its rows until the next loadData.
            getViewDelegate().setHistoryVisible(false);
            getModel().clearHistoryByType(type);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible reloads; hiding the fragment does nothing.
        if (!hidden) {
            loadData();
        }
    }

}
