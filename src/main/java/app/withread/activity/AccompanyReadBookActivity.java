/*
 * Sets up the screen that lists accompanied-reading books: a white light status bar, a fixed
 * title, a vertical book list and a horizontal tab strip, each list with its own adapter. The
 * activity loads no data itself. Its getters hand the refresh layout, state view, tab layout and
 * adapters to the code that fills them, and all of them return null until initView has run.
 */
package app.withread.activity;

import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.withread.R;
import com.module.withread.presenter.adapter.AccompanyReadBookAdapter;
import com.module.withread.presenter.adapter.CompanyReadTabAdapter;
import com.module.withread.widget.CompanyReadTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;

public class AccompanyReadBookActivity extends BaseActivity2 {
    private SmartRefreshLayout refreshLayout;
    private StateView stateView;
    private RecyclerView recyclerView;
    private AccompanyReadBookAdapter bookAdapter;
    private CompanyReadTabAdapter tabAdapter;
    private CompanyReadTabLayout tabLayout;

    /**
     * Scrolls the book list back to the first item after refreshLayout.finishRefresh(). It is valid only after
     * initView has assigned both views.
     */
    public void finishRefresh() {
        refreshLayout.finishRefresh();
        recyclerView.scrollToPosition(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_accompany_read_book_list;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setLightMode(activity, true);
        stateView = (StateView) findView(R.id.state_view);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        RecyclerView tabsView = (RecyclerView) findView(R.id.recycler_view_tab);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        tabLayout = (CompanyReadTabLayout) findView(R.id.layout_company_read_tab);

        // The title is looked up with activity.findViewById and set to a fixed string here, so it
        // never depends on loaded data.
        TextView titleView = activity.findViewById(R.id.tv_title);
        titleView.setText("伴读书目");

        // Layout managers are set before adapters so each RecyclerView can lay out rows as soon as
        // its adapter has items.
        bookAdapter = new AccompanyReadBookAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(bookAdapter);

        tabAdapter = new CompanyReadTabAdapter(activity);
        // The tab strip is horizontal and canScrollVertically returns false, so the tab list never
        // claims vertical scroll gestures.
        tabsView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        tabsView.setAdapter(tabAdapter);
    }

    /**
     * Like the other getters, this returns null if called before initView.
     */
    public AccompanyReadBookAdapter getBookAdapter() {
        return bookAdapter;
    }

    public CompanyReadTabAdapter getTabAdapter() {
        return tabAdapter;
    }

    public CompanyReadTabLayout getTabLayout() {
        return tabLayout;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }
}
