/*
 * Shows a paged list of reading records for one class read task, taken from the ClassReadTask
 * argument. initView wires retry and pull-to-refresh to loadFirstPage and load-more to
 * loadNextPage. It then requests page 1 of 10 rows through the presenter's createAnswer, using the
 * task, book and class ids. onDataLoaded clears the list on a first page, appends the rows, and
 * sets hasMore from isLastPage. loadNextPage checks hasMore before it asks for the next page.
 */
package com.module.withread.presenter.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.CollectionUtils;
import app.base.core.util.state.retry.RetryListener;
import reading.task.model.ClassReadTask;
import app.api.response.PagedReadingResponse;
import app.classes.GradePresenter;
import app.withread.activity.ReadActionsFragment2;
import com.app.base.frame.mvp.presenter.FragmentPresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class ReadActionsFragment extends FragmentPresenter<GradePresenter, ReadActionsFragment2> {
    private ClassReadTask taskData;

    /**
     * The page number last requested, starting at 1; it moves before the response arrives.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * False until a response reports more pages, so a load-more before the first response only
     * ends the footer.
     */
    private boolean hasMore = false;

    /**
     * Resets the page number without clearing the adapter; old rows stay until a response marked
     * isFirstPage arrives.
     */
    private void loadFirstPage() {
        pageIndex = 1;
        getPresenter().createAnswer(taskData.companyReadTaskId, taskData.bookInfoId, taskData.classId, pageIndex, pageSize);
    }

    /**
     * Example: after page 1 reports isLastPage false, this asks for page 2. Once isLastPage is
     * true, the footer shows no more data and no request is sent.
     */
    private void loadNextPage() {
        if (hasMore) {
            pageIndex++;
            getPresenter().createAnswer(taskData.companyReadTaskId, taskData.bookInfoId, taskData.classId, pageIndex, pageSize);
        } else {
            getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    public static ReadActionsFragment newInstance(ClassReadTask data) {
        ReadActionsFragment fragment = new ReadActionsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public <T> void onDataLoaded(T data) {
        if (data instanceof PagedReadingResponse) {
            PagedReadingResponse res = (PagedReadingResponse) data;
            // A null body or an empty list, on any page, replaces the whole view with the empty
            // state, even if earlier pages were loaded; hasMore keeps its old value.
            if (res.data == null || CollectionUtils.isNullOrEmpty(res.data.list)) {
                getViewDelegate().getRefreshLayout().finishLoadMore();
                getViewDelegate().getRefreshLayout().finishRefresh();
                getViewDelegate().getStateView().showEmpty();
                return;
            }

            // The server's isFirstPage flag, not pageIndex, decides whether the old rows are
            // dropped.
            if (res.data.paging.isFirstPage) {
                getViewDelegate().getAdapter().clear();
            }
            getViewDelegate().getAdapter().addAll(res.data.list);
            getViewDelegate().getRefreshLayout().finishRefresh();

            // Example: a response with isLastPage true sets hasMore to false, so the next
            // load-more only ends the footer.
            hasMore = !res.data.paging.isLastPage;
            if (hasMore) {
                getViewDelegate().getRefreshLayout().finishLoadMore();
            } else {
                getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
            }

            getViewDelegate().getStateView().showContent();
        }
    }

    @Override
    public Class<GradePresenter> getPresenterClass() {
        return GradePresenter.class;
    }

    @Override
    public Class<ReadActionsFragment2> getModelClass() {
        return ReadActionsFragment2.class;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        if (taskData == null) {
            taskData = (ClassReadTask) getArguments().getSerializable("DATA");
        }

        getViewDelegate().getStateView().setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                loadFirstPage();
            }
        });
        getViewDelegate().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadFirstPage();
            }
        });
        getViewDelegate().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
        getViewDelegate().getStateView().showLoading();

        if (taskData == null) {
            taskData = (ClassReadTask) getArguments().getSerializable("DATA");
        }

        getViewDelegate().getStateView().showLoading();
        loadFirstPage();
    }

    @Override
    public void onError(Throwable err) {
        super.onError(err);
        // The error view covers the list; its retry restarts from page 1 through loadFirstPage.
        getViewDelegate().getStateView().showError(err);
    }
}
