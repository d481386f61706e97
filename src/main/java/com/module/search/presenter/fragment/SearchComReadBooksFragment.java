/*
 * Shows paged results of a read-book search and routes a tapped book onward. initView reads the
 * CONTENT and FROM arguments, wires retry, pull-to-refresh and load-more to reloadFirstPage and
 * loadNextPage, and then makes the first request. Each response arrives in onDataLoaded, which
 * fills the adapter, records hasMore from the paging flags and finishes the refresh layout.
 * Failures arrive in onError, which steps page back. All of these share page, hasMore and content.
 */
package com.module.search.presenter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.FragmentPresenter;

import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.base.core.router.ActivityNav;
import app.base.core.util.state.retry.RetryListener;
import app.base.util.state.DefaultEmptyState;
import app.api.response.ChapterListResponse;
import reading.task.model.ReadTaskTemplate;
import app.task.event.EventPoster;
import app.search.remote.SearchRemoteRepository;
import search.ui.AccompanyReadBookFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class SearchComReadBooksFragment extends FragmentPresenter<SearchRemoteRepository, AccompanyReadBookFragment> {
    /**
     * The one-based page of the latest request. loadNextPage increments it before sending, and
     * reloadFirstPage resets it to 1.
     */
    private int page = 1;
    private int pageSize = 10;
    private String content;
    /**
     * Starts false, so a load-more before the first response only reports that there is no more
     * data.
     */
    private boolean hasMore = false;
    /**
     * Value 0 opens the edit screen when a book is tapped; any other value posts event 10014 with
     * the book instead.
     */
    private int fromType;

    /**
     * Requests the next page only if the last response said more pages exist. Otherwise it calls
     * finishLoadMoreWithNoMoreData() on the refresh layout and makes no request.
     */
    private void loadNextPage() {
        if (hasMore) {
            getModel().loadBookInfo(++page, pageSize,content);
        } else {
            getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    public static SearchComReadBooksFragment newInstance(String content, int from) {
        SearchComReadBooksFragment fragment = new SearchComReadBooksFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CONTENT", content);
        bundle.putInt("FROM", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void reloadFirstPage() {
        // The assignment inside the call resets page and passes 1 in one step.
        getModel().loadBookInfo(page = 1, pageSize,content);
    }

    @Override
    public <T> void onDataLoaded(T data) {
        if (data instanceof ChapterListResponse) {
            ChapterListResponse resultData = (ChapterListResponse) data;
            // A null list leaves the adapter, the refresh layout and the status view unchanged.
            List<ReadTaskTemplate> list = resultData.data.list;
            if (list != null) {
                // An empty list on any page ends refresh and load-more. On the first page it also
                // switches the status layout to the empty state.
                if (list.size() == 0) {
                    getViewDelegate().getRefreshLayout().finishRefresh();
                    getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                    if (page == 1) {
                        getViewDelegate().getStateView().showError(new DefaultEmptyState());
                    }
                    return;
                }
                // 第一页数据，清空所有
                if (resultData.data.paging.isFirstPage) {
                    getViewDelegate().getAdapter().clear();
                }
                getViewDelegate().getAdapter().addAll(resultData.data.list);
                // With isLastPage false, hasMore becomes true and the next load-more asks for page
                // + 1; with true, the next load-more stops at the refresh layout without a
                // request.
                hasMore = !resultData.data.paging.isLastPage;
                if (hasMore) {
                    getViewDelegate().getRefreshLayout().finishLoadMore();
                } else {
                    getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                }
                getViewDelegate().getRefreshLayout().finishRefresh();
                getViewDelegate().getStateView().showContent();
            }
        }
    }

    @Override
    public Class<SearchRemoteRepository> getViewClass() {
        return SearchRemoteRepository.class;
    }

    @Override
    public Class<AccompanyReadBookFragment> getModelClass() {
        return AccompanyReadBookFragment.class;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // getArguments() is read without a null check, so the fragment has to be built through
        // newInstance.
        fromType = getArguments().getInt("FROM");
        content = getArguments().getString("CONTENT");
        getViewDelegate().getStateView().setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                reloadFirstPage();
            }
        });

        getViewDelegate().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
        getViewDelegate().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reloadFirstPage();
            }
        });
        getViewDelegate().getAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position) {
                super.onItemClick(holder, position);
                ReadTaskTemplate book = getViewDelegate().getAdapter().getItem(position);
                if (fromType == 0) {
                    ActivityNav.navigate(getActivity(),
                            ARouter.getInstance().build("/module_with_read/activity/CompanyReadEditActivity")
                                    .withSerializable("DATA",book)
                                    .withInt("FROM", 1));
                } else {
                    EventPoster.postEventCode10014(book);
                }
                // Event 10018 is posted after either branch runs.
                EventPoster.postEventCode10018();
            }
        });
        // The first load runs after every listener is in place, so refresh, retry and load-more
        // are already wired when its response arrives.
        reloadFirstPage();
    }

    @Override
    public void onError(Throwable e) {
        // An empty-state error with an empty message is swapped for a new DefaultEmptyState, the
        // same kind onDataLoaded shows for an empty first page.
        if (e instanceof DefaultEmptyState) {
            DefaultEmptyState emptyState = (DefaultEmptyState) e;
            if (TextUtils.isEmpty(emptyState.getMessage())) {
                emptyState = new DefaultEmptyState();
            }
            e = emptyState;
        }
        // Undoes the increment from loadNextPage, so the next load-more asks for the same page
        // again: a failed request for page 3 leaves page at 2. Page 1 is never lowered.
        if (page > 1) {
            page--;
        }
        // Both finish calls receive false, which marks the refresh and the load-more as failed.
        getViewDelegate().getRefreshLayout().finishRefresh(false);
        getViewDelegate().getRefreshLayout().finishLoadMore(false);
        getViewDelegate().getStateView().showError(e);
    }

}
