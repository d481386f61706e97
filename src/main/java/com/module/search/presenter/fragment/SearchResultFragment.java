/*
 * Shows paged book-search results for a keyword and opens a book's detail page when a row is
 * tapped. initView reads SEARCH_CONTENT and FROM, wires refresh and load-more, and requests page
 * 1. search() lets the host swap the keyword and restart at page 1. Responses arrive in
 * onDataLoaded, which replaces or appends rows depending on the server's isFirstPage flag and
 * stores hasMore; errors arrive in onLoadError. All of these share page, keyword and hasMore, so a
 * load-more always uses the keyword of the most recent search.
 */
package com.module.search.presenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.FragmentPresenter;

import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.base.core.router.ActivityNav;
import app.base.util.state.DefaultEmptyState;
import app.api.response.UsnSyncResponse;
import app.data.bean.BookInfo;
import app.data.behavior.BookInfoBehavior;
import app.task.event.EventPoster;
import app.webpath.WebAppUrls;
import app.task.SearchPresenter;
import search.ui.SearchResultFragment2;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.cache.DebugLog;

public class SearchResultFragment extends FragmentPresenter<SearchPresenter, SearchResultFragment2> {

    /**
     * Starts at 0; reloadFirstPage sets it to 1, and loadNextPage increments it before each
     * request.
     */
    private int page;
    private String keyword;

    /**
     * Number of rows requested per page.
     */
    private final int pageSize = 20;
    private boolean hasMore;


    /**
     * The FROM argument. It is logged with the book id when a row is tapped, and it decides the
     * from value passed to the detail screen.
     */
    private String fromType;

    /**
     * Requests the next page only if the last response said more pages exist. Otherwise it calls
     * finishLoadMoreWithNoMoreData() on the refresh layout and makes no request.
     */
    private void loadNextPage() {
        if (hasMore) {
            getModel().searchBooks(keyword, ++page, pageSize);
        } else {
            getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    public static SearchResultFragment newInstance(String searchContent, String from) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("SEARCH_CONTENT", searchContent);
        bundle.putString("FROM", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void reloadFirstPage() {
        // The assignment inside the call resets page and passes 1 in one step.
        getModel().searchBooks(keyword, page = 1, pageSize);
    }

    @Override
    public void onLoadError(Throwable e) {
        // Empty-state errors set an empty message, using fixed text when the error has none. Both
        // cases call finishRefresh(). finishLoadMoreWithNoMoreData() and showError run in both cases.
        if (e instanceof DefaultEmptyState) {
            String message = e.getMessage();
            if (TextUtils.isEmpty(message)) {
                message = "暂无数据~";
            }
            getViewDelegate().getStateView().setEmptyMessage(message);
            getViewDelegate().getRefreshLayout().finishRefresh();
        } else {
            getViewDelegate().getRefreshLayout().finishRefresh();
        }
        getViewDelegate().getStateView().showError(e);
        getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
    }

    @Override
    public <T> void onDataLoaded(T data) {
        // A first-page response replaces the list and calls finishRefresh(). Later pages are appended.
        if (data instanceof UsnSyncResponse) {
            UsnSyncResponse syncResponse = (UsnSyncResponse) data;
            // 第一页数据，清空所有
            if (syncResponse.data.paging.isFirstPage) {
                // The clear runs only once new first-page data has arrived, so a refresh that
                // fails keeps the rows already shown.
                getViewDelegate().getAdapter().clear();
                getViewDelegate().getAdapter().addAll(syncResponse.data.list);
                getViewDelegate().getRefreshLayout().finishRefresh();
            } else {
                getViewDelegate().getAdapter().addAll(syncResponse.data.list);
            }
            // With isLastPage false, hasMore becomes true and the next load-more requests page +
            // 1; with true, load-more stops without a request.
            hasMore = !syncResponse.data.paging.isLastPage;
            if (hasMore) {
                getViewDelegate().getRefreshLayout().finishLoadMore();
            } else {
                getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
            }
            getViewDelegate().getStateView().showContent();
        }
    }

    public void search(String searchContent) {
        this.keyword = searchContent;
        // Resetting hasMore means a load-more triggered before the new first page arrives sends no
        // request for the old results.
        hasMore = false;
        reloadFirstPage();
    }


    @Override
    public Class<SearchPresenter> getViewClass() {
        return SearchPresenter.class;
    }

    @Override
    public Class<SearchResultFragment2> getModelClass() {
        return SearchResultFragment2.class;
    }

    @Override
    public void initView(View view, @Nullable Bundle bundle) {
        if (getArguments() == null) {
            // Missing arguments go through onLoadError, which shows the error and stops refresh
            // and load-more; no listeners are wired and nothing loads.
            onLoadError(new NullPointerException("参数为空"));
            return;
        }
        keyword = getArguments().getString("SEARCH_CONTENT");
        fromType = getArguments().getString("FROM");
        getViewDelegate().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
        getViewDelegate().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reloadFirstPage();
            }
        });

        getViewDelegate().getAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position) {
                BookInfo book = getViewDelegate().getAdapter().getItem(position);
                String bookInfoId = book.getBookInfoId();
                // Logs a behavior record built from fromType and the book id under the "BEH-" tag
                // before navigating.
                DebugLog.log("BEH-", BookInfoBehavior.getJsonSerial(fromType, bookInfoId));
                // fromType is dereferenced here, so a FROM argument has to be present; "2" is kept
                // and any other value becomes "1".
                String fromType1 = fromType.equals("2") ? "2" : "1";
                ActivityNav.navigate(
                        getContext(),
                        ARouter.getInstance().build("/module_home/activity/BookInfoActivity")
                                .withString("url", WebAppUrls.buildBookDetailUrl(bookInfoId))
                                .withString("from", fromType1)
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // Event 109 is posted after the navigation call.
                EventPoster.postEventCode109();
            }
        });

        reloadFirstPage();


    }
}
