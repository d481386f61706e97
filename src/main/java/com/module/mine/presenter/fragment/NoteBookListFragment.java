/*
 * Shows search results for a query string, one page at a time, through BookSearchModel.searchBooks
 * and the view's notebook adapter. The query comes from the "DATA" argument on init and can be
 * replaced later with setData, which restarts at page 1. Load-more raises the page before
 * requesting and onError rolls it back, while onSuccess uses the page to tell an empty first page
 * from the end of the list.
 */
package com.module.mine.presenter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.base.frame.mvp.presenter.FragmentPresenter;

import app.util.CollectionUtils;
import app.api.response.ActivityListResponse;
import app.account.BookSearchModel;
import mine.notebook.list.NoteBookListFragment2;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class NoteBookListFragment extends FragmentPresenter<BookSearchModel, NoteBookListFragment2> {

    private int page = 1;
    /**
     * Query sent with every page request; it is null if the argument was missing.
     */
    public String data;

    /**
     * Stores the query under the "DATA" key that onInitView reads back, so fragments should be
     * built here to have arguments.
     */
    public static NoteBookListFragment newInstance(String data) {
        NoteBookListFragment fragment = new NoteBookListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("DATA", data);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        getViewDelegate().getRefreshLayout().finishRefresh();
        getViewDelegate().getRefreshLayout().finishLoadMore();
        getViewDelegate().getStateView().showError(throwable);
        // After a failed load-more from page 4, page returns to 3 and the next attempt asks for 4
        // again; page 1 is kept.
        if (this.page > 1) {
            this.page--;
        }
    }

    private void loadFirstPage() {
        this.page = 1;
        getModel().searchBooks(data, page);
    }

    private void loadNextPage() {
        this.page++;
        getModel().searchBooks(data, page);
    }

    public void setData(String data) {
        // A null or empty query is ignored, keeping the current query and list.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        this.data = data;
        loadFirstPage();
    }

    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof ActivityListResponse) {
            ActivityListResponse response = (ActivityListResponse) t;
            if (response.data == null || CollectionUtils.isNullOrEmpty(response.data.list)) {
                getViewDelegate().getRefreshLayout().finishRefresh();
                // An empty load-more only stops further loading and keeps the rows shown; an empty
                // first page shows the empty state.
                if (this.page > 1) {
                    getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                } else {
                    getViewDelegate().getStateView().showEmpty();
                }
            } else {
                // The server's first-page flag picks between replacing and appending.
                if (response.data.paging.isFirstPage) {
                    getViewDelegate().getNoteBookAdapter().setNewData(response.data.list);
                    getViewDelegate().getRefreshLayout().finishRefresh();
                } else {
                    getViewDelegate().getNoteBookAdapter().addData(response.data.list);
                }

                if (response.data.paging.isLastPage) {
                    getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                } else {
                    getViewDelegate().getRefreshLayout().finishLoadMore();
                }
                getViewDelegate().getStateView().showContent();
            }
        }
    }

    @Override
    public Class<BookSearchModel> getModelClass() {
        return BookSearchModel.class;
    }

    @Override
    public Class<NoteBookListFragment2> getViewClass() {
        return NoteBookListFragment2.class;
    }

    @Override
    public void onInitView(View rootView, @Nullable Bundle savedInstanceState) {
        // getArguments must not be null here, which newInstance guarantees.
        data = getArguments().getString("DATA");
        getViewDelegate().getStateView().setRetryListener(() -> loadFirstPage());
        getViewDelegate().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadFirstPage();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadNextPage();
            }
        });
        loadFirstPage();
    }
}
