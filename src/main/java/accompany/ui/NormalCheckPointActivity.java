/*
 * Shows a regular checkpoint: a guide video, task text, reward list, opening-time notice, and
 * challenge, honor-list and read-book buttons. initView wires the views, sizes the player once its
 * first layout gives it a width, records analytics when playback starts, and creates the HH:mm
 * formatter and the non-scrolling reward list. bindCheckPointInfo loads the video, text and
 * rewards from a VideoCheckpointBean, or shows an empty state for null. bindAwardList replaces
 * only the rewards. updateReadButton keeps its last state in readState, so a ready signal cannot
 * overwrite a download in progress.
 */
package accompany.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.withread.R;
import com.module.withread.presenter.adapter.CompanyAwardNormalAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixdalio.media.CommonVideoPlayer;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.base.util.state.DefaultEmptyState;
import app.cache.DebugLog;
import app.analytics.EventRecorder;
import app.analytics.MobLogBean;
import app.data.bean.ChapterGroup;
import app.data.bean.VideoCheckpointBean;
import app.data.behavior.FunctionBehavior;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class NormalCheckPointActivity extends BaseActivity2 {
    private TextView titleView;
    private StateView stateView;
    private SmartRefreshLayout refreshLayout;
    private TextView guideView;
    private TextView noticeView;
    private FrameLayout honorListLayout;
    private FrameLayout readBookLayout;
    private FrameLayout challengeLayout;
    private CommonVideoPlayer videoPlayer;
    private TextView readBookText;

    private SimpleDateFormat timeFormat;// 时间格式器 “时:分” 24小时制
    private CompanyAwardNormalAdapter awardAdapter;
    /**
     * Last state given to updateReadButton, starting at 0; only the value 2 changes later
     * behaviour.
     */
    private int readState;

    // 设置内容并显示，或者隐藏文本
    private void setTextOrHide(TextView textView, String text) {
        // Both null and "" count as empty and hide the view.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The honor-list and read-book buttons are shown either way; only the challenge button is
     * hidden, once the checkpoint is completed.
     */
    public void updateChallengeVisibility(boolean isFinished) {
        if (isFinished) {
            // 完成了挑战不显示“挑战”按钮
            challengeLayout.setVisibility(View.GONE);
            honorListLayout.setVisibility(View.VISIBLE);
            readBookLayout.setVisibility(View.VISIBLE);
        } else {
            challengeLayout.setVisibility(View.VISIBLE);
            honorListLayout.setVisibility(View.VISIBLE);
            readBookLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reveals the content even when the list is empty, which leaves an empty reward area instead
     * of the empty state.
     */
    public void bindAwardList(List<ChapterGroup> list) {
        awardAdapter.clearItems();// 清空

        awardAdapter.addItems(list);

        stateView.showContent();
    }

    /**
     * A null bean shows only the empty state and leaves the video, text and rewards as they were.
     */
    public void bindCheckPointInfo(VideoCheckpointBean bean) {
        if (null == bean) {
            stateView.showState(
                    new DefaultEmptyState("返回数据是空的"));
        } else {
            // The video URL and name are given to the player before its progress and thumbnail are
            // set.
            videoPlayer.setUp(bean.videoUrl, bean.name);
            videoPlayer.setCurrentProgress(0L);// 重置
            videoPlayer.setThumbImage(bean.videoCoverUrl);
            guideView.setText(bean.taskDetail);


            awardAdapter.clearItems();// 清空

            // Clearing just before makes each bind replace the reward rows instead of adding to
            // them.
            awardAdapter.addItems(bean.list);

            // 更新关卡提示
            if (1 == bean.pushType) {
                // timeFormat turns both times into 24-hour HH:mm, so 8:05 and 20:30 read
                // 08:05~20:30; it is null until initView runs.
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
        return R.layout.activity_normal_check_point_info;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setLightMode(activity, true);

        titleView = (TextView) findView(R.id.tv_title);
        stateView = (StateView) findView(R.id.state_view);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        guideView = (TextView) findView(R.id.tv_guide);
        // Only the adapter is kept in a field; the list itself is needed only here to attach it.
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_view);
        noticeView = (TextView) findView(R.id.tv_notice);
        honorListLayout = (FrameLayout) findView(R.id.fl_honor_list);
        readBookLayout = (FrameLayout) findView(R.id.fl_read_book);
        challengeLayout = (FrameLayout) findView(R.id.fl_challenge);
        videoPlayer = (CommonVideoPlayer) findView(R.id.video_player);
        readBookText = (TextView) findView(R.id.tv_read_book);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);

        // Before data arrives, all three buttons start out visible.
        updateChallengeVisibility(false);

        // A view's width is 0 until it is laid out, so the player is sized in the first layout
        // pass. The listener then removes itself, so later width changes are not applied again.
        videoPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                videoPlayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                videoPlayer.setNormalSize(videoPlayer.getWidth());
            }
        });
        // Each playback start records one analytics event and writes one debug log line; stopping
        // does nothing.
        videoPlayer.setOnVideoPlayListener(new CommonVideoPlayer.PlayListener() {
            @Override
            public void start() {
                EventRecorder.getInstance().recordNativeEvent(
                        new MobLogBean("9002"));

                //开始播放视频
                DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3427"));
            }

            @Override
            public void onStop() {
            }
        });

        // Must exist before bindCheckPointInfo formats the opening times.
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        // 关闭纵向滚动
        recyclerView.setLayoutManager(new LinearLayoutManager(activity) {
            // Turning off vertical scrolling for the reward list leaves scrolling to the
            // surrounding layout.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        awardAdapter = new CompanyAwardNormalAdapter(activity);
        recyclerView.setAdapter(awardAdapter);
    }

    /**
     * Same codes: 0 disables the button and keeps its label, 1 ready, 2 downloading, 3 opening, 4
     * failed but re-enabled for another try; other values change no view but are still stored.
     */
    public void updateReadButton(int state) {
        if (0 == state) {
            readBookLayout.setEnabled(false);
        } else if (1 == state) {
            // The early return skips the store below, so readState stays 2 and repeated ready
            // signals stay ignored.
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

    public CompanyAwardNormalAdapter getAwardAdapter() {
        return awardAdapter;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }

}
