/*
 * Shows a paged list of answers for one class read task, taken from the ClassReadTask passed in
 * the arguments. initView reads the task and wires retry and pull-to-refresh to loadFirstPage and
 * load-more to loadNextPage. It then asks the presenter for page 1 with 10 rows. onDataLoaded
 * appends each page, clears the rows on a first page, and sets hasMore from the server's
 * isLastPage flag. onError steps pageIndex back so the next load-more asks for the same page
 * again; pageIndex and hasMore are the state these paths share.
 */
package com.module.withread.presenter.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.core.util.ToastUtils;
import app.base.util.state.DefaultEmptyState;
import app.base.core.util.state.retry.RetryListener;
import reading.task.model.ClassReadTask;
import app.api.response.FriendListResponse;
import app.classes.GradePresenter;
import app.withread.activity.AccuracyRateFragment2;
import com.app.base.frame.mvp.presenter.FragmentPresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class AccuracyRateFragment extends FragmentPresenter<GradePresenter, AccuracyRateFragment2> {
    private ClassReadTask taskData;

    /**
     * pageIndex is 1-based and holds the last page requested, not the last one received, because
     * it moves before the response arrives.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;
    /**
     * Starts false, so a load-more before any response only ends the footer and sends nothing.
     */
    private boolean hasMore = false;

    /**
     * Resets the page number without clearing the adapter; old rows stay until a response marked
     * isFirstPage clears them.
     */
    private void loadFirstPage() {
        pageIndex = 1;
        getPresenter().loadAnswerList(taskData.companyReadTaskId, taskData.checkpointsId, pageIndex, pageSize);
    }

    private void loadNextPage() {
        // With no more pages, the footer is put in the no-more-data state at once and no request
        // is sent.
        if (hasMore) {
            pageIndex++;
            getPresenter().loadAnswerList(taskData.companyReadTaskId, taskData.checkpointsId, pageIndex, pageSize);
        } else {
            getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * initView reads the task back from the "DATA" argument, so the fragment must be created
     * through this method for taskData to be set.
     */
    public static AccuracyRateFragment newInstance(ClassReadTask data) {
        AccuracyRateFragment fragment = new AccuracyRateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public <T> void onDataLoaded(T data) {
        // Any other result type reaching this callback is ignored.
        if (data instanceof FriendListResponse) {
            FriendListResponse res = (FriendListResponse) data;
            if (res.data.list != null) {
                // An empty list ends paging. On the first page it replaces the whole view with the
                // empty state; on a later page the loaded rows stay.
                if (res.data.list.size() == 0) {
                    hasMore = false;
                    getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                    getViewDelegate().getRefreshLayout().finishRefresh();
                    if (pageIndex == 1) {
                        getViewDelegate().getAdapter().clear();
                        getViewDelegate().getStateView().showError(new DefaultEmptyState());
                    }
                    return;
                }

                // The server's isFirstPage flag, not pageIndex, decides whether the old rows are
                // dropped before the new ones are added.
                if (res.data.paging.isFirstPage) {
                    getViewDelegate().getAdapter().clear();
                }
                getViewDelegate().getAdapter().addAll(res.data.list);

                // Example: if page 2 arrives with isLastPage false, hasMore becomes true and the
                // next load-more asks for page 3.
                hasMore = !res.data.paging.isLastPage;
                if (hasMore) {
                    getViewDelegate().getRefreshLayout().finishLoadMore();
                } else {
                    getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                }
                getViewDelegate().getRefreshLayout().finishRefresh();

                getViewDelegate().getStateView().showContent();
            } else {
                // A null list is treated as bad data: both spinners stop and a toast is shown,
                // while hasMore and the rows stay as they were.
                getViewDelegate().getRefreshLayout().finishLoadMore();
                getViewDelegate().getRefreshLayout().finishRefresh();
                ToastUtils.getInstance().show("数据问题");
            }
        }
    }

    @Override
    public Class<GradePresenter> getPresenterClass() {
        return GradePresenter.class;
    }

    @Override
    public Class<AccuracyRateFragment2> getModelClass() {
        return AccuracyRateFragment2.class;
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
        // Undoes the increment from loadNextPage so the failed page is asked for again, and page 1
        // never drops below 1. Example: a failure while loading page 3 leaves pageIndex at 2, so
        // the next load-more requests 3 again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // The error view covers the whole list even when earlier pages were loaded; retry restarts
        // from page 1.
        getViewDelegate().getStateView().showError(err);
    }
}
