/*
 * Presents a paged list fetched through HomeDataModel.loadCategories, with PagedCommentResponse
 * results. initView installs the refresh, load-more and retry listeners and then loads page 1
 * through reloadFirstPage. Each request carries pageIndex, which is reset to 1 on refresh or retry
 * and incremented before a load-more. handleEvent fills the adapter, either replacing or appending
 * rows, and ends the refresh or load-more animation according to the response's paging flags.
 */
package com.module.homepage.presenter.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.base.frame.mvp.presenter.FragmentPresenter;

import app.util.CollectionUtils;
import homepage.model.HomeDataModel;
import app.api.response.PagedCommentResponse;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class BookListFragment extends FragmentPresenter<HomeDataModel, app.homepage.fragment.BookListFragment> {

    /**
     * Page most recently requested. handleEvent treats an empty result as an empty screen only
     * while this is 1.
     */
    private int pageIndex = 1;

    @Override
    public <T> void handleEvent(T data) {

        if (data instanceof PagedCommentResponse) {
            PagedCommentResponse pagedCommentResponse = ((PagedCommentResponse) data);
            // A null body or an empty list always ends load-more. On page 1 it also shows the
            // empty state and stops the refresh spinner, while on a later page the existing rows
            // stay visible.
            if (pagedCommentResponse.data == null || CollectionUtils.isNullOrEmpty(pagedCommentResponse.data.list)) {
                if (pageIndex == 1) {
                    getViewDelegate().getStateView().showEmpty();
                    getViewDelegate().getRefreshLayout().finishRefresh();
                }
                getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                return;
            }

            // The row replacement follows the server's isFirstPage flag. A refresh returning page
            // 1 clears older rows, and later pages are appended after them.
            if (pagedCommentResponse.data.paging.isFirstPage) {
                getViewDelegate().getAdapter().setData(pagedCommentResponse.data.list);
                getViewDelegate().getRefreshLayout().finishRefresh();
            } else {
                getViewDelegate().getAdapter().addData(pagedCommentResponse.data.list);
            }
            // On the last page further load-more is disabled. Otherwise the spinner stops and
            // another pull calls loadNextPage.
            if (pagedCommentResponse.data.paging.isLastPage) {
                getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
            } else {
                getViewDelegate().getRefreshLayout().finishLoadMore();
            }
            getViewDelegate().getStateView().showContent();
        }
    }

    private void reloadFirstPage() {
        pageIndex = 1;
        getModel().loadCategories(pageIndex);
    }

    private void loadNextPage() {
        // Incrementing before the call means the value held afterwards is the page in flight.
        // After one load-more, page 2 is requested and a later empty reply is judged against 2.
        pageIndex++;
        getModel().loadCategories(pageIndex);
    }

    /**
     * Static helpers used by the anonymous listener to reach the private loaders.
     */
    public static void triggerRefresh(BookListFragment recommendFragment) {
        recommendFragment.reloadFirstPage();
    }

    public static void triggerLoadMore(BookListFragment recommendFragment) {
        recommendFragment.loadNextPage();
    }

    @Override
    public Class<HomeDataModel> getViewClass() {
        return HomeDataModel.class;
    }

    @Override
    public Class<app.homepage.fragment.BookListFragment> getModelClass() {
        return app.homepage.fragment.BookListFragment.class;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        getViewDelegate().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                triggerRefresh(BookListFragment.this);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                triggerLoadMore(BookListFragment.this);
            }
        });
        getViewDelegate().getStateView().setRetryListener(
                () -> {
                    BookListFragment.this.reloadFirstPage();
                }
        );
        // The first load goes through the same path as refresh, so pageIndex is set to 1 before
        // the request.
        reloadFirstPage();
    }
}
