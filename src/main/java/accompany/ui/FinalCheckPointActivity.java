/*
 * Shows a final checkpoint: the task text, challenge progress, reward list and opening-time
 * notice, plus challenge, honor-list and read-book buttons. initView wires the views, pads the top
 * spacer to the status bar height, and creates the non-scrolling reward list and the HH:mm
 * formatter. bindCheckPointInfo then fills everything from a ResourceCheckpointBean, or shows an
 * empty state for null. updateReadButton records its last state in readState, so a later ready
 * signal cannot overwrite the downloading label. Getters expose the adapter, the refresh layout
 * and the state view.
 */
package accompany.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.withread.R;
import com.module.withread.presenter.adapter.CompanyAwardFinalAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;
import app.base.core.util.ScreenUtil;
import app.base.core.util.StatusBarHelper;
import app.base.util.state.DefaultEmptyState;
import app.data.bean.ResourceCheckpointBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class FinalCheckPointActivity extends BaseActivity2 {
    private View topView;
    private TextView titleView;
    private StateView stateView;
    private TextView challengeConditionView;
    private TextView progressView;
    private TextView rewardsView;
    private RecyclerView recyclerView;
    private TextView noticeView;
    private FrameLayout honorListLayout;
    private FrameLayout challengeLayout;
    private SmartRefreshLayout refreshLayout;
    private FrameLayout readBookLayout;
    private TextView readBookText;

    private SimpleDateFormat timeFormat;// 时间格式器 “时:分” 24小时制
    private CompanyAwardFinalAdapter awardAdapter;
    /**
     * Last state given to updateReadButton, starting at 0; it is compared only against 2.
     */
    private int readState;

    // 设置内容并显示，或者隐藏文本
    private void setTextOrHide(TextView textView, String text) {
        // TextUtils.isEmpty treats null and "" alike, so both hide the view.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null bean only swaps in the empty state; the views keep whatever they showed before.
     */
    public void bindCheckPointInfo(ResourceCheckpointBean bean) {
        if (null == bean) {
            stateView.showState(
                    new DefaultEmptyState("返回数据是空的"));
        } else {
            challengeConditionView.setText(bean.taskDetail);
            // Positional arguments: nowResource 3 and sumResource 10 give "目前挑战进度：3/10".
            progressView.setText(String.format(Locale.getDefault(), "目前挑战进度：%1$d/%2$d", bean.nowResource, bean.sumResource));

            // Clearing first makes a rebind replace the reward rows instead of appending to them.
            awardAdapter.clearItems();

            awardAdapter.addItems(bean.list);

            // 更新关卡提示
            if (1 == bean.pushType) {
                // Both times go through the HH:mm formatter, so 8:05 and 20:30 show as
                // 08:05~20:30; timeFormat exists only after initView.
                noticeView.setText(String.format("温馨提示：关卡挑战开放时间为%1$s~%2$s，且仅可完成一次有效挑战，挑战前，请做好充足的准备哦！",
                        timeFormat.format(bean.answerBeginTime), timeFormat.format(bean.answerEndTime)));
            } else {
                noticeView.setText("温馨提示：关卡仅可完成一次有效挑战，挑战前，请做好充足的准备哦！");
            }

            updateChallengeVisibility(bean.isCompleted());

            stateView.showContent();
        }
    }

    // 设置标题文本，为空则隐藏
    public void setTitleText(String text) {
        setTextOrHide(titleView, text);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_final_check_point_info;
    }

    @Override
    public void initView() {
        // The status bar is transparent, so the layout draws beneath it; topView is sized below to
        // make room.
        StatusBarHelper.getInstance().setTransparent(activity);
        StatusBarHelper.getInstance().setLightMode(activity, true);

        topView = findView(R.id.view_top);
        titleView = (TextView) findView(R.id.tv_title);
        stateView = (StateView) findView(R.id.state_view);
        challengeConditionView = (TextView) findView(R.id.tv_challenge_condition);
        progressView = (TextView) findView(R.id.tv_progress);
        rewardsView = (TextView) findView(R.id.tv_rewards);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        noticeView = (TextView) findView(R.id.tv_notice);
        honorListLayout = (FrameLayout) findView(R.id.fl_honor_list);
        challengeLayout = (FrameLayout) findView(R.id.fl_challenge);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        readBookLayout = (FrameLayout) findView(R.id.fl_read_book);
        readBookText = (TextView) findView(R.id.tv_read_book);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);

        int topViewHeight = ScreenUtil.getStatusBarHeight();
        // The cast requires topView's parent to be a LinearLayout.
        LinearLayout.LayoutParams topViewParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
        topViewParams.height = topViewHeight;
        topView.setLayoutParams(topViewParams);

        // Before any data arrives, the challenge and honor-list buttons are both shown.
        updateChallengeVisibility(false);

        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        // 关闭纵向滚动
        recyclerView.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        awardAdapter = new CompanyAwardFinalAdapter(activity);
        recyclerView.setAdapter(awardAdapter);

    }

    /**
     * Codes: 0 disables the button and keeps its label, 1 ready, 2 downloading, 3 opening, 4
     * failed but re-enabled for another try; any other value changes no view but is still stored.
     */
    public void updateReadButton(int state) {
        if (0 == state) {
            readBookLayout.setEnabled(false);
        } else if (1 == state) {
            // Returning here skips the store at the end, so readState stays 2 and later ready
            // signals are ignored too, until a different state arrives.
            if (2 == readState) {
                // 当前已经处于下载状态了 就不要覆盖他
                return;
            }

            readBookText.setText("阅读书籍");
            readBookLayout.setEnabled(true);
        } else if (2 == state) {// 资源下载中
            readBookText.setText("下载中...");
            readBookLayout.setEnabled(false);
        } else if (3 == state) {// 打开中
            readBookText.setText("打开中...");
            readBookLayout.setEnabled(false);
        } else if (4 == state) {// 资源下载失败
            readBookText.setText("下载失败");
            readBookLayout.setEnabled(true);
        }

        readState = state;
    }

    public CompanyAwardFinalAdapter getAwardAdapter() {
        return awardAdapter;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }

    /**
     * The honor list is shown in both branches; only the challenge button depends on completion.
     */
    public void updateChallengeVisibility(boolean isFinished) {
        if (isFinished) {
            // 完成了挑战不显示“挑战”按钮
            challengeLayout.setVisibility(View.GONE);
            honorListLayout.setVisibility(View.VISIBLE);
        } else {
            challengeLayout.setVisibility(View.VISIBLE);
            honorListLayout.setVisibility(View.VISIBLE);
        }
    }
}
