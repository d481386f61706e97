/*
 * Shows goods in a two-column grid. initView colors the status bar, binds the views and sets the
 * title. It then installs a StarCoinGoodsAdapter with a GridLayoutManager of span 2, plus a
 * decoration that splits the column gap between the two sides. updateSubtitle labels the list from
 * an int type code, and the getters let other code fill the adapter and drive the refresh layout
 * and state view. Unlike the other screens here, initView never calls showLoading.
 */
package app.mine.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.mine.R;
import com.module.mine.presenter.adapter.StarCoinGoodsAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;

/**
 * 实体/虚拟 物品 列表
 */
public class StarCoinStoreTypeActivity extends BaseActivity2 {

    private StateView stateView;
    private TextView subtitleText;
    private SmartRefreshLayout refreshLayout;
    private StarCoinGoodsAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_star_coin_store_type_list;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setLightMode(activity, true);

        stateView = findView(R.id.state_view);
        subtitleText = findView(R.id.tv_subtitle);
        refreshLayout = findView(R.id.refresh_layout);
        RecyclerView recyclerView = findView(R.id.recycler_view);
        TextView titleText = activity.findViewById(R.id.tv_title);
        titleText.setText("青湖好礼");

        adapter = new StarCoinGoodsAdapter(activity);
        // The span count of 2 is what makes the even/odd split in the decoration below line up
        // with the left and right columns.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(adapter);

        // Assumes every item spans one cell, so even positions sit in the left column and odd
        // positions in the right. Each side gets half of SIZE_12DP, so the gap between columns
        // is about SIZE_12DP. For example, 20 gives 10 + 10. Integer division drops the
        // remainder, so 15 gives 7 + 7 = 14.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // A view not yet laid out returns -1, and -1 % 2 is -1 in Java, so such a view
                // takes the else branch and gets the right-hand offset.
                int position = parent.getChildLayoutPosition(view);
                if (position % 2 == 1) { // 1/3/5/...
                    outRect.left = StarCoinGoodsAdapter.SIZE_12DP / 2;
                    outRect.right = 0;
                } else { // 0/2/4...
                    outRect.left = 0;
                    outRect.right = StarCoinGoodsAdapter.SIZE_12DP / 2;
                }
            }
        });
    }

    public StarCoinGoodsAdapter getAdapter() {
        return adapter;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }

    /**
     * Type 1 maps to "实体物品" and 2 to "虚拟物品"; any other value, including 0 or a negative, falls
     * back to "物品", so every call overwrites the subtitle.
     */
    public void updateSubtitle(int type) {
        if (type == 1) {
            subtitleText.setText("实体物品");
        } else if (type == 2) {
            subtitleText.setText("虚拟物品");
        } else {
            subtitleText.setText("物品");
        }
    }
}
