/*
 * Shows a paged list of reward records plus a separate medal status. `init` wires pull-to-refresh,
 * load-more and retry, then loads the status and the first page. `onResult` handles
 * `PagedNoteResponse` pages itself and passes any other result to the delegate. `hasMore`, taken
 * from each page's isLastPage flag, decides whether load-more requests another page or only ends
 * the footer.
 */
package com.module.mine.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.mine.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.api.response.PagedNoteResponse;
import app.account.MedalPresenter;
import app.mine.ui.StarCoinInfoActivity;
import app.base.core.util.state.retry.RetryListener;

@Route(path = "/module_mine/activity/SCoinInfoActivity")
public class SCoinInfoActivity extends ActivityPresenter<MedalPresenter, StarCoinInfoActivity> {
    /**
     * 1-based page index of the last request, and `pageSize` fixes 10 records per request.
     */
    private int pageNum = 1;
    private final int pageSize = 10;
    /**
     * Stays false until a non-empty page says it is not the last, so a load-more before any data
     * only closes the footer.
     */
    private boolean hasMore = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, SCoinInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Class<MedalPresenter> getModelClass() {
        return MedalPresenter.class;
    }

    @Override
    public Class<StarCoinInfoActivity> getDelegateClass() {
        return StarCoinInfoActivity.class;
    }

    @Override
    public void init(final Bundle savedInstanceState) {
        getDelegate().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });

        getDelegate().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        // Retry reloads both the medal status and the first page, the same pair of calls made in
        // `init`.
        getDelegate().getStateView().setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                getModel().loadMedalStatus();
                refresh();
            }
        });
        getModel().loadMedalStatus();
        refresh();
        // Registers the title back button so `onClick` can finish the screen.
        setOnClickIds(new int[]{R.id.iv_title_back});
    }

    public void loadMore() {
        if (hasMore) {
            pageNum++;
            getModel().loadMedalRewards(pageNum, pageSize);
        } else {
            getDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    public void refresh() {
        pageNum = 1;
        getModel().loadMedalRewards(pageNum, pageSize);
    }

    @Override
    public <T> void onResult(T result) {
        if (result instanceof PagedNoteResponse) {
            PagedNoteResponse response = (PagedNoteResponse) result;
            // Only a page with at least one record changes the list; a null or empty page ends any
            // pending refresh or load-more and shows the empty state.
            if (response.data != null && response.data.list != null && response.data.list.size() > 0) {
                // The first page clears the adapter before adding, so a refresh shows exactly the
                // new page rather than appending to old rows.
                if (response.data.paging.isFirstPage) {
                    getDelegate().getAdapter().clearData();
                    getDelegate().getRefreshLayout().finishRefresh();
                }
                getDelegate().getAdapter().addData(response.data.list);
                // For example, page 2 with isLastPage false leaves `hasMore` true, so the next
                // load-more requests page 3 with size 10.
                hasMore = !response.data.paging.isLastPage;
                if (hasMore) {
                    getDelegate().getRefreshLayout().finishLoadMore();
                } else {
                    getDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                }
                getDelegate().getStateView().showContent();
            } else {
                getDelegate().getRefreshLayout().finishRefresh();
                getDelegate().getRefreshLayout().finishLoadMore();
                getDelegate().getStateView().showEmpty();
            }
        } else {
            // Any result type other than a page is passed to the delegate unchanged.
            getDelegate().onDataLoaded(result);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_title_back) {
            finish();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Ends both indicators so neither keeps spinning after a failure, then shows the error
        // with its retry.
        getDelegate().getRefreshLayout().finishLoadMore();
        getDelegate().getRefreshLayout().finishRefresh();
        getDelegate().getStateView().showError(throwable);
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }
}
