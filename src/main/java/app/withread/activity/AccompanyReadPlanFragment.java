/*
 * Builds a reading-plan screen with a collapsing header and a list. initViews sizes the header
 * from the status bar and screen width, creates the list adapter and registers an app-bar
 * listener. The listener swaps the title bar between transparent and theme-coloured as the header
 * collapses. Outside code drives the content through the getters and bindTopInfo. When the adapter
 * reports an empty plan list, the inner list state view switches to the default empty state.
 */
package app.withread.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.google.android.material.appbar.AppBarLayout;
import com.module.withread.R;
import com.module.withread.presenter.adapter.AccompanyReadPlanAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;
import app.base.core.util.DensityUtil;
import app.base.core.util.ScreenUtil;
import app.base.core.util.StatusBarHelper;
import app.ui.widget.AppBarStateListener;
import app.base.util.state.DefaultEmptyState;
import reading.task.model.ArticleItem;

/**
 * Inherits its lifecycle from BaseActivity2: getLayoutResId supplies the layout and initViews must
 * run before any getter or bind method, since all view fields are null until then.
 */
public class AccompanyReadPlanFragment extends BaseActivity2 {

    private SmartRefreshLayout refreshLayout;
    private StateView stateView;
    private AccompanyReadPlanAdapter planAdapter;

    private TextView contentText;
    private TextView titleText;
    private LinearLayout titleBar;
    private View topBgView;

    /**
     * Covers only the list area, separate from stateView, so an empty plan list can be shown
     * without hiding the header.
     */
    private StateView listStateView;

    /**
     * Static bridge used by the anonymous empty listener to reach the private field; it reads the
     * field at call time, so it sees whatever initViews assigned.
     */
    public static StateView getListStateViewOf(AccompanyReadPlanFragment fragment) {
        return fragment.listStateView;
    }

    /**
     * Static bridge from the anonymous AppBarStateListener to the private updateAppBarState.
     */
    public static void applyAppBarState(AccompanyReadPlanFragment fragment, AppBarStateListener.State state) {
        fragment.updateAppBarState(state);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_accompany_read_plan_list;
    }

    @Override
    public void initViews() {
        StatusBarHelper.getInstance().setTranslucent(activity);
        StatusBarHelper.getInstance().setLightMode(activity, true);
        View topView = findView(R.id.view_top);
        stateView = findView(R.id.state_view);
        refreshLayout = findView(R.id.refresh_layout);
        RecyclerView recyclerView = findView(R.id.recycler_view);
        listStateView = findView(R.id.state_view_list);
        contentText = findView(R.id.tv_top_content);
        titleText = findView(R.id.tv_top_title);
        topBgView = findView(R.id.view_common_top_bg);
        AppBarLayout appBarLayout = findView(R.id.app_bar_layout);
        Toolbar toolbar = findView(R.id.toolbar);
        titleBar = findView(R.id.ll_common_title);

        // The top spacer and the top background strip are both set to the status-bar height,
        // because the translucent status bar lets content draw underneath it.
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
        topParams.height = StatusBarHelper.getInstance().getStatusBarHeight(activity);
        topView.setLayoutParams(topParams);

        LinearLayout.LayoutParams bgViewParams = (LinearLayout.LayoutParams) topBgView.getLayoutParams();
        bgViewParams.height = StatusBarHelper.getInstance().getStatusBarHeight(activity);
        topBgView.setLayoutParams(bgViewParams);

        ViewGroup.LayoutParams toolbarParams = toolbar.getLayoutParams();
        // The toolbar is 48dp plus the status-bar height. For example, a 72 px status bar with
        // dpToPx(48) = 144 gives 216 px.
        toolbarParams.height = StatusBarHelper.getInstance().getStatusBarHeight(activity) + DensityUtil.dpToPx(48.0F);
        toolbar.setLayoutParams(toolbarParams);

        // AppBar 高度按屏幕宽度 375:202 的比例计算
        ViewGroup.LayoutParams appBarParams = appBarLayout.getLayoutParams();
        appBarParams.width = ScreenUtil.getScreenWidth();
        // The multiplication runs before the integer division so the ratio isn't truncated to 0. A
        // 1080 px width gives 1080 * 202 / 375 = 581 px.
        appBarParams.height = appBarParams.width * 202 / 375;
        appBarLayout.setLayoutParams(appBarParams);

        // Only pull-to-refresh is turned off here; load-more is left as the layout configures it.
        refreshLayout.setEnableRefresh(false);
        // 列表
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        planAdapter = new AccompanyReadPlanAdapter(activity);
        planAdapter.setEmptyListener(new AccompanyReadPlanAdapter.PlanEmptyListener() {
            @Override
            public void onEmpty() {
                getListStateViewOf(AccompanyReadPlanFragment.this)
                        .showState(new DefaultEmptyState());
            }
        });
        recyclerView.setAdapter(planAdapter);

        // AppBarLayout事件监听
        updateAppBarState(AppBarStateListener.State.EXPANDED);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateListener.State state) {
                applyAppBarState(AccompanyReadPlanFragment.this, state);
            }
        });
    }

    /**
     * Only COLLAPSED shows the status-bar background and paints the theme colour. EXPANDED and
     * every in-between state share the transparent look, so the bar changes colour only once the
     * header is fully collapsed.
     */
    private void updateAppBarState(AppBarStateListener.State state) {
        if (state == AppBarStateListener.State.EXPANDED) {
            topBgView.setVisibility(View.INVISIBLE);
            titleBar.setBackgroundColor(Color.TRANSPARENT);
        } else if (state == AppBarStateListener.State.COLLAPSED) {
            topBgView.setVisibility(View.VISIBLE);
            titleBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.themeColor));
        } else {
            topBgView.setVisibility(View.INVISIBLE);
            titleBar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public AccompanyReadPlanAdapter getPlanAdapter() {
        return planAdapter;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }

    public StateView getListStateView() {
        return listStateView;
    }

    /**
     * A null item falls back to the built-in intro and title text; otherwise the item's content
     * and title are shown as given.
     */
    public void bindTopInfo(ArticleItem form) {
        if (form == null) {
            contentText.setText("以“视频导读”“问题引导”“试题强化”等方式引领陪伴学生高效完成整本书研读。");
            titleText.setText("整数伴读计划");
        } else {
            contentText.setText(form.content);
            titleText.setText(form.title);
        }
    }
}
