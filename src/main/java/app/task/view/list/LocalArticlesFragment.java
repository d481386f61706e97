/*
 * Screen that shows an article list in a vertical RecyclerView inside a SmartRefreshLayout with
 * both refresh and load-more enabled. Each loaded TaskPresenter.TaskBookPage closes the refresh
 * and load-more indicators, appends its books and shows the content. Outside code drives loading
 * through the getters.
 */
package app.task.view.list;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.task.R;
import com.module.task.presenter.adapter.TaskArticlesAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;
import app.task.TaskPresenter;

public class LocalArticlesFragment extends BaseActivity2 {
    private SmartRefreshLayout refreshLayout;
    private StateView stateView;
    private TaskArticlesAdapter adapter;

    @Override
    public <T> void onDataLoaded(T obj) {
        // The cast is unchecked: data of any other type throws ClassCastException. Unlike
        // LocalBooksFragment, super.onDataLoaded is not called.
        TaskPresenter.TaskBookPage page = (TaskPresenter.TaskBookPage) obj;
        if (page.isLastPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        refreshLayout.finishRefresh();
        // Items are always appended and never cleared here. A refresh therefore adds to the old
        // items unless the caller clears the adapter through getAdapter first.
        adapter.addAll(page.books);
        stateView.showContent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_local_articles;
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.view_x_recycler_article);
        stateView = (StateView) this.findViewById(R.id.state_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        adapter = new TaskArticlesAdapter(context);
        recyclerView.setAdapter(adapter);
        // The loading state stays until the first page arrives.
        stateView.showLoading();
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }

    public TaskArticlesAdapter getAdapter() {
        return adapter;
    }
}
