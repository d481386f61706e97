/*
 * Results screen with a vertical list backed by SearchResultAdapter, a SmartRefreshLayout and a
 * StateView. It only binds views in initView. The getters hand these views to other code, which
 * fills the adapter and drives refresh, load-more and the loading, empty and error states. The
 * getters return null before initView runs.
 */
package search.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.search.R;
import com.module.search.presenter.adapter.SearchResultAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;

/**
 * 搜索结果
 */
public class SearchResultFragment2 extends BaseActivity2 {
    private SearchResultAdapter adapter;
    private StateView stateView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void initView() {

        stateView = findView(R.id.state_view);
        refreshLayout = findView(R.id.refresh_layout);
        recyclerView = findView(R.id.rlv_search_result);

        // Setting VERTICAL explicitly matches LinearLayoutManager's default orientation.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter is built from the host activity field and then attached to the list.
        adapter = new SearchResultAdapter(this.activity);
        recyclerView.setAdapter(adapter);
    }

    public SearchResultAdapter getAdapter() {
        return adapter;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }
}
