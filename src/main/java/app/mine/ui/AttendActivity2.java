/*
 * Shows the monthly check-in screen: a title bar that turns from transparent to yellow once the
 * page scrolls past the status-bar height, a grid of rewards, the running monthly total, and the
 * current streak split into up to four digit views. Responses arrive through onDataReceived, which
 * routes a ClockInResponse with code 200 and non-null data to bindAttendInfo, and any
 * BookListResponse to bindAwardList. initView must run first, because every bind method uses the
 * views and the adapter that it looks up and creates. The state view is hidden and the scroll view
 * shown only when a successful check-in response arrives.
 */
package app.mine.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.lv.NoScrollGridLayoutManager;
import com.app.base.widget.scroll.ListenerScrollView;
import com.app.base.widget.stateview.StateView;
import com.module.mine.R;
import com.module.mine.presenter.adapter.AttendAwardAdapter;
import com.module.mine.widget.AttendSingleDayView;

import base.ui.view.BaseActivity2;
import app.base.core.util.DensityUtil;
import app.base.core.util.ScreenUtil;
import app.base.core.util.StatusBarHelper;
import app.base.core.util.ViewMarginUtil;
import app.api.response.BookListResponse;
import app.api.response.ClockInResponse;

import java.util.Locale;

public class AttendActivity2 extends BaseActivity2 {
    /**
     * buildDaysSpan relies on this exact layout: seven characters and three spaces before the
     * number, then three spaces and one character after it.
     */
    private static final String attendDaysFormat = "本月已累计签到   %1$d   天";

    private ListenerScrollView scrollView;
    private RelativeLayout titleLayout;
    private TextView attendButton;
    private TextView alreadyAttendText;
    private TextView totalDaysText;
    private RecyclerView awardRecycler;
    private TextView attendTipText;

    /**
     * Streak digits from ones to thousands; showContinuousDays fills them and hides the higher two
     * for streaks under 100.
     */
    private AttendSingleDayView dayOnesView;
    private AttendSingleDayView dayTensView;
    private AttendSingleDayView dayHundredsView;
    private AttendSingleDayView dayThousandsView;

    private StateView stateView;
    private AttendAwardAdapter awardAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_attend;
    }

    @Override
    public void initView() {
        scrollView = findView(R.id.scroll_view);
        titleLayout = findView(R.id.rl_title);
        attendButton = findView(R.id.tv_attend);
        alreadyAttendText = findView(R.id.tv_already_attend);
        totalDaysText = findView(R.id.tv_days_total);
        awardRecycler = findView(R.id.recycler_view);
        attendTipText = findView(R.id.tv_attend_tip);
        dayOnesView = findView(R.id.view_day_1);
        dayTensView = findView(R.id.view_day_2);
        dayHundredsView = findView(R.id.view_day_3);
        dayThousandsView = findView(R.id.view_day_4);
        stateView = findView(R.id.state_view);

        findView(R.id.iv_title_back).setOnClickListener(this::onBackClick);

        // Applies the transparent style up front so the first layout matches scroll position 0,
        // before any scroll event arrives.
        setTitleTransparent();
        awardRecycler.setLayoutManager(new NoScrollGridLayoutManager(activity, 3));
        awardAdapter = new AttendAwardAdapter(activity);
        awardRecycler.setAdapter(awardAdapter);
        // Each item gets 9dp on both sides and 16dp below, so neighbouring items in the
        // three-column grid end up 18dp apart.
        awardRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = DensityUtil.dp2px(9.0F);
                outRect.right = DensityUtil.dp2px(9.0F);
                outRect.bottom = DensityUtil.dp2px(16.0F);
            }
        });

        // Every scroll change re-applies one of the two title styles, so the title and status bar
        // follow the offset in both directions.
        scrollView.setOnScrollListener(this::updateTitleBackground);
    }

    private void onBackClick(View view) {
        activity.finish();
    }

    /**
     * 滚动滑动时改变标题背景
     */
    private void updateTitleBackground(int scrollY) {
        // The threshold is the status-bar height in pixels; with a 72 px status bar, scrollY 72
        // stays transparent and 73 turns yellow.
        if (scrollY > ScreenUtil.getStatusBarHeight()) {
            setTitleYellow();
        } else {
            setTitleTransparent();
        }
    }

    /**
     * In transparent mode the title is pushed down by the status-bar height, and the total-days
     * tip by that height plus 20dp, so both clear the status bar area; setTitleYellow drops the
     * status-bar part of both margins.
     */
    private void setTitleTransparent() {
        StatusBarHelper.getInstance().setTransparent(activity);
        StatusBarHelper.getInstance().setDarkText(activity, true);
        titleLayout.setBackgroundColor(Color.TRANSPARENT);
        ViewMarginUtil.setMargins(titleLayout, 0, ScreenUtil.getStatusBarHeight(), 0, 0);
        ViewMarginUtil.setMargins(findView(R.id.tv_total_attend_tip), 0, ScreenUtil.getStatusBarHeight() + DensityUtil.dp2px(20.0F), 0, 0);
    }

    /**
     * The title and the status bar get the same yellow so they read as one bar, and dark
     * status-bar text is kept in both modes.
     */
    private void setTitleYellow() {
        titleLayout.setBackgroundColor(Color.parseColor("#FFDB28"));
        StatusBarHelper.getInstance().setColor(activity, Color.parseColor("#FFDB28"));
        StatusBarHelper.getInstance().setDarkText(activity, true);
        ViewMarginUtil.setMargins(titleLayout, 0, 0, 0, 0);
        ViewMarginUtil.setMargins(findView(R.id.tv_total_attend_tip), 0, DensityUtil.dp2px(20.0F), 0, 0);
    }

    /**
     * After each call exactly one of the two views is visible: true shows the button and the "can
     * earn" tip, false shows the already-checked-in label and the "earned" tip.
     */
    private void setAttendState(boolean canClock) {
        if (canClock) {
            attendTipText.setText("今日签到可获得1星币");
            alreadyAttendText.setVisibility(View.GONE);
            attendButton.setVisibility(View.VISIBLE);
        } else {
            attendTipText.setText("今日签到已获得1星币");
            alreadyAttendText.setVisibility(View.VISIBLE);
            attendButton.setVisibility(View.GONE);
        }
    }

    /**
     * Splits the streak into decimal digits; for example, 1234 gives ones 4, tens 3, hundreds 2
     * and thousands 1. Below 10 the tens view gets 0, and from 10000 up every view shows 9, so the
     * display caps at 9999.
     */
    private void showContinuousDays(int days) {
        if (days < 10) {
            dayOnesView.setDay(days);
            dayTensView.setDay(0);
            dayHundredsView.setVisibility(View.GONE);
            dayThousandsView.setVisibility(View.GONE);
        } else if (days < 100) {
            dayOnesView.setDay(days % 10);
            dayTensView.setDay(days / 10);
            dayHundredsView.setVisibility(View.GONE);
            dayThousandsView.setVisibility(View.GONE);
        } else if (days < 1000) {
            // Three digits: 305 gives ones 5, tens 0 and hundreds 3.
            dayOnesView.setDay(days % 10);
            dayTensView.setDay(days / 10 % 10);
            dayHundredsView.setDay(days / 100);
            dayHundredsView.setVisibility(View.VISIBLE);
        } else if (days < 10000) {
            dayOnesView.setDay(days % 10);
            dayTensView.setDay(days / 10 % 10);
            dayHundredsView.setDay(days / 100 % 10);
            dayThousandsView.setDay(days / 1000);
            dayHundredsView.setVisibility(View.VISIBLE);
            dayThousandsView.setVisibility(View.VISIBLE);
        } else {
            dayOnesView.setDay(9);
            dayTensView.setDay(9);
            dayHundredsView.setDay(9);
            dayThousandsView.setDay(9);
            dayHundredsView.setVisibility(View.VISIBLE);
            dayThousandsView.setVisibility(View.VISIBLE);
        }
    }

    public AttendAwardAdapter getAwardAdapter() {
        return awardAdapter;
    }

    /**
     * Returned as a plain View; onDataReceived uses it only to toggle visibility.
     */
    public View getScrollView() {
        return scrollView;
    }

    public StateView getStateView() {
        return stateView;
    }

    /**
     * A missing or empty list only hides the grid, and the adapter keeps any earlier items. A
     * non-empty list replaces the adapter contents by clearing and then adding, rather than
     * appending.
     */
    public void bindAwardList(BookListResponse response) {
        if (response.data == null || response.data.list == null || response.data.list.size() <= 0) {
            awardRecycler.setVisibility(View.GONE);
            return;
        }
        awardRecycler.setVisibility(View.VISIBLE);
        awardAdapter.clear();
        awardAdapter.addAll(response.data.list);
    }

    /**
     * Expects response.data to be non-null, which onDataReceived checks before calling.
     * accumulativeClockDay fills the monthly total and continuityClockDay fills the streak digits.
     */
    public void bindAttendInfo(ClockInResponse response) {
        totalDaysText.setText(buildDaysSpan(String.format(Locale.CHINA, attendDaysFormat, response.data.accumulativeClockDay)));
        showContinuousDays(response.data.continuityClockDay);
        //status 为 0 时可签到
        setAttendState(response.data.status == 0);
    }

    /**
     * Styles three ranges of the formatted total. For a total of 15 the string has length 16 and
     * daysEnd is 12: indices 0 to 8 become 14dp bold, the number at 10 to 11 becomes 18dp bold,
     * and 13 to 15 (two spaces and the final character) become 14dp bold. Indices 9 and 12 stay
     * unstyled. Locale.CHINA keeps the digits ASCII, so their count equals the number's length.
     */
    private SpannableString buildDaysSpan(String days) {
        //天数数字结束的位置
        int daysEnd = days.length() - 4;
        SpannableString builder = new SpannableString(days);
        builder.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(14.0F)), 0, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(18.0F)), 10, daysEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 10, daysEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(14.0F)), daysEnd + 1, days.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), daysEnd + 1, days.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public <T> void onDataReceived(T response) {
        super.onDataReceived(response);
        if (response instanceof ClockInResponse) {
            if (((ClockInResponse) response).data != null && ((ClockInResponse) response).code == 200) {
                //请求成功时显示内容区域
                getStateView().setVisibility(View.GONE);
                getScrollView().setVisibility(View.VISIBLE);
                bindAttendInfo((ClockInResponse) response);
            }
        } else if (response instanceof BookListResponse) {
            bindAwardList((BookListResponse) response);
        }
    }
}
