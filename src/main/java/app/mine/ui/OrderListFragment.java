/*
 * Shows the paged list of purchased items. initView sets the title by user role, wires up the list
 * and item taps, and shows loading. onDataLoaded sorts each ProgressListResponse2 page into one of
 * four cases: no more data, empty, first page (which replaces the list) or later page (which
 * appends), then ends refresh or load-more and shows the content. Load errors and empty results go
 * through showError, which stops both refresh and load-more before showing the error state.
 */
package app.mine.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.widget.stateview.StateView;
import com.module.mine.R;
import com.module.mine.presenter.activity.OrderInfoActivity;
import com.module.mine.presenter.adapter.OrderListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;
import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.base.core.util.StatusBarHelper;
import app.base.util.state.DefaultEmptyState;
import app.config.UserSession;
import app.data.bean.OrderInfo;
import app.api.response.ProgressListResponse2;

public class OrderListFragment extends BaseActivity2 {
    private OrderListAdapter orderAdapter;
    private SmartRefreshLayout refreshLayout;
    private StateView stateView;

    private void onBackClick(View v) {
        activity.finish();
    }

    @Override
    public <T> void onDataLoaded(T data) {
        super.onDataLoaded(data);
        if (data instanceof ProgressListResponse2) {
            ProgressListResponse2 response = (ProgressListResponse2) data;
            // An empty later page while items are already on screen only marks the end of paging
            // and keeps the list, so it never reaches the empty state below.
            if (response.data != null && response.data.list != null && response.data.list.size() <= 0
                    && response.data.paging != null && !response.data.paging.isFirstPage
                    && orderAdapter.getItemCount() > 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            // Otherwise a null body, a null list or zero items all go to the empty state and return
            // before paging is read.
            if (response.data == null || response.data.list == null || response.data.list.size() <= 0) {
                showError(new DefaultEmptyState());
                return;
            }
            // From here paging must be non-null, because a list with items reads it unchecked. The
            // first page replaces the data and ends the pull-to-refresh; later pages are appended.
            if (response.data.paging.isFirstPage) {
                orderAdapter.setData(response.data.list);
                refreshLayout.finishRefresh();
            } else {
                orderAdapter.addData(response.data.list);
            }
            // The last-page flag decides whether load-more is closed with no more data or left
            // open for the next page.
            if (response.data.paging.isLastPage) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
            stateView.showContent();
        }
    }

    @Override
    public void onLoadError(Throwable e) {
        super.onLoadError(e);
        showError(e);
    }

    public void showError(Throwable e) {
        // Both refresh and load-more are ended so neither indicator keeps running, and load-more
        // is marked as having no more data.
        refreshLayout.finishLoadMoreWithNoMoreData();
        refreshLayout.finishRefresh();
        stateView.showError(e);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setLightMode(activity, true);
        stateView = findView(R.id.state_view);
        refreshLayout = findView(R.id.refresh_layout);
        RecyclerView recyclerView = findView(R.id.recycler_view);

        TextView title = activity.findViewById(R.id.tv_title);
        // The title depends on the current user's isTea flag.
        title.setText(UserSession.getCurrentUser().isTea() ? "已购书籍" : "已购内容");
        findView(R.id.iv_title_back).setOnClickListener(this::onBackClick);

        orderAdapter = new OrderListAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(orderAdapter);
        orderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder baseViewHolder, int i) {
                // The tapped order's orderId is passed to OrderInfoActivity.start, which opens its
                // details.
                OrderInfo order = orderAdapter.getItem(i);
                OrderInfoActivity.start(activity, order.orderId);
            }
        });

        stateView.showLoading();
    }

    public final SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public final StateView getStateView() {
        return stateView;
    }
}
