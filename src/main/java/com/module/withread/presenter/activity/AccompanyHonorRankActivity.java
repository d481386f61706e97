/*
 * Shows the honor ranking for one checkpoint task, which arrives as a serialized
 * CheckpointDetailBean under the "DATA" extra. Every fetchRecords request uses that bean's
 * companyReadTaskId and id, with pages of 20. A first page is handed whole to bindRankList, and
 * later pages append their list to the rank adapter. When a first page holds more than three
 * entries, submitTask is also sent with the current user's id. A SummaryInfoResponse result is
 * bound as the user's own rank. pageIndex and hasMore follow the same refresh and load-more rules
 * as the other paged lists here.
 */
package com.module.withread.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.withread.R;

import app.log.LogUtils;
import app.base.core.util.state.retry.RetryListener;
import app.data.bean.CheckpointDetailBean;
import app.api.response.SummaryInfoResponse;
import app.api.response.SummaryResponse;
import app.config.UserSession;
import app.classes.TaskDataPresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 荣誉榜
 */
public class AccompanyHonorRankActivity extends ActivityPresenter<TaskDataPresenter, accompany.ui.AccompanyHonorRankActivity> {

    /**
     * This is set in initData before the first refresh. Every fetch dereferences it, so the screen
     * depends on being opened through start with a non-null bean.
     */
    private CheckpointDetailBean rankTask;
    private final int pageSize = 20;
    private int pageIndex = 1;
    /**
     * This is set from the isLastPage flag of the latest non-empty SummaryResponse. While it is
     * false, loadMore sends nothing.
     */
    private boolean hasMore = false;

    public static void refreshAction(AccompanyHonorRankActivity owner) {
        owner.refresh();
    }

    public static void loadMoreAction(AccompanyHonorRankActivity owner) {
        owner.loadMore();
    }

    /**
     * With hasMore true after page 1, this asks for page 2 of 20 records for the same task and
     * checkpoint ids.
     */
    private void loadMore() {
        if (hasMore) {
            pageIndex += 1;
            getPresenter().fetchRecords(rankTask.companyReadTaskId, rankTask.id, pageIndex, pageSize);
        } else {
            getDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }

    }

    public static void start(Context context, CheckpointDetailBean rankTask) {
        Intent intent = new Intent(context, AccompanyHonorRankActivity.class);
        Bundle bundle = new Bundle();
        // The bean is stored under "DATA", the key initData reads back. putSerializable requires
        // it to be Serializable.
        bundle.putSerializable("DATA", rankTask);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void refresh() {
        pageIndex = 1;
        // The loading state is shown only on refresh. Load-more requests leave the current list
        // visible.
        getDelegate().getStateView().showLoading();
        getPresenter().fetchRecords(rankTask.companyReadTaskId, rankTask.id, pageIndex, pageSize);
    }

    @Override
    public Class<TaskDataPresenter> getPresenterClass() {
        return TaskDataPresenter.class;
    }

    @Override
    public Class<accompany.ui.AccompanyHonorRankActivity> getModelClass() {
        return accompany.ui.AccompanyHonorRankActivity.class;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras returns null when the activity was started without extras, and this line would
        // then throw. start always adds the bundle.
        rankTask = (CheckpointDetailBean) bundle.getSerializable("DATA");
        getDelegate().getStateView().setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                refreshAction(AccompanyHonorRankActivity.this);
            }
        });

        getDelegate().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshAction(AccompanyHonorRankActivity.this);
            }
        });

        getDelegate().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreAction(AccompanyHonorRankActivity.this);
            }
        });

        registerClickViews(new int[]{R.id.iv_title_back});
        refresh();
    }

    @Override
    public <T> void onDataLoaded(T result) {
        if (result instanceof SummaryResponse) {
            SummaryResponse response = (SummaryResponse) result;
            // Every link in the chain is checked before use. A missing or empty userRate list on
            // any page goes to the empty branch.
            if (response.data != null && response.data.userRate != null && response.data.userRate.list != null && response.data.userRate.list.size() > 0) {
                if (response.data.userRate.paging.isFirstPage) {
                    // A first page passes the whole response data to bindRankList, not just the
                    // list. Only later pages switch the state view to content here.
                    getDelegate().bindRankList(response.data);
                    // A first page with, say, 4 entries triggers submitTask for the current user.
                    // A page with 3 or fewer sends no such request.
                    if (response.data.userRate.list.size() > 3) {
                        getPresenter().submitTask(rankTask.companyReadTaskId, rankTask.id, UserSession.getCurrentUser().userId);
                    }
                } else {
                    getDelegate().getRankAdapter().addData(response.data.userRate.list);
                    getDelegate().getStateView().showContent();
                }
                // isLastPage false sets hasMore true, so the next load-more requests the following
                // page of 20.
                hasMore = !response.data.userRate.paging.isLastPage;
                if (hasMore) {
                    getDelegate().getRefreshLayout().finishLoadMore();
                } else {
                    getDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                }
                getDelegate().getRefreshLayout().finishRefresh();
            } else {
                getDelegate().getRefreshLayout().finishRefresh();
                getDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                getDelegate().getStateView().showEmpty();
            }
        } else if (result instanceof SummaryInfoResponse) {
            // Only the data field is passed on, to bindSelfRank.
            SummaryInfoResponse response = (SummaryInfoResponse) result;
            getDelegate().bindSelfRank(response.data);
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
    public void onError(Throwable e) {
        super.onError(e);
        // The empty-string concatenation turns a null message into the text "null" instead of
        // passing null to the logger.
        LogUtils.e("" + e.getMessage());
    }

    @Override
    public FragmentActivity getActivity() {
        return AccompanyHonorRankActivity.this;
    }
}
