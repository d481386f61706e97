/*
 * Lists books page by page with pull-to-refresh and load-more, and opens a book's detail page on
 * tap. pageIndex is the only paging state: a refresh, a retry or the first load resets it to 1 and
 * requests that page, while load-more increments it before requesting. onSuccess either replaces
 * or appends the adapter data and tells the refresh layout whether more pages exist. onError stops
 * both refresh and load-more and shows the error state.
 */
package com.module.evaluate.presenter.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.ActivityPresenter;

import app.util.CollectionUtils;
import app.evaluation.bean.PagedListResponse;
import reading.task.model.BookInfo;
import app.webpath.WebAppUrls;
import app.presenter.PageListPresenter;
import evaluate.view.EvaluateBooksTeaPage;

import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.base.core.router.ActivityNav;
import app.base.util.state.DefaultEmptyState;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * ARouter finds this activity by this path string, so callers that navigate by route depend on it.
 */
@Route(path = "/module_eval/activity/EvaluateBooksActivity")
public class EvaluateBooksActivity extends ActivityPresenter<PageListPresenter, EvaluateBooksTeaPage> {

    private int pageIndex = 1;

    @Override
    public Class<PageListPresenter> getPresenterClass() {
        return PageListPresenter.class;
    }

    @Override
    public Class<EvaluateBooksTeaPage> getViewClass() {
        return EvaluateBooksTeaPage.class;
    }

    @Override
    public void onInit(Bundle bundle) {
        // A retry from the error or empty state restarts from page 1 instead of reloading the page
        // that failed.
        getViewDelegate().getStateView().setRetryListener(this::requestFirstPage);
        // 刷新监听器
        getViewDelegate().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestFirstPage();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestNextPage();
            }
        });
        // 书籍点击
        getViewDelegate().getBooksAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder helper, int position) {
                super.onItemClick(helper, position);
                BookInfo info = getViewDelegate().getBooksAdapter().getItem(position);
                // The book's id builds the detail url. CLEAR_TOP clears any activities above an
                // existing instance of the target, and NEW_TASK lets the route start from this
                // context.
                ActivityNav.navigate(getActivity(), ARouter.getInstance()
                        .build("/module_home/activity/BookInfoActivity")
                        .withString("from", "0")
                        .withString("url", WebAppUrls.buildBookDetailUrl(info.id))
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
        // The first page is requested only after the listeners are set, so its result arrives at a
        // fully wired view.
        requestFirstPage();
    }

    private void requestNextPage() {
        // Incrementing first means load-more never asks for page 1 again; after the first page,
        // the next call asks for 2.
        ++pageIndex;
        getPresenter().loadPage(pageIndex);
    }

    private void requestFirstPage() {
        pageIndex = 1;
        getPresenter().loadPage(pageIndex);
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof PagedListResponse) {
            PagedListResponse response = (PagedListResponse) data;
            // A null or empty list stops further load-more, ends the refresh and, for the first
            // page only, switches to the empty state.
            if (CollectionUtils.isNullOrEmpty(response.data.list)) {
                getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                getViewDelegate().getRefreshLayout().finishRefresh();
                if (pageIndex == 1) {
                    getViewDelegate().getStateView().showState(new DefaultEmptyState());
                }
                return;
            }
            // The server's isFirstPage flag, not pageIndex, decides whether the list is replaced
            // or appended; only the replace branch ends the refresh animation.
            if (response.data.paging.isFirstPage) {
                getViewDelegate().getBooksAdapter().setNewData(response.data.list);
                getViewDelegate().getRefreshLayout().finishRefresh();
            } else {
                getViewDelegate().getBooksAdapter().addData(response.data.list);
            }
            // isLastPage turns off further load-more; otherwise the spinner just stops, and the
            // next pull asks for pageIndex + 1.
            if (response.data.paging.isLastPage) {
                getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
            } else {
                getViewDelegate().getRefreshLayout().finishLoadMore();
            }
            getViewDelegate().getStateView().showContent();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        // Both are finished because the failed call may have come from either a refresh or a
        // load-more.
        getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
        getViewDelegate().getRefreshLayout().finishRefresh();
        getViewDelegate().getStateView().showState(throwable);
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }
}
