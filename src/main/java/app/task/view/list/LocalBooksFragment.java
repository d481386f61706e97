/*
 * Screen that shows a book list in a vertical RecyclerView inside a SmartRefreshLayout. Each
 * TaskPresenter.TaskBookPage passed to onDataLoaded first goes to super. The page then updates the
 * load-more state, ends the refresh and appends its books to a TaskBookAdapter. The adapter
 * survives repeated initView calls.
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

public class LocalBooksFragment extends BaseActivity2 {

    private SmartRefreshLayout refreshLayout;
    private StateView stateView;
    private TaskBookAdapter adapter;


    @Override
    public <T> void onDataLoaded(T data) {
        // Super runs before the cast, so it also sees data that then fails the cast with
        // ClassCastException.
        super.onDataLoaded(data);
        TaskPresenter.TaskBookPage page = (TaskPresenter.TaskBookPage) data;
        // The isLastPage flag decides whether the footer allows more loads or shows the
        // no-more-data state.
        if (page.isLastPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        refreshLayout.finishRefresh();
        // Pages only append; this class never clears the adapter.
        adapter.addAll(page.books);
        stateView.showContent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_local_books;
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.view_x_recycler);
        stateView = (StateView) this.findViewById(R.id.state_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created and attached only on the first initialisation
        if (adapter == null) {
            adapter = new TaskBookAdapter(context);
            recyclerView.setAdapter(adapter);
        }
        // The loading state stays until a page arrives.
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
