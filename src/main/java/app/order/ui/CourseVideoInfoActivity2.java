/*
 * Shows a course video's details with a player. initViews sets the status bar, builds the title
 * with a back action that finishes the activity, wires the player and shows a loading state.
 * bindCourse later fills the name, abstract, teacher, formatted publish time and player source,
 * then switches the state view to content. bindCourse relies on format, the text views and
 * stateView being set by initViews first.
 */
package app.order.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.app.base.widget.stateview.StateView;
import com.module.base.widget.TitleCommonView;
import com.module.homepage.R;
import com.ixdalio.media.VideoPlayer;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.data.bean.VideoCourseBean;
import app.data.behavior.FunctionBehavior;
import app.analytics.EventRecorder;
import app.analytics.MobLogBean;
import app.navicon.NavIcons;
import app.cache.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CourseVideoInfoActivity2 extends BaseActivity2 {

    private TextView tvName;
    private TextView tvDescription;
    private TextView tvTeacher;
    private TextView tvTime;
    private VideoPlayer videoPlayer;
    private SimpleDateFormat format;
    private StateView stateView;


    private void onBackClick( View view) {
        activity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_video_info;
    }

    @Override
    public void initViews() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setStatusBarLightMode(activity, true);
        TitleCommonView titleView = (TitleCommonView) findView(R.id.rl_title);
        stateView = (StateView) findView(R.id.state_view);
        tvName = (TextView) findView(R.id.tv_name);
        tvDescription = (TextView) findView(R.id.tv_course_description);
        tvTeacher = (TextView) findView(R.id.tv_course_teacher);
        tvTime = (TextView) findView(R.id.tv_course_time);
        videoPlayer = (VideoPlayer) findView(R.id.video_player);
        new TitleCommonView.Builder(titleView)
                .setBackClickListener(this::onBackClick)
                .addTab("课程详情")
                .setBackIcon(NavIcons.getIconResource("return"))
                .build();
        // Pattern gives year, month and day joined by Chinese unit characters, with zero-padded
        // month and day, using the device locale.
        format = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        //添加监听器
        videoPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                getVideoPlayer(CourseVideoInfoActivity2.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                getVideoPlayer(CourseVideoInfoActivity2.this).setNormalSize(getVideoPlayer(CourseVideoInfoActivity2.this).getWidth());
            }
        });
        // Each playback start records a native analytics event and writes a function-behavior
        // entry to the debug log; stop does nothing.
        videoPlayer.setOnVideoPlayListener(new VideoPlayer.PlayListener() {

            @Override
            public void start() {
                EventRecorder.getInstance().recordNativeEvent(new MobLogBean("9002"));
                DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3427"));
            }

            @Override
            public void onStop() {

            }
        });
        stateView.showLoading();
    }

    public StateView getStateView() {
        return stateView;
    }

    /**
     * Static accessor the anonymous listeners use to reach the private player field through the
     * enclosing activity.
     */
    public static VideoPlayer getVideoPlayer(CourseVideoInfoActivity2 activity2) {
        return activity2.videoPlayer;
    }

    public void bindCourse(VideoCourseBean videoCourseBean) {
        tvName.setText(videoCourseBean.name);
        tvDescription.setText(videoCourseBean.courseAbstract);
        tvTime.setText(format.format(videoCourseBean.publishTime));
        tvTeacher.setText(videoCourseBean.teacher);
        videoPlayer.setUp(videoCourseBean.videoUrl, videoCourseBean.name);
        // Position reset to zero so a newly bound course plays from its beginning.
        videoPlayer.setCurrentProgress(0L);
        videoPlayer.setThumbImage(videoCourseBean.coverUrl);
        stateView.showContent();
    }
}
