/*
 * Shows the current user's medal records page by page, asking MedalPresenter via loadMedalRecords
 * with the user's id, the fixed filter "allMedal" and a page number, and binding rows into the
 * view's medal adapter. Refresh, retry and first display reset to page 1, and load-more raises the
 * page before the request. onError steps the page back after a failed load-more, and onSuccess
 * uses the page to show the empty state only when the first page has no rows.
 */
package com.module.mine.presenter.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.base.frame.mvp.presenter.FragmentPresenter;

import app.util.CollectionUtils;
import app.config.UserSession;
import app.api.response.PagedListResponse;
import app.account.MedalPresenter;
import app.mine.ui.BBBoxMedalFragment2;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class BBBoxMedalFragment extends FragmentPresenter<MedalPresenter, BBBoxMedalFragment2> {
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
        page++;
        // The user id is read from the session on each request, so the list follows whoever is
        // signed in at that moment.
        getModel().loadMedalRecords(UserSession.getCurrentUser().userId, "allMedal", page);
    }


    public void loadFirstPage() {
        page = 1;
        getModel().loadMedalRecords(UserSession.getCurrentUser().userId, "allMedal", page);
    }


    @Override
    public Class<MedalPresenter> getModelClass() {
        return MedalPresenter.class;
    }

    @Override
    public Class<BBBoxMedalFragment2> getViewClass() {
        return BBBoxMedalFragment2.class;
    }


    @Override
    public void onError(Throwable throwable) {
        // A failed load-more from page 4 leaves page at 3, so the next attempt requests 4 again.
        if (page > 1) {
            page--;
        }
        getViewDelegate().getRefreshLayout().finishRefresh();
        getViewDelegate().getRefreshLayout().finishLoadMore();
        getViewDelegate().getStateView().showError(throwable);
    }

    @Override
    public <T> void onSuccess(T t) {
        // Every response goes to the view before the type check, including ones this method then
        // ignores.
        getViewDelegate().bindResult(t);

        if (t instanceof PagedListResponse) {
            PagedListResponse response = (PagedListResponse) t;
            // Missing data and an empty list are treated alike, and both stop further loading.
            if (response.data == null || CollectionUtils.isNullOrEmpty(response.data.list)) {
                getViewDelegate().getRefreshLayout().finishRefresh();
                getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                if (page == 1) {
                    getViewDelegate().getStateView().showEmpty();
                }
            } else {
                // When the server reports a first page the list is replaced; otherwise rows are
                // appended after the ones already shown.
                if (response.data.paging.isFirstPage) {
                    getViewDelegate().getMedalAdapter().setNewData(response.data.list);
                    getViewDelegate().getRefreshLayout().finishRefresh();
                } else {
                    getViewDelegate().getMedalAdapter().addData(response.data.list);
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
