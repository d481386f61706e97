/*
 * Screen for the reading status of an assignment book. initView binds a state view, a refresh
 * layout and a vertical list backed by ReadActionsAdapter. The getters let outside code fill the
 * adapter and drive refreshing and state display.
 */
package app.withread.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.withread.R;
import com.module.withread.presenter.adapter.ReadActionsAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;

/**
 * 描    述：作业本阅读情况Fragment
 */
public class ReadActionsFragment2 extends BaseActivity2 {

    private StateView stateView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ReadActionsAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_read_actions;
    }

    @Override
    public void initView() {
        stateView = (StateView) findView(R.id.state_view);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);

        // The adapter is created only in initView, so getAdapter returns null if called before
        // then.
        adapter = new ReadActionsAdapter(context);
        recyclerView.setAdapter(adapter);

        // The list is a vertical LinearLayoutManager, and the same adapter instance ends up
        // attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public ReadActionsAdapter getAdapter() {
        return adapter;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }
}
