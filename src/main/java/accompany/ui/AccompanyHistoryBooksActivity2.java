/*
 * Shows the reading-companion history as a vertical list with a fixed title. initView creates the
 * list adapter and finds the refresh layout and state view. Other code fills the list, drives
 * refreshing and switches states through the three getters, which return null until initView has
 * run.
 */
package accompany.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.withread.R;
import com.module.withread.presenter.adapter.AccompanyHistoryBooksAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;

/**
 * <p>
 * 伴读历史页
 */
public class AccompanyHistoryBooksActivity2 extends BaseActivity2 {

    private StateView stateView;
    private SmartRefreshLayout refreshLayout;
    private AccompanyHistoryBooksAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_accompany_history_books;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, 0xFFFFFFFF);
        StatusBarHelper.getInstance().setStatusBarLightMode(activity, true);
        stateView = (StateView) findView(R.id.state_view);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_view);
        // The title is looked up on the activity directly and set to the fixed string 伴读历史.
        TextView tvTitle = (TextView) activity.findViewById(R.id.tv_title);
        tvTitle.setText("伴读历史");
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // One adapter is created here and kept in the field, so getAdapter returns the same
        // instance that is attached to the list.
        adapter = new AccompanyHistoryBooksAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    public AccompanyHistoryBooksAdapter getAdapter() {
        return adapter;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }
}
