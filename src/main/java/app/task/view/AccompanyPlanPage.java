/*
 * Builds a list screen from its layout by giving the RecyclerView a vertical LinearLayoutManager
 * and an AccompanyPlanAdapter. It then exposes the adapter, the refresh layout and two separate
 * state views through getters, so other code can fill the list and switch its states. Every field
 * stays null until initView has run.
 */
package app.task.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.task.R;
import com.module.task.presenter.adapter.AccompanyPlanAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;

public class AccompanyPlanPage extends BaseActivity2 {

    private SmartRefreshLayout refreshLayout;
    private StateView stateView;
    private StateView contentStateView;
    private AccompanyPlanAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_accompany_plan;
    }

    @Override
    public void initView() {
        stateView = findViewById(R.id.state_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        contentStateView = findViewById(R.id.state_view_content);

        // The layout manager must be set before the adapter can lay out rows; getAdapter returns
        // this same instance, so callers fill the list through it.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AccompanyPlanAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public AccompanyPlanAdapter getAdapter() {
        return adapter;
    }

    public StateView getContentStateView() {
        return contentStateView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }
}
