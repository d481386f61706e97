/*
 * Shows per-student reading statistics for one class read task as a single table: a header row
 * built here, followed by the rows from the server. initView reads the task and wires retry,
 * refresh and load-more. It then calls the presenter's login with the task, checkpoint, class and
 * book ids. onDataLoaded replaces the adapter contents on each response and always sets hasMore to
 * false, so a load-more after a successful load only ends the footer. An empty list shows the
 * empty state, while a missing one shows a toast.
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
import reading.task.model.UserReadStats;
import app.api.response.PagedClassResponse;
import app.classes.GradePresenter;
import app.withread.activity.ReadDetailsFragment2;
import com.app.base.frame.mvp.presenter.FragmentPresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ReadDetailsFragment extends FragmentPresenter<GradePresenter, ReadDetailsFragment2> {
    private ClassReadTask taskData;

    /**
     * pageIndex moves in the load methods, but the presenter call receives only the four ids.
     */
    private int pageIndex = 1;
    private int pageSize = 25;
    private boolean hasMore = false;

    private void loadFirstPage() {
        pageIndex = 1;
        // Requests the whole table for the task, checkpoint, class and book.
        getPresenter().login(taskData.companyReadTaskId, taskData.checkpointsId, taskData.classId, taskData.bookInfoId);
    }

    private void loadNextPage() {
        // hasMore is only ever false here, since onDataLoaded sets it only to false and it starts
        // false, so this branch just ends the footer.
        if (hasMore) {
            pageIndex++;
            getPresenter().login(taskData.companyReadTaskId, taskData.checkpointsId, taskData.classId, taskData.bookInfoId);
        } else {
            getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    public static ReadDetailsFragment newInstance(ClassReadTask data) {
        ReadDetailsFragment fragment = new ReadDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public <T> void onDataLoaded(T data) {
        if (data instanceof PagedClassResponse) {
            PagedClassResponse res = (PagedClassResponse) data;
            // A missing body or list is treated as bad data: both spinners stop and a toast
            // appears, while the rows and the state view stay as they were.
            if (res.data != null && res.data.list != null) {
                // An empty list shows the empty state, leaving any earlier rows in the adapter
                // beneath it.
                if (res.data.list.size() == 0) {
                    getViewDelegate().getRefreshLayout().finishLoadMore();
                    getViewDelegate().getRefreshLayout().finishRefresh();
                    getViewDelegate().getStateView().showError(new DefaultEmptyState());
                    return;
                }

                // the first row holds the column titles
                List<UserReadStats> tmp = new ArrayList<>();
                // The header is a UserReadStats whose text fields carry the column labels, so it
                // fits in the same list type as the data rows.
                UserReadStats head = new UserReadStats();
                head.fullName = "姓名";
                head.readWords = "阅读字数";
                head.readTimes = "阅读时长";
                head.readSpeed = "阅读速度";
                tmp.add(head);
                tmp.addAll(res.data.list);

                // The list is cleared every time, so each response replaces the table rather than
                // adding to it. Example: 30 students arrive as 31 rows, header included.
                getViewDelegate().getAdapter().clear();
                getViewDelegate().getAdapter().addAll(tmp);

                hasMore = false;
                getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                getViewDelegate().getRefreshLayout().finishRefresh();

                getViewDelegate().getStateView().showContent();
            } else {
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
    public Class<ReadDetailsFragment2> getModelClass() {
        return ReadDetailsFragment2.class;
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
        // The error view covers the table; its retry calls loadFirstPage again.
        getViewDelegate().getStateView().showError(err);
    }
}
