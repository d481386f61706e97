/*
 * Shows a paged list of books, requesting 10 rows at a time through
 * TaskDataPresenter.fetchTaskList and adding each FeedbackListResponse page to the delegate's
 * adapter. initData registers with the event bus, connects retry, pull-to-refresh and load-more to
 * refresh or loadMore, and sends the first request. pageIndex and hasMore are the shared paging
 * state. refresh resets pageIndex to 1, loadMore advances it only while hasMore is true, and
 * onDataLoaded sets hasMore from the response's paging flags. Tapping a row opens
 * AccompanyPlanListActivity for that book, and an event with code 301 reloads from page one.
 */
package com.module.withread.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.withread.R;

import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.base.util.state.DefaultEmptyState;
import app.base.core.util.state.retry.RetryListener;
import app.data.bean.BookBean;
import app.api.response.FeedbackListResponse;
import app.classes.TaskDataPresenter;
import accompany.ui.AccompanyHistoryBooksActivity2;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 伴读历史记录书籍列表
 */
@Route(path = "/module_with_read/activity/AccompanyHistoryBooksActivity")
public class AccompanyHistoryBooksActivity extends ActivityPresenter<TaskDataPresenter, AccompanyHistoryBooksActivity2> {

    /**
     * The page number last requested. refresh resets it to 1 and loadMore increments it before
     * each follow-up request.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;
    /**
     * Comes only from the isLastPage flag of the latest non-empty response. It is false until
     * then, so a load-more before the first page arrives only reports no more data.
     */
    private boolean hasMore = false;

    /**
     * The anonymous listeners in initData reach the private refresh and loadMore through these
     * static helpers.
     */
    public static void refreshAction(AccompanyHistoryBooksActivity owner) {
        owner.refresh();
    }

    public static void loadMoreAction(AccompanyHistoryBooksActivity owner) {
        owner.loadMore();
    }

    /**
     * When the last response was the final page, no request is sent and the refresh layout gets
     * finishLoadMoreWithNoMoreData() instead.
     */
    private void loadMore() {
        if (hasMore) {
            // The increment happens before the request. After page 1 reports more data, the next
            // call asks for page 2 with a size of 10.
            pageIndex += 1;
            getPresenter().fetchTaskList(pageIndex, pageSize);
        } else {
            getDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccompanyHistoryBooksActivity.class));
    }

    /**
     * The adapter is not cleared here. Old rows stay on screen until a response flagged
     * isFirstPage arrives and onDataLoaded clears them.
     */
    private void refresh() {
        pageIndex = 1;
        getPresenter().fetchTaskList(pageIndex, pageSize);
    }

    @Override
    public Class<TaskDataPresenter> getPresenterClass() {
        return TaskDataPresenter.class;
    }

    @Override
    public Class<AccompanyHistoryBooksActivity2> getModelClass() {
        return AccompanyHistoryBooksActivity2.class;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Registering is required for onMessageEvent to receive events. It is undone in onDestroy.
        EventBusHelper.getDefault().register(this);

        getDelegate().getStateView().setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                refreshAction(AccompanyHistoryBooksActivity.this);
            }
        });

        getDelegate().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshAction(AccompanyHistoryBooksActivity.this);
            }
        });

        getDelegate().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreAction(AccompanyHistoryBooksActivity.this);
            }
        });

        getDelegate().getAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int position) {
                super.onItemClick(viewHolder, position);
                // The position indexes the same adapter whose rows were filled by onDataLoaded, so
                // the book passed on is the tapped row's item.
                BookBean book = getDelegate().getAdapter().getItem(position);
                AccompanyPlanListActivity.start(AccompanyHistoryBooksActivity.this, book);
            }
        });

        registerClickViews(new int[]{R.id.iv_title_back});
        // The first load is sent only after every listener is set, so its result and any retry are
        // handled.
        refresh();
    }

    @Override
    public void onLoadFailed(Throwable e) {
        super.onLoadFailed(e);
        // Both animations are stopped because the failed request may have been either a refresh or
        // a load-more. The error view's retry listener then calls refresh.
        getDelegate().getRefreshLayout().finishRefresh();
        getDelegate().getRefreshLayout().finishLoadMore();
        getDelegate().getStateView().showError(e);
    }

    @Override
    public <T> void onDataLoaded(T data) {
        if (data instanceof FeedbackListResponse) {
            FeedbackListResponse response = (FeedbackListResponse) data;
            // A missing or empty list on any page goes to the empty branch below. That includes a
            // later page, which replaces the list with the empty state.
            if (response.data != null && response.data.list != null && response.data.list.size() > 0) {
                // Clearing only on the first page lets a refresh replace the rows while load-more
                // pages append to them.
                if (response.data.paging.isFirstPage) {
                    getDelegate().getAdapter().clear();
                }
                getDelegate().getAdapter().addData(response.data.list);

                // For example, isLastPage false gives hasMore true, so finishLoadMore keeps the
                // footer able to trigger the next page. Otherwise the footer is marked as having
                // no more data.
                hasMore = !response.data.paging.isLastPage;
                if (hasMore) {
                    getDelegate().getRefreshLayout().finishLoadMore();
                } else {
                    getDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                }
                getDelegate().getRefreshLayout().finishRefresh();
                getDelegate().getStateView().showContent();
            } else {
                getDelegate().getRefreshLayout().finishRefresh();
                getDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                getDelegate().getStateView().showError(new DefaultEmptyState());
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_title_back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(EventHolder event) {
        // Only code 301 is handled. The payload is not read, and the list restarts from page 1.
        if (event.code == 301) {
            refresh();
        }
    }

    @Override
    public FragmentActivity getActivity() {
        // The base presenter uses this activity as its FragmentActivity.
        return AccompanyHistoryBooksActivity.this;
    }

}
