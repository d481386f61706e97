/*
 * Lists star-coin gift orders page by page and copies an order's code to the clipboard when its
 * row is tapped. Refresh, load-more and the state view's retry all call
 * `PurchaseModel.loadBookList` with `pageNum`. `onResult` sets or appends rows from each
 * `QuestionListResponse` according to its paging flags, and ignores results of any other type.
 */
package com.module.mine.presenter.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.data.bean.GiftOrder;
import app.api.response.QuestionListResponse;
import app.account.PurchaseModel;
import app.mine.ui.StarCoinOrderListActivity2;
import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.util.CollectionUtils;
import app.base.core.util.ToastUtils;

public class StarCoinOrderListActivity extends ActivityPresenter<PurchaseModel, StarCoinOrderListActivity2> {
    /**
     * 1-based page last requested: `refresh` resets it to 1 and `loadMore` increments it.
     */
    private int pageNum = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, StarCoinOrderListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Class<PurchaseModel> getModelClass() {
        return PurchaseModel.class;
    }

    @Override
    public Class<StarCoinOrderListActivity2> getDelegateClass() {
        return StarCoinOrderListActivity2.class;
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
        //点击条目复制兑换码
        getDelegate().getAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int position, View view) {
                GiftOrder item = getDelegate().getAdapter().getItem(position);
                // Rows without a code are skipped, so tapping them neither touches the clipboard
                // nor shows a toast.
                if (TextUtils.isEmpty(item.getCode())) {
                    return;
                }
                ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Plain-text clip labelled "reader_code" holding only the code; setting it
                // replaces the current primary clip.
                ClipData mClipData = ClipData.newPlainText("reader_code", item.getCode());
                // 将ClipData内容放到系统剪贴板里。
                mClipboardManager.setPrimaryClip(mClipData);
                ToastUtils.getInstance().show("复制成功");

            }
        });
        getDelegate().getStateView().setRetryListener(this::refresh);
        // Requests page 1 as soon as the listeners are in place.
        refresh();
    }

    public void loadMore() {
        pageNum++;
        getModel().loadBookList(pageNum);
    }

    public void refresh() {
        pageNum = 1;
        getModel().loadBookList(pageNum);
    }

    @Override
    public <T> void onResult(T result) {
        if (result instanceof QuestionListResponse) {
            QuestionListResponse response = (QuestionListResponse) result;
            if (response.data != null && !CollectionUtils.isNullOrEmpty(response.data.list)) {
                // The first page replaces the adapter data and ends the refresh spinner; later
                // pages are appended.
                if (response.data.paging.isFirstPage) {
                    getDelegate().getAdapter().setData(response.data.list);
                    getDelegate().getRefreshLayout().finishRefresh();
                } else {
                    getDelegate().getAdapter().addData(response.data.list);
                }
                // The last page switches the footer to its no-more-data state, which stops further
                // load-more gestures; otherwise only the current load is ended.
                if (response.data.paging.isLastPage) {
                    getDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                } else {
                    getDelegate().getRefreshLayout().finishLoadMore();
                }
                getDelegate().getStateView().showContent();
            } else {
                // A null body or an empty list, whichever page was requested, shows the empty
                // state and marks the footer as having no more data.
                getDelegate().getStateView().showEmpty();
                getDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                getDelegate().getRefreshLayout().finishRefresh();
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        getDelegate().getRefreshLayout().finishRefresh();
        // Ends the refresh, marks the footer as having no more data, and lets the state view show
        // the error with its retry.
        getDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
        getDelegate().getStateView().showError(throwable);
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }
}
