/*
 * Shows a book's plan: a collapsing header with cover, book name, teacher and class, a
 * RecyclerView of checkpoints backed by the plan adapter, and a poster entry shown once
 * nowResource equals sumResource. initView wires the views, the adapter and an AppBarLayout
 * listener that restyles the title bar as the header collapses. bindPlan fills the header, and
 * showError swaps the list for an error state and back. Callers reach the adapter, refresh layout
 * and state view through the getters.
 */
package accompany.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.google.android.material.appbar.AppBarLayout;
import com.module.withread.R;
import com.module.withread.presenter.adapter.AccompanyPlanCheckPointAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.data.bean.BookBean;
import app.ui.widget.AppBarStateListener;

import app.base.core.frame.activity.base.BaseActivityDelegate;
import app.base.core.util.DensityUtil;
import app.base.core.util.StatusBarHelper;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * @description 陪读计划列表
 */
public class AccompanyPlanListActivity extends BaseActivityDelegate{

    private StateView stateView;

    private SmartRefreshLayout refreshLayout;
    private AccompanyPlanCheckPointAdapter planAdapter;

    /**
     * Shown in place of refreshLayout while an error is displayed; showError keeps exactly one of
     * the two visible.
     */
    private FrameLayout stateContentLayout;

    private ImageView coverView;
    private TextView bookNameView, teacherView, classView;

    private LinearLayout posterLayout;

    private RelativeLayout titleBarLayout;
    private TextView titleView;
    private ImageView topImage;
    private LinearLayout infoLayout;

    @Override
    public int getLayoutId() { return R.layout.activity_accompany_plan_list; }

    @Override
    public void initView() {
        // The status bar takes the theme colour, the same colour updateToolbarState gives the
        // collapsed title bar.
        StatusBarHelper.getInstance().setColor(activity, ContextCompat.getColor(activity, R.color.themeColor));
        StatusBarHelper.getInstance().setLightMode(activity, false);

        refreshLayout = findView(R.id.refresh_layout);
        coverView = findView(R.id.iv_cover);
        bookNameView = findView(R.id.tv_book_name);
        teacherView = findView(R.id.tv_teacher);
        classView = findView(R.id.tv_class);
        posterLayout = findView(R.id.ll_get_poster);

        RecyclerView recyclerView = findView(R.id.recycler_view);

        titleView = findView(R.id.tv_title);
        stateView = findView(R.id.state_view_list);

        topImage = findView(R.id.iv_top);
        infoLayout = findView(R.id.ll_info);
        AppBarLayout appBarLayout = findView(R.id.app_bar_layout);

        titleBarLayout = findView(R.id.rl_title);

        stateContentLayout = findView(R.id.fl_state_view_content);

        refreshLayout.setEnableRefresh(false);

        // Applies the expanded look once up front, so the title bar is styled before the first
        // offset callback arrives.
        updateToolbarState(AppBarStateListener.State.EXPANDED);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                AccompanyPlanListActivity.this.updateToolbarState(state);
            }
        });

        planAdapter = new AccompanyPlanCheckPointAdapter(activity);
        recyclerView.setAdapter(planAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * Only the collapsed state shows the title over a theme-coloured bar and hides the header
     * image and info block; the expanded and in-between states look the same. INVISIBLE rather
     * than GONE keeps the hidden views' space reserved.
     */
    private void updateToolbarState(AppBarStateListener.State state) {
        if (state == AppBarStateListener.State.EXPANDED) {
            //展开状态
            titleBarLayout.setBackgroundColor(Color.TRANSPARENT);
            titleView.setVisibility(View.INVISIBLE);
            topImage.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
        } else if (state == AppBarStateListener.State.COLLAPSED) {
            //折叠状态
            titleView.setVisibility(View.VISIBLE);
            titleBarLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.themeColor));
            topImage.setVisibility(View.INVISIBLE);
            infoLayout.setVisibility(View.INVISIBLE);
        } else {
            //中间状态
            titleBarLayout.setBackgroundColor(Color.TRANSPARENT);
            titleView.setVisibility(View.INVISIBLE);
            topImage.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setPosterVisible(boolean visible) {
        if (visible) {
            posterLayout.setVisibility(View.VISIBLE);
        } else {
            posterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses INVISIBLE, not GONE, so an empty field still keeps its space in the header.
     */
    private void setTextOrHide(TextView tv, String txt) {
        if (TextUtils.isEmpty(txt)) {
            tv.setVisibility(View.INVISIBLE);
        } else {
            tv.setText(txt);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * book must be non-null. Besides the header, this method sets the collapsed title to the book
     * name and decides whether the poster entry shows.
     */
    public void bindPlan(final BookBean book) {
        // Loads the cover with 2dp rounded corners, converted to pixels by DensityUtil, and shows
        // the default cover drawable if loading fails.
        com.bumptech.glide.Glide.with(activity).load(book.coverUrl).apply(new com.bumptech.glide.request.RequestOptions().error(
                R.drawable.ic_default_cover).transform(new RoundedCorners(DensityUtil.dp2px(2.0F))))
                .into(coverView);

        setTextOrHide(bookNameView, book.bookName);
        setTextOrHide(teacherView, book.createFullName);
        setTextOrHide(classView, book.className);

        setTitleText(book.bookName);

        // The poster entry shows only at full progress: nowResource 5 with sumResource 5 shows it,
        // while 4 of 5 hides it.
        if (book.nowResource == book.sumResource) {
            setPosterVisible(true);
        } else {
            setPosterVisible(false);
        }
    }

    /**
     * Unlike setTextOrHide, empty text removes the title with GONE.
     */
    public void setTitleText(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public AccompanyPlanCheckPointAdapter getPlanAdapter() { return planAdapter; }

    public SmartRefreshLayout getRefreshLayout() { return refreshLayout; }

    public StateView getStateView() { return stateView; }

    /**
     * A non-null throwable hides the list and shows the error; passing null restores the list and
     * puts the state view back to content.
     */
    public void showError(Throwable throwable) {
        if (throwable != null) {
            refreshLayout.setVisibility(View.GONE);
            stateContentLayout.setVisibility(View.VISIBLE);
            stateView.showError(throwable);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            stateContentLayout.setVisibility(View.GONE);
            stateView.showContent();
        }
    }
}
