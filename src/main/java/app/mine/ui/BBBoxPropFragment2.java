/*
 * Builds the prop list screen: initView wires a vertical list to an OwnBBBoxPropAdapter, turns off
 * item animations, and puts the state view into loading. The getters let the data-loading code
 * fill the adapter, end the refresh and switch the state view once data arrives.
 */
package app.mine.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.app.base.widget.stateview.StateView;
import com.module.mine.R;
import com.module.mine.presenter.adapter.OwnBBBoxPropAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;

/**
 * 我的BBBox-我的道具
 */
public class BBBoxPropFragment2 extends BaseActivity2 {

    private OwnBBBoxPropAdapter propAdapter;
    private StateView stateView;
    private SmartRefreshLayout refreshLayout;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_bbbox_prop;
    }

    @Override
    public void initView() {
        stateView = findView(R.id.state_view);
        RecyclerView recyclerView = findView(R.id.recycler_view);
        refreshLayout = findView(R.id.refresh_layout);

        propAdapter = new OwnBBBoxPropAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(propAdapter);
        // All four animation durations are set to zero and change animations are turned off, so
        // item updates redraw in place with no fade. The cast that follows relies on the list's
        // default animator being a SimpleItemAnimator.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The list starts in the loading state; whatever feeds the adapter has to switch the state
        // view away from it.
        stateView.showLoading();
    }

    public final OwnBBBoxPropAdapter getPropAdapter() {
        return propAdapter;
    }

    public final SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public final StateView getStateView() {
        return stateView;
    }
}
