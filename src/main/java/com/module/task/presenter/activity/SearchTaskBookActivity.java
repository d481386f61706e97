/*
 * Searches task books by keyword, page by page. The keyword comes from the "search" extra or the
 * delegate's search box. Each request goes through SearchPresenter.searchTasks, and the
 * TaskBookListResponse it yields updates the shared paging state in onSuccess. Pull-to-refresh and
 * a new search both clear the adapter and restart at page 1, while load-more asks for the next
 * page only while pages remain. Tapping an item's submit button posts that book through
 * EventPoster and closes the screen.
 */
package com.module.task.presenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.base.data.tea.TaskBookBean;
import com.module.task.R;

import core.base.frame.ui.adapter.listener.OnItemChildClickListener;
import app.data.bean.PageInfo;
import app.api.response.TaskBookListResponse;
import app.task.event.EventPoster;
import app.task.SearchPresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class SearchTaskBookActivity extends ActivityPresenter<SearchPresenter, app.task.view.SearchTaskBookActivity> {
    /**
     * Page last requested or reported back. It is set to 1 by loadFirstPage, increased by
     * loadNextPage and overwritten by the server's indexPage.
     */
    private int currentPage;
    private final int pageSize = 15;
    /**
     * Starts at 0, so a load-more before any response reaches onSuccess hits the no-more-data
     * branch.
     */
    private int pageCount;
    private String keyword;

    /**
     * Replaces the stored keyword, so later pages and retries use the new search text.
     */
    private void onSearchKeyword(String keyword) {
        this.keyword = keyword;

        getViewDelegate().getStateView().showLoading();
        getViewDelegate().getBookAdapter().clear();
        loadFirstPage();
    }

    /**
     * Repeats the request for currentPage with the stored keyword, behind the loading state.
     */
    private void retryLoad() {
        getViewDelegate().getStateView().showLoading();
        getPresenter().searchTasks(keyword, currentPage, pageSize);
    }

    /**
     * Once the current page reaches the page count, finishLoadMoreWithNoMoreData() is called on the refresh layout instead of
     * sending another request.
     */
    private void loadNextPage() {
        if (currentPage >= pageCount) {
            getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
        } else {
            ++currentPage;
            getPresenter().searchTasks(keyword, currentPage, pageSize);
        }
    }

    @Override
    public Class<SearchPresenter> getPresenterClass() {
        return SearchPresenter.class;
    }

    @Override
    public Class<app.task.view.SearchTaskBookActivity> getDelegateClass() {
        return app.task.view.SearchTaskBookActivity.class;
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // The keyword may be null if the extra is absent. It is still passed to showSearch and to
        // the first request.
        keyword = getIntent().getStringExtra("search");

        getViewDelegate().showSearch(keyword, text -> onSearchKeyword(text));
        getViewDelegate().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getViewDelegate().getBookAdapter().clear();
                loadFirstPage();
            }
        });

        getViewDelegate().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                SearchTaskBookActivity.onLoadMore(SearchTaskBookActivity.this);
            }
        });
        // Only the child view with id btn_submit selects the book. Other child clicks are ignored.
        getViewDelegate().getBookAdapter().setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseViewHolder holder, int position, View view) {
                if (view.getId() == R.id.btn_submit) {
                    selectBook(getViewDelegate().getBookAdapter().getItem(position));
                }
            }
        });

        loadFirstPage();

        // The retry listener is set after the first load has started.
        getViewDelegate().getStateView().setRetryListener(() -> retryLoad());
    }

    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof TaskBookListResponse) {
            TaskBookListResponse response = (TaskBookListResponse) t;
            // currentPage follows the server's indexPage, and pageCount is the size of pageNums.
            // For example, three page numbers with indexPage 3 mean the next load-more stops.
            PageInfo pager = response.data.paging;
            currentPage = pager.indexPage;
            pageCount = pager.pageNums.size();
            getViewDelegate().onSuccess(response);
        }
    }

    public void loadFirstPage() {
        currentPage = 1;
        getPresenter().searchTasks(keyword, currentPage, pageSize);
    }

    /**
     * Posts the book before finishing, so subscribers get it while this screen closes.
     */
    public void selectBook(TaskBookBean book) {
        EventPoster.postTaskBook(book);
        finish();
    }

    /**
     * Static bridge the load-more listener uses to reach loadNextPage.
     */
    public static void onLoadMore(SearchTaskBookActivity activity) {
        activity.loadNextPage();
    }

    /**
     * For request code 0, result 101 or 1 is passed on to this screen's own caller, and the screen
     * finishes. Other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == 101) {
                setResult(101);
                finish();
            } else if (resultCode == 1) {
                setResult(1);
                finish();
            }
        }

    }
}
