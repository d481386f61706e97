/*
 * Lists the "localLibrary" task books 15 per page in a pull-to-refresh list, and hands a picked
 * row or an upload request to the host activity. Setup in onViewInit shows the loading state and
 * asks for page 1. A pull-down or refresh() empties the adapter and reloads page 1, while a
 * pull-up goes through loadNextPage. onResult feeds each TaskBookPage to the view and copies its
 * isLastPage into reachedEnd, so the next pull-up either fetches more or closes the footer for
 * good.
 */
package com.module.task.presenter.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.FragmentPresenter;
import com.module.task.R;
import com.module.task.presenter.activity.TaskAddBookActivity;

import core.base.frame.ui.adapter.listener.OnItemChildClickListener;
import app.task.TaskPresenter;
import app.task.view.list.LocalBooksFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class TaskLocalBooksFragment extends FragmentPresenter<TaskPresenter, LocalBooksFragment> {

    private final int pageSize = 15;
    /**
     * Counts up from 1 as pages are requested. onResult relies on it to tell a first-page reply
     * from a later one.
     */
    private int page;
    /**
     * Once the server marks a page as last, this stays true until loadFirstPage resets it.
     */
    private boolean reachedEnd;
    private TaskAddBookActivity activity;

    private void retryLoad() {
        viewDelegate().getStateView().showLoading();
        loadFirstPage();
    }

    private void loadNextPage() {
        if (reachedEnd) {
            viewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();// 设置数据全部加载完毕后, 调用此方法, 加载更多事件将不再触发
        } else {
            // With pages 1 and 2 loaded, a pull-up raises page to 3 and requests page 3 with size
            // 15.
            page++;
            presenter().loadTaskBooks("localLibrary", page, pageSize);
        }
    }

    public void loadFirstPage() {
        page = 1;
        reachedEnd = false;
        presenter().loadTaskBooks("localLibrary", page, pageSize);
    }

    /**
     * Reached from the host view while this tab is showing. Without the clear, the fresh first
     * page would be added below the stale rows.
     */
    public void refresh() {
        viewDelegate().getAdapter().clear();
        loadFirstPage();
    }

    @Override
    public <T> void onResult(T value) {
        if (value instanceof TaskPresenter.TaskBookPage) {
            TaskPresenter.TaskBookPage bookPage = (TaskPresenter.TaskBookPage) value;
            // A null or empty list on the first page shows the empty state instead of a page; on a
            // later page it only ends the load-more. isLastPage still updates reachedEnd either way.
            if (bookPage.books != null && bookPage.books.size() > 0) {
                viewDelegate().onDataLoaded(bookPage);
            } else if (page == 1) {
                viewDelegate().getStateView().showEmpty();
            } else {
                viewDelegate().getRefreshLayout().finishLoadMore();
            }
            // Taken from the reply itself rather than from the row count, so a full page of 15 can
            // still end the paging.
            reachedEnd = bookPage.isLastPage;
        }
    }

    @Override
    public Class<TaskPresenter> getPresenterClass() {
        return TaskPresenter.class;
    }

    @Override
    public Class<LocalBooksFragment> getViewClass() {
        return LocalBooksFragment.class;
    }

    @Override
    public void onViewInit(View rootView, @Nullable Bundle savedInstanceState) {
        // The host must be a TaskAddBookActivity, or this cast throws ClassCastException. The
        // reference is later used for picks and uploads.
        activity = (TaskAddBookActivity) getActivity();
        viewDelegate().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // 下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                viewDelegate().getAdapter().clear();
                loadFirstPage();
            }

            // 上拉加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
        bindClickIds(new int[] {R.id.btn_upload});
        viewDelegate().getAdapter().setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseViewHolder holder, int position, View child) {
                if (child.getId() == R.id.btn_submit) {
                    // Clicks on other children of a row are ignored, and the submit button passes
                    // the item at that adapter position to the activity.
                    activity.onBookSelected(viewDelegate().getAdapter().getItem(position));
                }
            }
        });
        viewDelegate().getStateView().setRetryListener(() -> retryLoad());
        reachedEnd = false;
        page = 1;
        // The loading state stays up until onResult replaces it with data or the empty view.
        viewDelegate().getStateView().showLoading();
        loadFirstPage();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Passes 0 to openBookUpload, while the local articles tab passes 1.
        if (view.getId() == R.id.btn_upload) {
            // 跳转到书籍上传页面
            activity.openBookUpload(0);
        }
    }
}
