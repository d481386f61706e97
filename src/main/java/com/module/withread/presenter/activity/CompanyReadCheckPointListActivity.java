/*
 * Lists, page by page, the checkpoints of one reading task passed in through start, and opens a
 * detail screen for a tapped checkpoint. init reads the task, connects refresh, load-more, retry
 * and item clicks to the view delegate, then loads page 1. The model's VideoListResponse replies
 * come back through onDataReceived, which fills the adapter and updates the paging state.
 * pageIndex and canLoadMore are shared by loadFirstPage, loadMore and that handler, and every
 * request carries the task's id and classId.
 */
package com.module.withread.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.withread.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.base.core.util.ToastUtils;
import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.base.util.state.DefaultEmptyState;
import app.base.core.util.state.retry.RetryListener;
import reading.task.model.ClassReadTask;
import reading.task.model.ReadTaskSummary;
import app.api.response.VideoListResponse;
import app.classes.GradePresenter;
import app.withread.activity.AccompanyReadCheckPointActivity;

public class CompanyReadCheckPointListActivity extends ActivityPresenter<GradePresenter, AccompanyReadCheckPointActivity> {
    /**
     * 1-based page of the latest request; loadFirstPage resets it and loadMore raises it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Only a reply sets this: true while isLastPage is false, and false after an empty later page.
     * Until the first non-empty reply, a load-more only closes the footer.
     */
    private boolean canLoadMore = false;


    @Override
    public Class<GradePresenter> getModelClass() {
        return GradePresenter.class;
    }

    @Override
    public Class<AccompanyReadCheckPointActivity> getViewClass() {
        return AccompanyReadCheckPointActivity.class;
    }

    /**
     * Task taken from the launching Intent; every page load reads its id and classId, so it must
     * be set before any request.
     */
    private ReadTaskSummary readTask;

    @Override
    public void init(Bundle savedInstanceState) {
        // getExtras() is used directly, so this screen relies on being launched through start,
        // which always adds the bundle.
        readTask = (ReadTaskSummary) getIntent().getExtras().getSerializable("DATA");
        // Without a task, the screen shows a toast and closes, returning before any listener is
        // set or any page is requested.
        if (readTask == null) {
            ToastUtils.getInstance().show("传递数据有问题了");
            finish();
            return;
        }
        getViewDelegate().getStateView().setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                CompanyReadCheckPointListActivity.onRefresh(CompanyReadCheckPointListActivity.this);
            }
        });
        getViewDelegate().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                CompanyReadCheckPointListActivity.onRefresh(CompanyReadCheckPointListActivity.this);
            }
        });
        getViewDelegate().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                CompanyReadCheckPointListActivity.onLoadMore(CompanyReadCheckPointListActivity.this);
            }
        });
        getViewDelegate().getAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int position) {
                super.onItemClick(viewHolder, position);
                ClassReadTask book = getViewDelegate().getAdapter().getItem(position);
                // The tapped item gets the parent task's id, classId and className written onto it
                // before it is passed on; the detail screen uses className as its title.
                book.companyReadTaskId = getReadTask(CompanyReadCheckPointListActivity.this).id;
                book.classId = getReadTask(CompanyReadCheckPointListActivity.this).classId;
                book.className = getReadTask(CompanyReadCheckPointListActivity.this).className;
                CompanyReadDataInfoActivity.start(CompanyReadCheckPointListActivity.this, book);
            }
        });

        addClickListeners(new int[]{R.id.iv_title_back});
        loadFirstPage();
    }


    @Override
    public <T> void onDataReceived(T data) {
        if (data instanceof VideoListResponse) {
            VideoListResponse response = (VideoListResponse) data;
            if (response.data.list != null) {
                // On page 1 an empty list shows the empty state; on a later page it marks the end
                // and stops further load-more.
                if (response.data.list.size() == 0) {
                    getViewDelegate().getRefreshLayout().finishRefresh();
                    if (pageIndex == 1) {
                        getViewDelegate().getStateView().showError(new DefaultEmptyState());
                    } else {
                        canLoadMore = false;
                        getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // Only the first-page reply clears the adapter, so a refresh replaces the list
                    // and later pages are appended.
                    if (response.data.paging.isFirstPage) {
                        getViewDelegate().getAdapter().clear();
                    }
                    getViewDelegate().getAdapter().addData(response.data.list);


                    // Example: a page-2 reply with isLastPage true sets canLoadMore false, so the
                    // footer shows no more data and the next pull does not request page 3.
                    canLoadMore = !response.data.paging.isLastPage;
                    if (canLoadMore) {
                        getViewDelegate().getRefreshLayout().finishLoadMore();
                    } else {
                        getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                    }
                    getViewDelegate().getRefreshLayout().finishRefresh();


                    getViewDelegate().getStateView().showContent();
                }
            }
        }
    }

    private static void onRefresh(CompanyReadCheckPointListActivity activity) {
        activity.loadFirstPage();
    }

    private static void onLoadMore(CompanyReadCheckPointListActivity activity) {
        activity.loadMore();
    }

    private void loadMore() {
        // The page number is raised before the request. Once the last page has arrived, only finishLoadMoreWithNoMoreData()
        // is called.
        if (canLoadMore) {
            pageIndex++;
            getModel().loadSubjectReaded(readTask.id, readTask.classId, pageIndex, pageSize);
        } else {
            getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }


    /**
     * Stores the task as a Serializable under "DATA", the key init reads back.
     */
    public static void start(Context activity, ReadTaskSummary readTask) {
        Intent intent = new Intent(activity, CompanyReadCheckPointListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", readTask);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private static ReadTaskSummary getReadTask(CompanyReadCheckPointListActivity companyReadCheckPointActivity) {
        return companyReadCheckPointActivity.readTask;
    }

    private void loadFirstPage() {
        // canLoadMore is left unchanged here; the reply's paging sets it again.
        pageIndex = 1;
        getModel().loadSubjectReaded(readTask.id, readTask.classId, pageIndex, pageSize);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.iv_title_back) {
            finish();
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
