/*
 * Lists the checkpoints of one book's reading task, using the BookBean passed in under "DATA".
 * Pages of 10 are requested through fetchPagedBooks with plan.companyReadTaskId, and
 * CommentListResponse2 results fill the plan adapter. Tapping a checkpoint opens the final or the
 * normal checkpoint screen, chosen by isFinalCheckpoint. The poster button opens
 * QuoteShareActivity for the same task. An event with code 301 carries a CheckpointProgress: when
 * that progress is final, the poster entry is shown, and the list reloads from page one in every
 * case. A failed load rolls pageIndex back so the same page can be requested again.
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

import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.base.util.state.DefaultEmptyState;
import app.base.core.util.state.retry.RetryListener;
import app.data.bean.BookBean;
import app.data.bean.CheckpointBean;
import app.data.bean.CheckpointProgress;
import app.api.response.CommentListResponse2;
import app.classes.TaskDataPresenter;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 伴读书籍任务列表
 */
public class AccompanyPlanListActivity extends ActivityPresenter<TaskDataPresenter, accompany.ui.AccompanyPlanListActivity> {

    /**
     * Read from the intent in initData. bindPlan, every page request and the poster button all
     * dereference it.
     */
    private BookBean plan;
    private int pageIndex = 1;
    private final int pageSize = 10;
    /**
     * This is set from the isLastPage flag of the latest non-empty page. It gates whether loadMore
     * sends a request.
     */
    private boolean hasMore = false;

    public static void refreshAction(AccompanyPlanListActivity owner) {
        owner.refresh();
    }

    public static void loadMoreAction(AccompanyPlanListActivity owner) {
        owner.loadMore();
    }

    private void loadMore() {
        if (hasMore) {
            pageIndex += 1;
            // Each page is keyed by the task id from plan, not by the book itself.
            getPresenter().fetchPagedBooks(plan.companyReadTaskId, pageIndex, pageSize);
        } else {
            getDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * The bean goes under "DATA", which initData casts back to BookBean.
     */
    public static void start(Context context, BookBean obj) {
        Intent intent = new Intent(context, AccompanyPlanListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", obj);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void refresh() {
        pageIndex = 1;
        getPresenter().fetchPagedBooks(plan.companyReadTaskId, pageIndex, pageSize);
    }

    @Override
    public Class<TaskDataPresenter> getPresenterClass() {
        return TaskDataPresenter.class;
    }

    @Override
    public Class<accompany.ui.AccompanyPlanListActivity> getModelClass() {
        return accompany.ui.AccompanyPlanListActivity.class;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Registered before anything else so 301 events are received while the screen exists. It
        // is unregistered in onDestroy.
        EventBusHelper.getDefault().register(this);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // plan must be set here before bindPlan and refresh below, both of which dereference it.
        plan = (BookBean) bundle.getSerializable("DATA");

        getDelegate().getStateView().setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                refreshAction(AccompanyPlanListActivity.this);
            }
        });

        getDelegate().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshAction(AccompanyPlanListActivity.this);
            }
        });

        getDelegate().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreAction(AccompanyPlanListActivity.this);
            }
        });

        getDelegate().getPlanAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int position) {
                super.onItemClick(viewHolder, position);
                CheckpointBean obj = getDelegate().getPlanAdapter().getItem(position);
                // Final checkpoints and ordinary ones open different screens, each passed the
                // tapped CheckpointBean.
                if (obj.isFinalCheckpoint()) {
                    FinalCheckPointInfoActivity.startFromCheckPoint(AccompanyPlanListActivity.this, obj);
                } else {
                    NormalCheckPointInfoActivity.startFromCheckPoint(AccompanyPlanListActivity.this, obj);
                }
            }
        });

        registerClickViews(new int[]{R.id.iv_title_back, R.id.ll_get_poster});
        // The book header is bound before the first page request is sent.
        getDelegate().bindPlan(plan);
        refresh();
    }

    @Override
    public void onLoadFailed(Throwable e) {
        super.onLoadFailed(e);
        // This undoes the increment made by a failed load-more. For example, if page 3 fails,
        // pageIndex returns to 2 and the next load-more asks for page 3 again. It never drops
        // below 1.
        if (pageIndex > 1) {
            pageIndex -= 1;
        }
        getDelegate().getRefreshLayout().finishRefresh();
        getDelegate().getRefreshLayout().finishLoadMore();
        // Errors go to the delegate's own showError rather than to a state view.
        getDelegate().showError(e);
    }

    @Override
    public <T> void onDataLoaded(T result) {
        if (result instanceof CommentListResponse2) {
            CommentListResponse2 response = (CommentListResponse2) result;
            if (response.data != null && response.data.list != null && response.data.list.size() > 0) {
                if (response.data.paging.isFirstPage) {
                    getDelegate().getPlanAdapter().clear();
                }
                getDelegate().getPlanAdapter().addData(response.data.list);

                hasMore = !response.data.paging.isLastPage;
                if (hasMore) {
                    getDelegate().getRefreshLayout().finishLoadMore();
                } else {
                    getDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                }
                getDelegate().getRefreshLayout().finishRefresh();
                // After a non-empty page the delegate's showError is called with null, where the
                // other lists call showContent.
                getDelegate().showError(null);
            } else {
                getDelegate().getRefreshLayout().finishRefresh();
                getDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                // An empty or missing list on any page switches the delegate to an empty state.
                getDelegate().showError(new DefaultEmptyState());
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_title_back) {
            finish();
        } else if (id == R.id.ll_get_poster) {
            QuoteShareActivity.start(AccompanyPlanListActivity.this, plan.companyReadTaskId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(EventHolder event) {
        if (event.code == 301) {
            // The cast expects every code-301 payload to be a CheckpointProgress. Any other type
            // throws here, and a null payload fails at isFinal.
            CheckpointProgress progress = (CheckpointProgress) event.payload;
            if (progress.isFinal()) {
                // The poster entry is only turned on here. Nothing shown here turns it back off.
                getDelegate().setPosterVisible(true);
            }
            // The list reloads for every code-301 event, whether or not the progress is final.
            refresh();
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return AccompanyPlanListActivity.this;
    }
}
