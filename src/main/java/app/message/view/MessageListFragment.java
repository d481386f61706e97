/*
 * Screen that sets up a vertical RecyclerView with a MessageAdapter, a SmartRefreshLayout and a
 * StateView shown in its loading state. It loads no data itself. Other code fills the adapter and
 * changes the refresh and state views through the three getters.
 */
package app.message.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.ui.view.BaseActivity2;

import com.app.base.widget.stateview.StateView;
import com.module.message.R;
import com.module.message.presenter.adapter.MessageAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MessageListFragment extends BaseActivity2 {

    private StateView stateView;
    private SmartRefreshLayout refreshLayout;
    private MessageAdapter messageAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initWidget() {
        stateView = (StateView) findView(R.id.state_view);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);

        RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        messageAdapter = new MessageAdapter(activity);
        recyclerView.setAdapter(messageAdapter);
        // The loading state stays until other code changes it through getStateView.
        stateView.showLoading();
    }

    public MessageAdapter getMessageAdapter() {
        return messageAdapter;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }
}
