/*
 * Shows the current user's evaluation score reports as a paged list of 15 items per page. initData
 * hooks load-more on the refresh layout and requests the first page. Each ItemsResponse that
 * arrives is handed to the list view, and errors go to the state view. loadFirstPage and loadMore
 * share the page counter.
 */
package com.module.evaluate.presenter.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.evaluate.R;

import app.config.UserSession;
import app.api.response.ItemsResponse;
import app.presenter.ScoreDetailPresenter;
import evaluate.view.EvaluateReportListPage;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

@Route(path = "/module_eval/activity/EvaluateReportListActivity")
public class EvaluateReportListActivity extends ActivityPresenter<ScoreDetailPresenter, EvaluateReportListPage> {

    /**
     * One-based page counter. loadFirstPage resets it to 1, and loadMore advances it before each
     * request.
     */
    private int page = 1;
    private static final int PAGE_SIZE = 15;
    /**
     * This gates loadMore. It starts false, and while it is false a load-more only tells the
     * layout there is no more data.
     */
    private boolean hasMore = false;

    @Override
    public Class<ScoreDetailPresenter> getModelClass() {
        return ScoreDetailPresenter.class;
    }

    @Override
    public Class<EvaluateReportListPage> getViewClass() {
        return EvaluateReportListPage.class;
    }

    @Override
    public void onError(Throwable e) {
        getViewDelegate().getStateView().showError(e);
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getViewDelegate().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        loadFirstPage();
        bindClickViews(new int[]{R.id.iv_title_back});
    }

    @Override
    public <T> void onSuccess(T model) {
        if (model instanceof ItemsResponse) {
            ItemsResponse response = (ItemsResponse) model;
            getViewDelegate().showReportList(response);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.iv_title_back) {
            finish();
        }
    }

    private void loadFirstPage() {
        // The state view is put into loading before page 1 is requested.
        getViewDelegate().getStateView().showLoading();
        page = 1;
        getModel().loadScorePage(UserSession.getCurrentUser().userId, page, PAGE_SIZE);
    }

    private void loadMore() {
        if (hasMore) {
            // The counter moves before the request, so with page at 1 the next call asks for page
            // 2 with 15 items.
            page++;
            getModel().loadScorePage(UserSession.getCurrentUser().userId, page, PAGE_SIZE);
        } else {
            getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }
}
