/*
 * Holds a list screen of read-along accuracy rates: initViews attaches a vertical list to its
 * adapter, and outside code fills it through the exposed adapter, refresh layout and state view.
 */
package app.withread.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.withread.R;
import com.module.withread.presenter.adapter.AccompanyReadAccuracyRateListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;

/**
 * 伴读正确率列表
 */
public class AccuracyRateFragment2 extends BaseActivity2 {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StateView stateView;
    private AccompanyReadAccuracyRateListAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_accuracy_rate;
    }

    /**
     * Refresh and load-more settings are left to the layout, and the caller drives both through
     * getRefreshLayout.
     */
    @Override
    public void initViews() {
        stateView = findView(R.id.state_view);
        refreshLayout = findView(R.id.refresh_layout);
        recyclerView = findView(R.id.recycler_view);
        adapter = new AccompanyReadAccuracyRateListAdapter(activity);
        // 列表
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    public AccompanyReadAccuracyRateListAdapter getAdapter() {
        return adapter;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }

}
