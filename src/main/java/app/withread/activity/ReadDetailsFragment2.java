/*
 * Screen for a companion reading report. initView binds a state view, a refresh layout and a
 * vertical list backed by AccompanyUserReadDetailsAdapter. Outside code fills the list through
 * getAdapter and drives refreshing and loading or empty states through the other getters.
 */
package app.withread.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.withread.R;
import com.module.withread.presenter.adapter.AccompanyUserReadDetailsAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;

/**
 * 描    述：陪读报告Fragment
 */
public class ReadDetailsFragment2 extends BaseActivity2 {

    private StateView stateView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AccompanyUserReadDetailsAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_read_details;
    }

    @Override
    public void initView() {
        stateView = (StateView) findView(R.id.state_view);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);

        // Created in initView, so getAdapter and the other getters return null if called before
        // initView has run.
        adapter = new AccompanyUserReadDetailsAdapter(context);

        recyclerView.setAdapter(adapter);


        // Attached after the adapter. RecyclerView lays out no rows until a layout manager is set,
        // so both must be in place before data arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public AccompanyUserReadDetailsAdapter getAdapter() {
        return adapter;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }
}
