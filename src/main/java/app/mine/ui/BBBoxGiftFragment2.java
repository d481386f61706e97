/*
 * Builds the gift list screen: initView looks up the state view, refresh layout and recycler view
 * from the layout named by getLayoutId, then wires a vertical list to a new OwnBBBoxGiftAdapter.
 * The getters hand these widgets to the code that loads data and drives refresh and state, and
 * they return null until initView has run.
 */
package app.mine.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.mine.R;
import com.module.mine.presenter.adapter.OwnBBBoxGiftAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;

/**
 * 我的BBBox-我的礼物
 */
public class BBBoxGiftFragment2 extends BaseActivity2 {

    private OwnBBBoxGiftAdapter giftAdapter;
    private StateView stateView;
    private SmartRefreshLayout refreshLayout;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_bbbox_gift;
    }

    @Override
    public void initView() {
        stateView = findView(R.id.state_view);
        refreshLayout = findView(R.id.refresh_layout);
        RecyclerView recyclerView = findView(R.id.recycler_view);

        giftAdapter = new OwnBBBoxGiftAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(giftAdapter);
    }

    public final OwnBBBoxGiftAdapter getGiftAdapter() {
        return giftAdapter;
    }

    public final SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public final StateView getStateView() {
        return stateView;
    }
}
