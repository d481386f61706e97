/*
 * Shows a class's report for one book: a summary and reading statistics, three charts, a rule
 * section and a paged list of student reports. initViews sizes the collapsing header and sets up a
 * non-scrolling list with dividers. It also toggles the collapsed title through an app-bar
 * listener. Outside code pushes data in through the bind methods and loadReportPage. Each chart
 * section hides itself when its data is null or empty.
 */
package app.withread.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.google.android.material.appbar.AppBarLayout;
import com.module.withread.R;
import com.module.withread.presenter.adapter.StudentReportAdapter;
import com.module.withread.widget.AnswerAccuracyBarChart;
import com.module.withread.widget.ReadDirectionBarChart;
import com.module.withread.widget.ReadWordsLineChart;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;
import app.base.core.util.DensityUtil;
import app.base.core.util.ScreenUtil;
import app.base.core.util.StatusBarHelper;
import app.ui.widget.AppBarStateListener;
import reading.task.model.CheckpointStat;
import reading.task.model.DailyReadStat;
import reading.task.model.QuestionAnswerStat;
import app.api.response.ArticleListResponse;
import app.api.response.ReportStatsResponse;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 报告页面
 */
public class BookReportFragment extends BaseActivity2 {

    private SmartRefreshLayout refreshLayout;
    private TextView bookNameText;
    private TextView groupNameText;
    private TextView summaryText;
    private TextView wordCountText;
    private TextView readTimeText;
    private TextView speedText;
    private TextView answerPercentText;
    private LinearLayout ruleLayout;
    private TextView ruleText;
    private StateView stateView;
    private StateView listStateView;
    private StudentReportAdapter reportAdapter;
    private ReadWordsLineChart wordsChart;
    private AnswerAccuracyBarChart accuracyChart;
    private ReadDirectionBarChart directionChart;
    private TextView introText;
    private LinearLayout titleBar;
    private TextView commonTitleText;

    private LinearLayout readWordsLayout;
    private LinearLayout accuracyLayout;
    private LinearLayout directionLayout;

    /**
     * Static bridge from the anonymous AppBarStateListener to the private updateAppBarState.
     */
    public static void applyAppBarState(BookReportFragment fragment, AppBarStateListener.State state) {
        fragment.updateAppBarState(state);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_book_report;
    }

    @Override
    public void initViews() {
        StatusBarHelper.getInstance().setTranslucent(activity);
        StatusBarHelper.getInstance().setLightMode(activity, false);
        View topView = findView(R.id.view_top);
        refreshLayout = findView(R.id.refresh_layout);
        bookNameText = findView(R.id.tv_book_name);
        groupNameText = findView(R.id.tv_user_group_name);
        summaryText = findView(R.id.tv_book_report_summarize);
        wordCountText = findView(R.id.tv_book_read_word_count);
        readTimeText = findView(R.id.tv_book_read_time);
        speedText = findView(R.id.tv_book_read_speed);
        answerPercentText = findView(R.id.tv_book_answer_percent);
        ruleLayout = findView(R.id.ll_rule_layout);
        ruleText = findView(R.id.tv_book_rule);
        stateView = findView(R.id.state_view);
        listStateView = findView(R.id.state_view_list);
        RecyclerView recyclerView = findView(R.id.recycler_view);
        wordsChart = findView(R.id.chart_read_words);
        accuracyChart = findView(R.id.chart_answer_accuracy);
        directionChart = findView(R.id.chart_read_direction);
        introText = findView(R.id.tv_table_introduction);
        View topBgView = findView(R.id.view_common_top_bg);
        AppBarLayout appBarLayout = findView(R.id.app_bar_layout);
        Toolbar toolbar = findView(R.id.toolbar);
        titleBar = findView(R.id.ll_common_title);
        commonTitleText = findView(R.id.tv_common_title);

        readWordsLayout = findView(R.id.ll_read_words);
        accuracyLayout = findView(R.id.ll_answer_accuracy);
        directionLayout = findView(R.id.ll_read_direction);

        // The top view is stretched to the full screen height, while the background strip below
        // matches only the status bar.
        ViewGroup.LayoutParams bgViewParams1 = topView.getLayoutParams();
        bgViewParams1.height = ScreenUtil.getScreenHeight();
        topView.setLayoutParams(bgViewParams1);

        LinearLayout.LayoutParams bgViewParams = (LinearLayout.LayoutParams) topBgView.getLayoutParams();
        bgViewParams.height = StatusBarHelper.getInstance().getStatusBarHeight(activity);
        topBgView.setLayoutParams(bgViewParams);

        ViewGroup.LayoutParams toolbarParams = toolbar.getLayoutParams();
        // The toolbar is 48dp converted to pixels plus the status-bar height, so its content sits
        // below the translucent status bar.
        toolbarParams.height = StatusBarHelper.getInstance().getStatusBarHeight(activity) + DensityUtil.dpToPx(48.0F);
        toolbar.setLayoutParams(toolbarParams);

        // Pull-to-refresh is disabled, yet loadReportPage still calls finishRefresh on every path.
        refreshLayout.setEnableRefresh(false);
        // 列表
        reportAdapter = new StudentReportAdapter(activity);
        // The list never scrolls by itself, so the outer scrolling layout moves it together with
        // the charts above.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(reportAdapter);
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(activity,DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.shape_divider);
        // Fails straight away with a NullPointerException if the divider drawable can't be
        // resolved, instead of handing null to the decoration.
        Objects.requireNonNull(drawable);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // AppBarLayout事件监听
        updateAppBarState(AppBarStateListener.State.EXPANDED);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateListener.State state) {
                applyAppBarState(BookReportFragment.this, state);
            }
        });
    }

    /**
     * Only COLLAPSED shows the small title and the theme colour. EXPANDED and every intermediate
     * state hide the title and keep the bar transparent.
     */
    private void updateAppBarState(AppBarStateListener.State state) {
        if (state == AppBarStateListener.State.EXPANDED) {
            commonTitleText.setVisibility(View.GONE);
            titleBar.setBackgroundColor(Color.TRANSPARENT);
        } else if (state == AppBarStateListener.State.COLLAPSED) {
            commonTitleText.setVisibility(View.VISIBLE);
            titleBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.themeColor));
        } else {
            commonTitleText.setVisibility(View.GONE);
            titleBar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public StudentReportAdapter getReportAdapter() {
        return reportAdapter;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getListStateView() {
        return listStateView;
    }

    /**
     * Handles one page of student reports. A null response, missing data or list, or an empty list
     * counts as the end: the callback gets false, load-more is closed, and the list state shows
     * empty while the outer state shows content. Otherwise the first page clears the adapter so a
     * reload replaces old rows, and paging must then be non-null. For example, page 1 of 3
     * (isFirstPage true, isLastPage false) clears, appends, finishes load-more normally and
     * reports true.
     */
    public void loadReportPage(ArticleListResponse response, PageLoadCallback callback) {
        if (response == null || response.data == null
                || response.data.list == null
                || response.data.list.size() == 0) {
            callback.onPageLoaded(false);
            refreshLayout.finishLoadMoreWithNoMoreData();
            refreshLayout.finishRefresh();
            listStateView.showEmpty();
            stateView.showContent();
            return;
        }
        if (response.data.paging.isFirstPage) {
            reportAdapter.clear();
        }
        reportAdapter.addAll(response.data.list);
        // More pages exist exactly when this page isn't the last one, and the same flag picks the
        // load-more finish and is passed to the callback.
        boolean hasLoadMore = !response.data.paging.isLastPage;
        if (hasLoadMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        callback.onPageLoaded(hasLoadMore);
        refreshLayout.finishRefresh();
        listStateView.showContent();
        stateView.showContent();
    }

    /**
     * info and info.data must be non-null; each statistic is shown as delivered, with no
     * formatting here.
     */
    public void bindReportInfo(ReportStatsResponse info) {
        summaryText.setText(info.data.bookReportContent);
        wordCountText.setText(info.data.dayReadWordsByUser);
        readTimeText.setText(info.data.dayReadHoursByUser);
        speedText.setText(info.data.readWordsByMinute);
        answerPercentText.setText(info.data.userAnsPercent);
    }

    /**
     * One name feeds three views: wrapped in book-title brackets for the header, plain for the
     * collapsed toolbar title, and embedded in the chart introduction sentence, whose leading
     * spaces act as indentation.
     */
    public void bindBookName(String name) {
        this.bookNameText.setText(String.format(Locale.getDefault(), "《%s》", name));
        commonTitleText.setText(name);
        introText.setText(String.format(Locale.getDefault(), "     该图反映了本班学生在参与《%s》整本书阅读过程中表现出的阅读能力。", name));
    }

    /**
     * Null or empty data hides the whole section, and a later non-empty call makes it visible
     * again. The two chart binders below follow the same rule.
     */
    public void bindWordsChart(List<DailyReadStat> stats) {
        if (stats == null || stats.size() == 0) {
            readWordsLayout.setVisibility(View.GONE);
            return;
        }
        wordsChart.setReadData(stats);
        readWordsLayout.setVisibility(View.VISIBLE);
    }

    public void bindAccuracyChart(List<CheckpointStat> stats) {
        if (stats == null || stats.size() == 0) {
            accuracyLayout.setVisibility(View.GONE);
            return;
        }
        accuracyChart.showAccuracy(stats);
        accuracyLayout.setVisibility(View.VISIBLE);
    }

    public void bindDirectionChart(List<QuestionAnswerStat> stats) {
        if (stats == null || stats.size() == 0) {
            directionLayout.setVisibility(View.GONE);
            return;
        }
        directionChart.showReadDirections(stats);
        directionLayout.setVisibility(View.VISIBLE);
    }

    public void setGroupName(String name) {
        groupNameText.setText(name);
    }

    /**
     * When hasRule is false the rule block is hidden; when true only the text is set and
     * visibility is left unchanged.
     */
    public void bindRule(String rule, boolean hasRule) {
        if (hasRule) {
            ruleText.setText(rule);
        } else {
            ruleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tells the caller whether another page can be requested after loadReportPage finishes.
     */
    public interface PageLoadCallback {
        void onPageLoaded(boolean hasLoadMore);
    }


}
