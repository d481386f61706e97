/*
 * Shows the star-coin store as two two-column grids, one for virtual goods and one for other
 * goods, each inside its own section layout and with its own adapter. initView builds both grids,
 * hides both sections and leaves the state view loading. Items are never added here: the getters
 * expose the adapters and the state view. The two visibility methods share hasContent, which
 * decides whether the state view shows empty or content.
 */
package app.mine.ui;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.mine.R;
import com.module.mine.presenter.adapter.StarCoinGoodsAdapter;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;

public class StarCoinStoreActivity2 extends BaseActivity2 {
    private LinearLayout virtualGoodsLayout;
    private LinearLayout goodsLayout;
    private RecyclerView virtualRecyclerView;
    private RecyclerView recyclerView;
    private StateView stateView;

    private StarCoinGoodsAdapter virtualGoodsAdapter;
    private StarCoinGoodsAdapter goodsAdapter;

    /**
     * 用于最后判断有没有商品
     */
    private boolean hasContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_star_coin_store;
    }

    @Override
    public void initView() {
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white; dark status-bar text keeps it
        // readable.
        StatusBarHelper.getInstance().setColor(activity, -1);
        StatusBarHelper.getInstance().setDarkText(activity, true);

        stateView = findView(R.id.state_view);
        virtualGoodsLayout = findView(R.id.ll_virtual_goods);
        virtualRecyclerView = findView(R.id.recycler_view_virtual);
        goodsLayout = findView(R.id.ll_goods);
        recyclerView = findView(R.id.recycler_view);

        TextView tvTitle = activity.findViewById(R.id.tv_title);
        tvTitle.setText("晨风好礼");

        virtualGoodsAdapter = new StarCoinGoodsAdapter(activity);
        virtualRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        virtualRecyclerView.setAdapter(virtualGoodsAdapter);
        virtualRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Odd layout positions are the right column. Each side of the inner gap gets half
                // the spacing, e.g. SIZE_12DP 36 px gives 18 + 18 = 36 px. An odd value loses one
                // pixel to integer division.
                if (parent.getChildLayoutPosition(view) % 2 == 1) {//两列平分列间距
                    outRect.left = StarCoinGoodsAdapter.SIZE_12DP / 2;
                    outRect.right = 0;
                } else {
                    outRect.left = 0;
                    outRect.right = StarCoinGoodsAdapter.SIZE_12DP / 2;
                }
            }
        });

        goodsAdapter = new StarCoinGoodsAdapter(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(goodsAdapter);
        // Uses the same half-gap column split as the virtual goods grid.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) % 2 == 1) {//两列平分列间距
                    outRect.left = StarCoinGoodsAdapter.SIZE_12DP / 2;
                    outRect.right = 0;
                } else {
                    outRect.left = 0;
                    outRect.right = StarCoinGoodsAdapter.SIZE_12DP / 2;
                }
            }
        });

        // Both calls pass false, so hasContent stays false and each call shows the empty view.
        // showLoading runs after them, so it is the state the user sees first.
        setVirtualGoodsVisible(false);
        setGoodsVisible(false);

        stateView.showLoading();
    }

    public StarCoinGoodsAdapter getGoodsAdapter() {
        return goodsAdapter;
    }

    public StateView getStateView() {
        return stateView;
    }

    public StarCoinGoodsAdapter getVirtualGoodsAdapter() {
        return virtualGoodsAdapter;
    }

    /**
     * 显示商品区域
     */
    public void setGoodsVisible(boolean visible) {
        // Accumulates with OR, so false hides only this section and shows the empty view only if
        // neither section was ever shown. For example, setVirtualGoodsVisible(true) followed by
        // setGoodsVisible(false) leaves content showing with just the virtual section.
        hasContent |= visible;
        goodsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!hasContent) {
            stateView.showEmpty();
        } else {
            stateView.showContent();
        }
    }

    /**
     * 显示虚拟商品区域
     */
    public void setVirtualGoodsVisible(boolean visible) {
        // Mirrors setGoodsVisible for the virtual section and shares the same hasContent flag, so
        // call order between the two does not change the final state.
        hasContent |= visible;
        virtualGoodsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!hasContent) {
            stateView.showEmpty();
        } else {
            stateView.showContent();
        }
    }
}
