/*
 * Presents a paged list fetched through HomeDataModel.loadNotices, with LessonListResponse
 * results. initView sets the retry listener and the refresh/load-more listener, then loads the
 * first page. pageIndex has no initializer, and reloadFirstPage sets it to 1 before any request
 * goes out, after which load-more advances it. handleEvent maps each response onto the adapter,
 * the refresh layout and the state view using the response's paging flags.
 */
package com.module.homepage.presenter.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.base.frame.mvp.presenter.FragmentPresenter;

import app.util.CollectionUtils;
import homepage.model.HomeDataModel;
import app.api.response.LessonListResponse;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class CourseFragment extends FragmentPresenter<HomeDataModel, app.homepage.fragment.CourseFragment> {

    /**
     * Starts at 0, but initView calls reloadFirstPage before any request, so it is 1 by the time
     * handleEvent can compare against it.
     */
    private int pageIndex;

    @Override
    public <T> void handleEvent(T data) {

        if (data instanceof LessonListResponse) {
            LessonListResponse lessonListResponse = ((LessonListResponse) data);
            // An empty or absent list stops load-more for good. Only a page-1 result shows the
            // empty state and ends the refresh animation, so rows from earlier pages are kept.
            if (lessonListResponse.data == null || CollectionUtils.isNullOrEmpty(lessonListResponse.data.list)) {
                if (pageIndex == 1) {
                    getViewDelegate().getStateView().showEmpty();
                    getViewDelegate().getRefreshLayout().finishRefresh();
                }
                getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                return;
            }

            // Replace or append is chosen by the server's isFirstPage. For example, a refresh
            // yields page 1 and replaces the rows, and page 2 from load-more appends to them.
            if (lessonListResponse.data.paging.isFirstPage) {
                getViewDelegate().getAdapter().setData(lessonListResponse.data.list);
                getViewDelegate().getRefreshLayout().finishRefresh();
            } else {
                getViewDelegate().getAdapter().addData(lessonListResponse.data.list);
            }
            // isLastPage blocks further load-more. Otherwise the layout stops its spinner and
            // waits for the next pull.
            if (lessonListResponse.data.paging.isLastPage) {
                getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
            } else {
                getViewDelegate().getRefreshLayout().finishLoadMore();
            }
            getViewDelegate().getStateView().showContent();
        }
    }

    private void reloadFirstPage() {
        pageIndex = 1;
        getModel().loadNotices(pageIndex);
    }

    private void loadNextPage() {
        // The index is advanced before the request, so the value stored always equals the page
        // most recently asked for.
        pageIndex++;
        getModel().loadNotices(pageIndex);
    }

    public static void triggerRefresh(CourseFragment recommendFragment) {
        recommendFragment.reloadFirstPage();
    }

    public static void triggerLoadMore(CourseFragment recommendFragment) {
        recommendFragment.loadNextPage();
    }

    @Override
    public Class<HomeDataModel> getViewClass() {
        return HomeDataModel.class;
    }

    @Override
    public Class<app.homepage.fragment.CourseFragment> getModelClass() {
        return app.homepage.fragment.CourseFragment.class;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {

        getViewDelegate().getStateView().setRetryListener(
                () -> {
                    CourseFragment.this.reloadFirstPage();
                }
        );

        getViewDelegate().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                triggerRefresh(CourseFragment.this);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                triggerLoadMore(CourseFragment.this);
            }
        });
        // Sets pageIndex to 1 and issues the first request once both listeners are in place.
        reloadFirstPage();
    }
}
