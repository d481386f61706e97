/*
 * Builds the medal grid screen: initView wires a two-column grid to an OwnBBBoxMedalAdapter, adds
 * horizontal spacing to every cell, and opens the medal detail activity when an item is tapped.
 * The getters expose the state view, adapter and refresh layout to the code that loads data, and
 * they are null before initView runs.
 */
package app.mine.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.widget.stateview.StateView;
import com.module.mine.R;
import com.module.mine.presenter.activity.BBoxMedalInfoActivity;
import com.module.mine.presenter.adapter.OwnBBBoxMedalAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;
import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.base.core.util.DensityUtil;
import app.data.bean.MedalInfo;

/**
 * 我的Box-我的勋章
 */
public class BBBoxMedalFragment2 extends BaseActivity2 {

    private OwnBBBoxMedalAdapter medalAdapter;
    private StateView stateView;
    private SmartRefreshLayout refreshLayout;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_bbbox_medal;
    }

    @Override
    public void initView() {
        stateView = findView(R.id.state_view);
        refreshLayout = findView(R.id.refresh_layout);
        RecyclerView recyclerView = findView(R.id.recycler_view);

        medalAdapter = new OwnBBBoxMedalAdapter(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(medalAdapter);
        // Each cell gets 5 dp on its left and right, so neighbouring cells in the two columns end
        // up 10 dp apart and the outer edges 5 dp in; top and bottom offsets stay zero.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = DensityUtil.dp2px(5);
                outRect.right = DensityUtil.dp2px(5);
            }
        });

        // The tapped position is looked up in the adapter, and that MedalInfo is sent to
        // BBoxMedalInfoActivity under the extra key "data", so the receiving side has to read the
        // same key.
        medalAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder baseViewHolder, int position) {
                MedalInfo medal = medalAdapter.getItem(position);
                Intent intent = new Intent(activity, BBoxMedalInfoActivity.class);
                intent.putExtra("data", medal);
                activity.startActivity(intent);
            }
        });
    }

    public final StateView getStateView() {
        return stateView;
    }

    public final OwnBBBoxMedalAdapter getMedalAdapter() {
        return medalAdapter;
    }

    public final SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }
}
