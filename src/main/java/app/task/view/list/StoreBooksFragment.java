/*
 * Screen that shows a book list from the store in a vertical RecyclerView inside a
 * SmartRefreshLayout. onDataLoaded casts each result to TaskPresenter.TaskBookPage, updates the
 * refresh and load-more states, appends the books and shows the content. Outside code drives
 * loading through the getters.
 */
package app.task.view.list;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.task.R;
import com.module.task.presenter.adapter.TaskBookAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;
import app.task.TaskPresenter;

public class StoreBooksFragment extends BaseActivity2 {

    private SmartRefreshLayout refreshLayout;
    private StateView stateView;
    private TaskBookAdapter adapter;

    @Override
    public <T> void onDataLoaded(T page) {
        // Unchecked cast, and super.onDataLoaded is not called. Data of any other type throws
        // ClassCastException.
        TaskPresenter.TaskBookPage taskBookPage = (TaskPresenter.TaskBookPage) page;
        if (taskBookPage.isLastPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        refreshLayout.finishRefresh();
        // Always appends, so a refreshed first page is added after the existing items.
        adapter.addAll(taskBookPage.books);
        stateView.showContent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_store_books;
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.view_x_recycler_store);
        stateView = (StateView) this.findViewById(R.id.state_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A new adapter is created every time initView runs, so items held by an earlier adapter
        // are no longer shown.
        adapter = new TaskBookAdapter(context);
        recyclerView.setAdapter(adapter);
        stateView.showLoading();
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }

    public TaskBookAdapter getAdapter() {
        return adapter;
    }
}
