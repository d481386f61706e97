/*
 * Shows audiobook summaries in a vertical list inside a pull-to-refresh layout with a state view,
 * and opens a book detail page when a row is tapped. initView finds the views, attaches a linear
 * layout manager and the adapter, and installs the click handler. The getters hand the adapter,
 * refresh layout and state view to other code that fills the list and switches states, so they
 * return null until initView has run.
 */
package app.homepage.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.base.frame.base.BaseViewHolder;
import com.app.base.widget.stateview.StateView;
import com.module.homepage.R;
import com.module.homepage.presenter.adapter.AudioBooksAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.base.core.frame.adapter.listener.OnItemClickListener;
import base.ui.view.BaseActivity2;
import app.base.core.router.ActivityNav;
import app.cache.DebugLog;
import app.data.behavior.FunctionBehavior;
import app.data.book.BookSummary;
import app.webpath.WebAppUrls;

public class AudioBooksFragment extends BaseActivity2 {
    private StateView stateView;

    private AudioBooksAdapter adapter;

    private SmartRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_audio_books;
    }

    @Override
    public void initView() {
        stateView = findView(R.id.state_view);
        refreshLayout = findView(R.id.refresh_layout);
        RecyclerView recyclerView = findView(R.id.recycler_view_audio_books);
        adapter = new AudioBooksAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(BaseViewHolder holder, int position) {
                super.onItemClick(holder, position);
                // getItem can yield null for the tapped position; the check below then skips both
                // the log entry and the navigation.
                BookSummary item = adapter.getItem(position);
                if (item != null) {
                    DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1011",item.id));
                    // Routes to the book info screen by path, passing a detail URL built from the
                    // summary's id and a from value of 0.
                    ActivityNav.navigate(activity, ARouter.getInstance()
                            .build("/module_home/activity/BookInfoActivity")
                            .withString("url", WebAppUrls.buildBookDetailUrl(item.id))
                            .withString("from","0"));
                }
            }
        });
    }

    public AudioBooksAdapter getAdapter() {
        return adapter;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }
}
