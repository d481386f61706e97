/*
 * Lists orders under a white status bar in light mode. initView binds the state view, refresh
 * layout and RecyclerView, sets the title text, wires the back icon to finish the activity, and
 * installs a vertical StarCoinOrderAdapter before entering loading. The getters expose the
 * adapter, refresh layout and state view so other code can fill the list and switch states.
 */
package app.mine.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.mine.R;
import com.module.mine.presenter.adapter.StarCoinOrderAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.base.core.util.DensityUtil;

/**
 * 我的订单
 */
public class StarCoinOrderListActivity2 extends BaseActivity2 {

    private StateView stateView;
    private SmartRefreshLayout refreshLayout;
    private StarCoinOrderAdapter adapter;

    private void onBackClick(View view) {
        // Closes this screen; the back icon's listener is the only caller.
        activity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_star_coin_order_list;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setLightMode(activity, true);

        stateView = findView(R.id.state_view);
        refreshLayout = findView(R.id.refresh_layout);
        RecyclerView recyclerView = findView(R.id.recycler_view);
        TextView titleText = activity.findViewById(R.id.tv_title);
        titleText.setText("我的订单");
        findView(R.id.iv_title_back).setOnClickListener(view -> onBackClick(view));

        adapter = new StarCoinOrderAdapter(activity);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Only the item at layout position 0 gets a top offset, 14dp converted to pixels,
                // so a gap appears above the first item. Every other item, including a view with
                // no position (-1), keeps the zeroed rect that RecyclerView passes in.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = DensityUtil.dp2px(14f);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        stateView.showLoading();
    }

    public StarCoinOrderAdapter getAdapter() {
        return adapter;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }
}
