/*
 * Pages through book orders. Pull-to-refresh, load-more and the state view's retry all send
 * requests to `BookBuyModel.loadBookPage`, and `pageNum` tracks the page last asked for. Results
 * go straight to the `OrderListFragment` delegate. Errors roll the page number back, so the next
 * load-more asks again for the page that failed.
 */
package com.module.mine.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.account.BookBuyModel;
import app.mine.ui.OrderListFragment;

/**
 * 订单列表
 */
@Route(path = "/module_mine/activity/OrderListActivity")
public class OrderListActivity extends ActivityPresenter<BookBuyModel, OrderListFragment> {
    /**
     * 1-based page of the most recent request: `refresh` sets it to 1, `loadMore` raises it and
     * `onError` lowers it.
     */
    private int pageNum = 1;

    /**
     * 启动页面
     *
     * @param activity
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, OrderListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public Class<BookBuyModel> getModelClass() {
        return BookBuyModel.class;
    }

    @Override
    public Class<OrderListFragment> getDelegateClass() {
        return OrderListFragment.class;
    }

    @Override
    public void init(final Bundle savedInstanceState) {
        getDelegate().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        getDelegate().getStateView().setRetryListener(this::refresh);
        // Loads the first page as soon as the listeners are wired, so the list fills on entry.
        refresh();
    }

    public void loadMore() {
        pageNum++;
        getModel().loadBookPage(pageNum);
    }

    public void refresh() {
        pageNum = 1;
        getModel().loadBookPage(pageNum);
    }

    @Override
    public <T> void onResult(T result) {
        getDelegate().onDataLoaded(result);
    }

    @Override
    public void onError(Throwable throwable) {
        // Undoes the increment from `loadMore`: if the request for page 3 fails, `pageNum` goes
        // back to 2 and the next load-more asks for page 3 again; a failed refresh stays at 1.
        if (pageNum > 1) {
            pageNum--;
        }
        getDelegate().showError(throwable);
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }
}
