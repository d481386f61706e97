/*
 * Shows a vertical list of book lists in a pull-to-refresh layout with a state view. Tapping a row
 * records an analytics event, writes a function-behavior log entry and opens the list's detail
 * page in a web screen. initView creates the views and the adapter, and the getters expose them
 * for other code to fill and control, returning null before initView runs.
 */
package app.homepage.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.widget.stateview.StateView;
import com.module.base.base.EasyWebActivity;
import com.module.homepage.R;
import com.module.homepage.presenter.adapter.BookListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.base.core.frame.adapter.listener.OnItemClickListener;
import base.ui.view.BaseActivity2;
import app.cache.DebugLog;
import app.data.bean.BookItem;
import app.data.behavior.FunctionBehavior;
import app.analytics.EventRecorder;
import app.analytics.MobLogBean;
import app.webpath.WebAppUrls;

public class BookListFragment extends BaseActivity2 {
    private StateView stateView;

    private SmartRefreshLayout refreshLayout;

    private BookListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_list;
    }

    @Override
    public void initView() {
        stateView = findView(R.id.state_view);
        refreshLayout = findView(R.id.refresh_layout);
        final RecyclerView recyclerView = findView(R.id.recycler_view_book_list);
        adapter = new BookListAdapter(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(BaseViewHolder holder, int position) {
                super.onItemClick(holder, position);
                // No null check follows, so getItem must return an entry for every clickable
                // position or the getId calls throw.
                BookItem item = adapter.getItem(position);
                // Both records use the same id: analytics code 1009 here and function-behavior
                // code 1012 in the log line; then the web page opens with a URL built from that
                // id.
                EventRecorder.getInstance().recordNativeEvent(new MobLogBean("1009",item.getId()));
                DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1012",item.getId()));
                EasyWebActivity.start(activity, WebAppUrls.buildBookListDetailUrl(item.getId()));
            }
        });
    }

    public BookListAdapter getAdapter() {
        return adapter;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }
}
