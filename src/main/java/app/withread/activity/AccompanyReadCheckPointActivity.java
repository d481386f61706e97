/*
 * Sets up the checkpoint list screen: a white light status bar, a fixed title and a vertical
 * RecyclerView backed by AccompanyReadCheckPointAdapter. Like the book list screen, it holds no
 * loading logic. It exposes the adapter, refresh layout and state view through getters, which
 * return null until initView has run.
 */
package app.withread.activity;

import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.withread.R;
import com.module.withread.presenter.adapter.AccompanyReadCheckPointAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;

public class AccompanyReadCheckPointActivity extends BaseActivity2 {
    private AccompanyReadCheckPointAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private StateView stateView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_accompany_read_check_point_list;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setLightMode(activity, true);
        stateView = (StateView) findView(R.id.state_view);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);

        // The list itself is not stored in a field; other code reaches it only through getAdapter.
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_view);

        TextView titleView = activity.findViewById(R.id.tv_title);
        // The title is fixed here and is not changed by any method of this activity.
        titleView.setText("关卡列表");

        adapter = new AccompanyReadCheckPointAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    public AccompanyReadCheckPointAdapter getAdapter() {
        return adapter;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }
}
