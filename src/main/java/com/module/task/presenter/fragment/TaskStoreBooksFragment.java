/*
 * Pages through the "bookStore" task books 15 at a time in a pull-to-refresh list, and reports a
 * picked row to the host activity. onViewInit sets up the refresh listener, row clicks and retry,
 * shows loading and requests page 1. Pull-down clears the adapter and restarts at page 1, and
 * pull-up calls loadNextPage. Replies arrive in onResult, which fills the view and stores
 * isLastPage in reachedEnd to gate later pull-ups.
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
import app.task.view.list.StoreBooksFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class TaskStoreBooksFragment extends FragmentPresenter<TaskPresenter, StoreBooksFragment> {

    private final int pageSize = 15;
    /**
     * Starts at 1 and only grows, so onResult's page <= 1 test matches the first page alone.
     */
    private int page;
    private boolean reachedEnd;
    private TaskAddBookActivity activity;

    private void retryLoad() {
        viewDelegate().getStateView().showLoading();
        loadFirstPage();
    }

    /**
     * After the last page has arrived, this only tells the footer there is no more data, and
     * load-more stops firing.
     */
    private void loadNextPage() {
        if (reachedEnd) {
            viewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();// 设置数据全部加载完毕后, 调用此方法, 加载更多事件将不再触发
        } else {
            // For example, page goes from 1 to 2 and the presenter is asked for page 2 with size
            // 15.
            page++;
            presenter().loadTaskBooks("bookStore", page, pageSize);
        }
    }

    /**
     * Private here, and this fragment has no refresh(). The host's refreshCurrentFragment skips
     * this tab, so a reload comes only from pull-down, retry or setup.
     */
    private void loadFirstPage() {
        page = 1;
        reachedEnd = false;
        presenter().loadTaskBooks("bookStore", page, pageSize);
    }

    @Override
    public <T> void onResult(T value) {
        if (value instanceof TaskPresenter.TaskBookPage) {
            TaskPresenter.TaskBookPage bookPage = (TaskPresenter.TaskBookPage) value;
            // A null or empty first page shows the empty state; a later empty page only ends the
            // load-more. isLastPage still updates reachedEnd either way.
            if (bookPage.books != null && bookPage.books.size() > 0) {
                viewDelegate().onDataLoaded(bookPage);
            } else if (page <= 1) {
                viewDelegate().getStateView().showEmpty();
            } else {
                viewDelegate().getRefreshLayout().finishLoadMore();
            }
            // Set after the view update, so a pull-up that happens after this reply sees the
            // server's verdict.
            reachedEnd = bookPage.isLastPage;
        }
    }

    @Override
    public Class<TaskPresenter> getPresenterClass() {
        return TaskPresenter.class;
    }

    @Override
    public Class<StoreBooksFragment> getViewClass() {
        return StoreBooksFragment.class;
    }

    @Override
    public void onViewInit(View rootView, @Nullable Bundle savedInstanceState) {
        // A host that is not a TaskAddBookActivity makes this cast throw ClassCastException. The
        // reference receives the picked book.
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
        viewDelegate().getAdapter().setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseViewHolder holder, int position, View child) {
                if (child.getId() == R.id.btn_submit) {
                    // Only the row's submit button selects, handing the adapter item at that
                    // position to the activity.
                    activity.onBookSelected(viewDelegate().getAdapter().getItem(position));
                }
            }
        });
        viewDelegate().getStateView().setRetryListener(() -> retryLoad());
        reachedEnd = false;
        page = 1;
        viewDelegate().getStateView().showLoading();
        loadFirstPage();
    }
}
