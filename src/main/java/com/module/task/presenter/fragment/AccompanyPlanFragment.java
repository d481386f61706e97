/*
 * Shows a paged list loaded through TaskResultPresenter, ten items per page, with pull-to-refresh,
 * load-more and retry. loadFirstPage and loadMore set pageIndex and request a page; onSuccess then
 * replaces or appends adapter data and records from the server's paging flags whether more pages
 * exist, while onError finishes the refresh states and steps pageIndex back. The list reloads from
 * page 1 on init, retry, pull-to-refresh, when the fragment becomes visible again and when event
 * code 301 arrives on the event bus. Tapping an item opens one of two detail screens, and a header
 * entry opens the book history screen.
 */
package com.module.task.presenter.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.FragmentPresenter;
import com.module.task.R;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.data.bean.PushMessageBean;
import app.data.behavior.FunctionBehavior;
import app.api.response.ClassItemListResponse;
import app.analytics.EventRecorder;
import app.analytics.MobLogBean;
import app.task.TaskResultPresenter;
import app.task.view.AccompanyPlanPage;
import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.base.core.router.ActivityNav;
import app.base.core.util.state.retry.RetryListener;
import app.util.CollectionUtils;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import app.cache.DebugLog;

public class AccompanyPlanFragment extends FragmentPresenter<TaskResultPresenter, AccompanyPlanPage> {

    /**
     * Page last requested, starting at 1; onError rolls it back when a later page fails.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;
    /**
     * Whether the server reported pages after the current one; false until the first non-empty
     * success, so a load-more before then just ends with no more data.
     */
    private boolean hasMore = false;

    private void loadFirstPage() {
        // Resetting to 1 also lets onSuccess show the empty view when page 1 comes back empty.
        pageIndex = 1;
        getP().loadResult(pageIndex, pageSize);
    }

    private void loadMore() {
        if (hasMore) {
            // The index is advanced before the request; if page 3 fails, onError turns it back to
            // 2, so the next load-more asks for page 3 again.
            pageIndex++;
            getP().loadResult(pageIndex, pageSize);
        } else {
            getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        //更新刷新
        getViewDelegate().getRefreshLayout().finishRefresh();
        getViewDelegate().getRefreshLayout().finishLoadMore();
        // Page 1 is never decremented, keeping the index at least 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        //请求出错
        getViewDelegate().getContentStateView().showContent();
        // The content area returns to content while the separate state view shows the error, whose
        // retry listener starts loadFirstPage.
        getViewDelegate().getStateView().showError(e);
    }

    @Override
    public <T> void onSuccess(T data) {
        // Responses of any other type are ignored.
        if (data instanceof ClassItemListResponse) {
            ClassItemListResponse resp = (ClassItemListResponse) data;
            // A null body or empty list takes the empty branch on any page; it clears hasMore and
            // only page 1 switches to the empty view.
            if (resp.data != null && !CollectionUtils.isNullOrEmpty(resp.data.list)) {
                // The server's isFirstPage flag, not pageIndex, decides whether the data replaces
                // the list or is appended to it.
                if (resp.data.paging.isFirstPage) {
                    //更新刷新
                    getViewDelegate().getRefreshLayout().finishRefresh();
                    //更新数据
                    getViewDelegate().getAdapter().setNewData(resp.data.list);
                } else {
                    getViewDelegate().getAdapter().addData(resp.data.list);
                }
                // Assignment inside the condition: hasMore becomes !isLastPage, e.g. isLastPage
                // false gives hasMore true and a normal load-more finish.
                if (hasMore = !resp.data.paging.isLastPage) {
                    //加载更多完成
                    getViewDelegate().getRefreshLayout().finishLoadMore();
                } else {
                    //全部加载完成
                    getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                }
                //请求成功
                getViewDelegate().getContentStateView().showContent();
                getViewDelegate().getStateView().showContent();
            } else {
                hasMore = false;
                //更新刷新
                getViewDelegate().getRefreshLayout().finishRefresh();
                //全部加载完成
                getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                //请求成功
                getViewDelegate().getStateView().showContent();
                //空视图
                if (pageIndex == 1) {
                    getViewDelegate().getContentStateView().showEmpty();
                }
            }
        }
    }

    @Override
    public Class<TaskResultPresenter> getPresenterClass() {
        return TaskResultPresenter.class;
    }

    @Override
    public Class<AccompanyPlanPage> getModelClass() {
        return AccompanyPlanPage.class;
    }

    @Override
    public void onInit(View v, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onMessageEvent receives codes while
        // the fragment exists.
        EventBusHelper.getDefault().register(this);
        //重试监听
        getViewDelegate().getStateView().setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                loadFirstPage();
            }
        });
        //下拉刷新
        getViewDelegate().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadFirstPage();
            }
        });
        //加载更多
        getViewDelegate().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        //点击事件
        getViewDelegate().getAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position) {
                super.onItemClick(holder, position);
                PushMessageBean item = getViewDelegate().getAdapter().getItem(position);
                //判断是否是最终阅读
                if (item.isFinalCheckpoint()) {
                    ARouter instance = ARouter.getInstance();
                    Postcard postcard = instance.build("/module_with_read/activity/FinalCheckPointInfoActivity")
                            .withInt("FROM", 0).withSerializable("DATA", item);
                    ActivityNav.navigate(AccompanyPlanFragment.this.getActivity(), postcard);
                } else {
                    ARouter instance = ARouter.getInstance();
                    Postcard postcard = instance.build("/module_with_read/activity/NormalCheckPointInfoActivity")
                            .withInt("FROM", 0).withSerializable("DATA", item);
                    ActivityNav.navigate(AccompanyPlanFragment.this.getActivity(), postcard);
                }
            }
        });
        // Clicks on the history entry reach onClick below.
        setClickViews(new int[]{R.id.ll_accompany_book_history});
        //获取初始数据
        loadFirstPage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_accompany_book_history) {
            EventRecorder.getInstance().recordNativeEvent(new MobLogBean("7001"));
            DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3412"));
            ActivityNav.navigate(getActivity(), ARouter.getInstance().build("/module_with_read/activity/AccompanyHistoryBooksActivity"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again it reloads page 1, which replaces any appended
        // pages.
        if (!hidden) {
            //获取初始数据
            loadFirstPage();
        }
    }

    @Subscribe
    public void onMessageEvent(EventHolder messageEvent) {
        switch (messageEvent.code) {
            // Only code 301 triggers a reload; other codes fall through.
            case 301: {
                //获取初始数据
                loadFirstPage();
                break;
            }
        }
    }
}
