/*
 * Screen with one list backed by AccompanyReadBookAdapter, wrapped in a SmartRefreshLayout and a
 * StateView. initView binds the views and sets a vertical LinearLayoutManager. Other code fills
 * the adapter and drives refresh and state through the getters, which return null until initView
 * has run.
 */
package search.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.search.R;
import com.module.search.presenter.adapter.AccompanyReadBookAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;

public class AccompanyReadBookFragment extends BaseActivity2 {

    private StateView stateView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AccompanyReadBookAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_com_read_books;
    }

    @Override
    public void initView() {

        stateView = findView(R.id.state_view);
        refreshLayout = findView(R.id.refresh_layout);
        recyclerView = findView(R.id.recycler_view);
        // The adapter is built from the host activity field and then attached to the list.
        adapter = new AccompanyReadBookAdapter(this.activity);

        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        recyclerView.setAdapter(adapter);
    }

    public AccompanyReadBookAdapter getAdapter() {
        return adapter;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }
}
