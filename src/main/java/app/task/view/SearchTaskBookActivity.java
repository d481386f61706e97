/*
 * Search screen for task books. It has a search title bar, a vertical list inside a
 * pull-to-refresh layout, and a state view that shows loading until the first response. Results
 * arrive through onSuccess and errors through onError. Both end the refresh and load-more
 * animations, and the paging flags in each response decide whether more pages can be loaded.
 */
package app.task.view;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.task.R;
import com.module.task.presenter.adapter.TaskBookAdapter;
import com.module.task.widget.TitleSearchView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.api.response.TaskBookListResponse;

public class SearchTaskBookActivity extends BaseActivity2 {
    private TitleSearchView searchTitleView;
    private StateView stateView;
    private TaskBookAdapter bookAdapter;
    private SmartRefreshLayout refreshLayout;

    public SearchTaskBookActivity() {
    }

    /**
     * Back from the search bar closes the screen.
     */
    private void onBackClicked(View view) {
        this.activity.finish();
    }

    /**
     * Prefills the search box with searchText, and hands searches to the given listener.
     */
    public void showSearch(String searchText, TitleSearchView.OnSearchListener searchListener) {
        new TitleSearchView.Builder(this.searchTitleView).setEtContent(searchText).setBackListener((view) -> {
            this.onBackClicked(view);
        }).setSearchListener(searchListener).apply();
    }

    @Override
    public <T> void onSuccess(T response) {
        super.onSuccess(response);
        this.stateView.showContent();
        // This cast assumes every success response here is a TaskBookListResponse.
        TaskBookListResponse bookListResponse = (TaskBookListResponse)response;
        this.refreshLayout.finishRefresh();
        // A last page turns off further load-more, so the list stops asking for more pages.
        if(bookListResponse.data.paging.isLastPage) {
            this.refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            this.refreshLayout.finishLoadMore();
        }

        // A first page clears the adapter before adding data, so a new search or refresh replaces
        // the old results. Later pages are passed to setData without clearing.
        if(bookListResponse.data.paging.isFirstPage) {
            this.bookAdapter.clear();
        }

        this.bookAdapter.setData(bookListResponse.data.list);
        this.stateView.showContent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_task_book;
    }

    @Override
    public void initViews() {
        StatusBarHelper.getInstance().setStatusBarColor(this.activity, ContextCompat.getColor(this.activity, R.color.colorThemeTxt));
        this.searchTitleView = (TitleSearchView)this.findView(R.id.view_title_search);
        RecyclerView recyclerView = (RecyclerView)this.findView(R.id.view_recycler_task_search);
        this.stateView = (StateView)this.findView(R.id.state_view);
        this.refreshLayout = (SmartRefreshLayout)this.findView(R.id.refresh_layout);
        LinearLayoutManager stringLinearLayoutManager = new LinearLayoutManager(this.activity);
        stringLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(stringLinearLayoutManager);
        recyclerView.setAdapter(this.bookAdapter = new TaskBookAdapter(this.activity));
        // Loading stays visible until onSuccess or onError replaces it.
        this.stateView.showLoading();
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        this.refreshLayout.finishRefresh();
        // After an error, load-more is marked as having no more data, and the error is shown in
        // the state view.
        this.refreshLayout.finishLoadMoreWithNoMoreData();
        this.stateView.showError(throwable);
    }

    public final TaskBookAdapter getBookAdapter() {
        return this.bookAdapter;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return this.refreshLayout;
    }

    public final StateView getStateView() {
        return this.stateView;
    }
}
