/*
 * Shows a coin count above a list. initView colors the status bar and binds the count text and
 * refresh layout; it also gives the RecyclerView a vertical LinearLayoutManager with an
 * SCoinInfoAdapter, then enters loading. onDataLoaded writes the count when a UserGradeResponse
 * arrives, and the getters hand the adapter, refresh layout and state view to whatever code loads
 * the data.
 */
package app.mine.ui;

import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.mine.R;
import com.module.mine.presenter.adapter.SCoinInfoAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.api.response.UserGradeResponse;

public class StarCoinInfoActivity extends BaseActivity2 {

    private TextView coinNumberText;
    private SmartRefreshLayout refreshLayout;
    private StateView stateView;
    private SCoinInfoAdapter adapter;

    @Override
    public <T> void onDataLoaded(T data) {
        // The superclass handler runs first for every payload. Only a UserGradeResponse updates
        // the count, through String.valueOf (120 becomes "120"); any other type is ignored here.
        super.onDataLoaded(data);
        if (data instanceof UserGradeResponse) {
            UserGradeResponse response = (UserGradeResponse) data;
            coinNumberText.setText(String.valueOf(response.data.scion));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scoin_info;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.parseColor("#9FE6EB"));
        StatusBarHelper.getInstance().setLightMode(activity, true);
        coinNumberText = findView(R.id.tv_star_coin_number);
        refreshLayout = findView(R.id.refresh_layout);
        RecyclerView recyclerView = findView(R.id.recycler_view);
        this.stateView = findView(R.id.state_view);
        adapter = new SCoinInfoAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // Nothing in this class leaves the loading state; other code reaches the state view
        // through getStateView.
        stateView.showLoading();
    }

    public SCoinInfoAdapter getAdapter() {
        return adapter;
    }

    public final SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public final StateView getStateView() {
        return stateView;
    }
}
