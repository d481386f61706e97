/*
 * Shows a paged list that it requests from MedalPresenter with loadMedalPage, feeding rows into
 * the view's gift adapter and driving its refresh layout and state view. Pull-to-refresh, retry
 * and the first display all restart at page 1, while load-more advances the page before asking.
 * The page field is shared between the request methods and the callbacks: onError rolls it back,
 * and onSuccess checks it to tell an empty first page from an exhausted list.
 */
package com.module.mine.presenter.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.base.frame.mvp.presenter.FragmentPresenter;

import app.util.CollectionUtils;
import app.api.response.SubjectListResponse;
import app.account.MedalPresenter;
import app.mine.ui.BBBoxGiftFragment2;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class BBBoxGiftFragment extends FragmentPresenter<MedalPresenter, BBBoxGiftFragment2> {
    /**
     * Number of the page last requested, starting at 1; it is raised before each load-more request
     * and lowered again if that request fails.
     */
    private int page = 1;

    @Override
    public void onInitView(View view, @Nullable Bundle savedInstanceState) {
        getViewDelegate().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadFirstPage();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadNextPage();
            }
        });

        getViewDelegate().getStateView().setRetryListener(this::loadFirstPage);

        loadFirstPage();
    }

    public void loadNextPage() {
        // Raised before the request, so page 2 becomes 3 and page 3 is asked for; onError restores
        // 2 if that fails.
        page++;
        getModel().loadMedalPage(page);
    }


    public void loadFirstPage() {
        page = 1;
        getModel().loadMedalPage(page);
    }


    @Override
    public Class<MedalPresenter> getModelClass() {
        return MedalPresenter.class;
    }

    @Override
    public Class<BBBoxGiftFragment2> getViewClass() {
        return BBBoxGiftFragment2.class;
    }


    @Override
    public void onError(Throwable throwable) {
        // Undoes the raise in loadNextPage so the next load-more asks for the same page again;
        // page 1 is never lowered to 0.
        if (page > 1) {
            page--;
        }
        // Both finishes run because the failed call may have come from either a refresh or a
        // load-more.
        getViewDelegate().getRefreshLayout().finishLoadMore();
        getViewDelegate().getRefreshLayout().finishRefresh();
        getViewDelegate().getStateView().showError(throwable);
    }

    @Override
    public <T> void onSuccess(T t) {
        getViewDelegate().bindResult(t);

        if (t instanceof SubjectListResponse) {
            SubjectListResponse response = (SubjectListResponse) t;
            // A null body or an empty list ends paging; it shows the empty state only for the
            // first page.
            if (response.data == null || CollectionUtils.isNullOrEmpty(response.data.list)) {
                getViewDelegate().getRefreshLayout().finishRefresh();
                getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                if (page == 1) {
                    getViewDelegate().getStateView().showEmpty();
                }
            } else {
                // The server's paging flags, not the local counter, choose between replacing and
                // appending and decide whether more can load.
                if (response.data.paging.isFirstPage) {
                    getViewDelegate().getGiftAdapter().setNewData(response.data.list);
                    getViewDelegate().getRefreshLayout().finishRefresh();
                } else {
                    getViewDelegate().getGiftAdapter().addData(response.data.list);
                }

                if (response.data.paging.isLastPage) {
                    getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                } else {
                    getViewDelegate().getRefreshLayout().finishLoadMore();
                }

                getViewDelegate().getStateView().showContent();

            }

        }
    }
}
