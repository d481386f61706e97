/*
 * Shows a paged list of avatar props and lets the user put one on or take it off. Pages come from
 * MedalPresenter.loadMedalGroup and fill the view's prop adapter; load-more asks for page + 1, and
 * the page field moves only after an appended page arrives, so errors need no rollback. Tapping an
 * item child stores the item, its position and the target wear state, then calls updateAvatar; a
 * BaseResponse in onSuccess uses those stored fields to update the adapter row.
 */
package com.module.mine.presenter.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.FragmentPresenter;

import app.ui.listener.ItemClickListener;
import app.base.net.BaseResponse;
import app.util.CollectionUtils;
import app.config.UserSession;
import app.model.request.PropWearRequest;
import app.api.response.PagedRecordResponse;
import app.data.bean.AvatarProp;
import app.account.MedalPresenter;
import app.mine.ui.BBBoxPropFragment2;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class BBBoxPropFragment extends FragmentPresenter<MedalPresenter, BBBoxPropFragment2> {
    /**
     * Last page shown; loadFirstPage resets it to 1, and it is raised only when a later page is
     * appended.
     */
    private int page = 1;
    /**
     * True after a load-more request and false after a first-page request; it decides how an empty
     * response is handled.
     */
    private boolean loadingMore;
    /**
     * This and the next two fields hold the pending wear toggle until a BaseResponse arrives in
     * onSuccess.
     */
    private boolean wear;
    private AvatarProp selectedProp;
    private int position;

    public void loadFirstPage() {
        page = 1;
        loadingMore = false;
        getModel().loadMedalGroup(page);
    }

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

        getViewDelegate().getPropAdapter().setOnItemChildClickListener(new ItemClickListener() {
            @Override
            public void onItemChildClick(BaseViewHolder baseViewHolder, int position, View view) {
                super.onItemChildClick(baseViewHolder, position, view);
                BBBoxPropFragment.this.position = position;
                selectedProp = getViewDelegate().getPropAdapter().getItem(position);
                // The target state is the opposite of the item's current one, so a worn prop is
                // taken off.
                wear = !selectedProp.isWear();

                getModel().updateAvatar(new PropWearRequest(selectedProp.getPropId(), selectedProp.getTypeDescription(), selectedProp.getTypeId(), selectedProp.getUrlId(), UserSession.getCurrentUser().userId, wear));
            }
        });


        getViewDelegate().getStateView().setRetryListener(this::loadFirstPage);

        loadFirstPage();
    }

    public void loadNextPage() {
        loadingMore = true;
        // With page at 2 this asks for 3; page becomes 3 only in onSuccess, and if the request
        // fails it stays 2 so the next try asks for 3 again.
        getModel().loadMedalGroup(page + 1);
    }


    @Override
    public Class<MedalPresenter> getModelClass() {
        return MedalPresenter.class;
    }

    @Override
    public Class<BBBoxPropFragment2> getViewClass() {
        return BBBoxPropFragment2.class;
    }


    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        getViewDelegate().getRefreshLayout().finishLoadMore();
        getViewDelegate().getRefreshLayout().finishRefresh();
        getViewDelegate().getStateView().showError(throwable);
    }


    @Override
    public <T> void onSuccess(T t) {
        getViewDelegate().bindResult(t);

        if (t instanceof PagedRecordResponse) {
            PagedRecordResponse response = (PagedRecordResponse) t;
            // An empty refresh shows the empty state; an empty load-more keeps the list.
            if (response.data == null || CollectionUtils.isNullOrEmpty(response.data.list)) {
                if (loadingMore) {
                    getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                } else {
                    getViewDelegate().getRefreshLayout().finishRefresh();
                    getViewDelegate().getStateView().showEmpty();
                }
            } else {
                if (response.data.paging.isFirstPage) {
                    getViewDelegate().getPropAdapter().setNewData(response.data.list);
                    getViewDelegate().getRefreshLayout().finishRefresh();
                } else {
                    getViewDelegate().getPropAdapter().addData(response.data.list);
                    // Advances by one per appended page, matching the page + 1 that loadNextPage
                    // requested.
                    page++;
                }

                if (response.data.paging.isLastPage) {
                    getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                } else {
                    getViewDelegate().getRefreshLayout().finishLoadMore();
                }
                getViewDelegate().getStateView().showContent();
            }

        } else if (t instanceof BaseResponse) {
            // Type 1 and type 2 props update different wear flags at the stored position; other
            // types change nothing in the adapter.
            if (selectedProp.getType() == 1) {
                getViewDelegate().getPropAdapter().updateFirstWear(position, wear);
            } else if (selectedProp.getType() == 2) {
                getViewDelegate().getPropAdapter().updateSecondWear(position, wear);
            }
        }
    }
}
