/*
 * Presents a paged list of audio books fetched through HomeDataModel.loadRecommend. initView wires
 * pull-to-refresh, load-more and the retry button of the state view, then requests the first page.
 * Every request passes pageIndex: refresh and retry reset it to 1, and load-more increments it
 * first. Results return through handleEvent, which replaces or appends adapter rows according to
 * the response's paging flags and tells the refresh layout whether more pages remain.
 */
package com.module.homepage.presenter.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.base.frame.mvp.presenter.FragmentPresenter;

import app.util.CollectionUtils;
import homepage.model.HomeDataModel;
import app.api.response.PagedBookResponse;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class AudioBooksFragment extends FragmentPresenter<HomeDataModel, app.homepage.fragment.AudioBooksFragment> {

    /**
     * Page most recently requested. It starts at 1 so the direct load in initView asks for page 1,
     * and handleEvent compares against it to decide whether an empty result means an empty screen.
     */
    private int pageIndex = 1;

    @Override
    public <T> void handleEvent(T data) {
        if (data instanceof PagedBookResponse) {
            PagedBookResponse pagedBookResponse = ((PagedBookResponse) data);
            // A missing or empty list ends paging. The empty state is shown and the refresh
            // spinner stopped only when the empty page was page 1, so an empty page 3 leaves the
            // rows already loaded on screen.
            if (pagedBookResponse.data == null || CollectionUtils.isNullOrEmpty(pagedBookResponse.data.list)) {
                if (pageIndex == 1) {
                    getViewDelegate().getStateView().showEmpty();
                    getViewDelegate().getRefreshLayout().finishRefresh();
                }
                getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                return;
            }

            // The server's flags, not pageIndex, decide between replacing and appending: a first
            // page with isFirstPage true replaces all rows, and page 2 with isFirstPage false is
            // added after them.
            if (pagedBookResponse.data.paging.isFirstPage) {
                getViewDelegate().getAdapter().setData(pagedBookResponse.data.list);
                getViewDelegate().getRefreshLayout().finishRefresh();
            } else {
                getViewDelegate().getAdapter().addData(pagedBookResponse.data.list);
            }
            // isLastPage disables further load-more gestures. Otherwise the load-more spinner is
            // stopped and the next pull may call loadNextPage.
            if (pagedBookResponse.data.paging.isLastPage) {
                getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
            } else {
                getViewDelegate().getRefreshLayout().finishLoadMore();
            }
            getViewDelegate().getStateView().showContent();
        }
    }

    @Override
    public Class<HomeDataModel> getViewClass() {
        return HomeDataModel.class;
    }

    @Override
    public Class<app.homepage.fragment.AudioBooksFragment> getModelClass() {
        return app.homepage.fragment.AudioBooksFragment.class;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        getViewDelegate().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                triggerRefresh(AudioBooksFragment.this);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                triggerLoadMore(AudioBooksFragment.this);
            }
        });
        getViewDelegate().getStateView().setRetryListener(
                () -> {
                    AudioBooksFragment.this.reloadFirstPage();
                }
        );
        // pageIndex is still 1 here, so this is equivalent to reloadFirstPage.
        getModel().loadRecommend(pageIndex);
    }

    private void reloadFirstPage() {
        pageIndex = 1;
        getModel().loadRecommend(pageIndex);
    }

    private void loadNextPage() {
        // The index is incremented before the request, so two load-mores after a refresh ask the
        // model for page 3.
        pageIndex++;
        getModel().loadRecommend(pageIndex);
    }

    /**
     * Static entry points that the refresh listener calls with the enclosing instance.
     */
    public static void triggerRefresh(AudioBooksFragment recommendFragment) {
        recommendFragment.reloadFirstPage();
    }

    public static void triggerLoadMore(AudioBooksFragment recommendFragment) {
        recommendFragment.loadNextPage();
    }
}
