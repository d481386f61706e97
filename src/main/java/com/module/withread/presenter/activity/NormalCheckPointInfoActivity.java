/*
 * Shows one reading checkpoint. It takes task and checkpoint ids from one of three launch
 * payloads, asks the TaskDataPresenter for the checkpoint details, and receives the result through
 * onEvent or onError. The loaded details are kept in challengeInfo, which the three content
 * buttons need before they act: one opens the honor ranking, one fetches the book (opening a
 * downloaded file or downloading it first), and one starts the challenge if the time of day falls
 * inside the allowed window. Lifecycle callbacks pair event-bus registration with unregistration
 * and accelerometer listening with pausing, and drive the embedded Jzvd player.
 */
package com.module.withread.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.base.data.bean.BookShelfBean;
import com.module.withread.R;
import com.ixdalio.media.CommonVideoPlayer;

import app.log.LogUtils;
import app.files.FileUtils;
import app.base.core.util.ToastUtils;
import app.base.util.state.DefaultEmptyState;
import app.base.core.util.state.retry.RetryListener;
import app.download.core.callback.DownloadCallback;
import app.download.core.task.DownloadCenter;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import app.config.StoragePaths;
import app.data.bean.CheckpointBean;
import app.data.bean.CheckpointDetailBean;
import app.data.bean.CheckpointRefBean;
import app.data.bean.PushMessageBean;
import app.data.bean.VideoCheckpointBean;
import app.data.behavior.FunctionBehavior;
import app.api.response.CourseDetailResponse;
import app.book.BookExistChecker;
import app.analytics.EventRecorder;
import app.analytics.MobLogBean;
import app.book2.BookInfoFetcher;
import app.book2.DownloadBookUtil;
import app.book2.OpenBookUtils;
import app.classes.TaskDataPresenter;
import accompany.ui.NormalCheckPointActivity;
import app.cache.DebugLog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.Calendar;

/**
 * 查询普通章节信息 界面
 */
@Route(path = "/module_with_read/activity/NormalCheckPointInfoActivity")
public class NormalCheckPointInfoActivity extends ActivityPresenter<TaskDataPresenter, NormalCheckPointActivity> {

    /**
     * Task and checkpoint ids taken from the launch payload in onInit; together they are the
     * arguments of every fetchBookInfo call, from loadData and from the retry listener.
     */
    private String readTaskId;
    private String checkpointId;
    /**
     * Final-checkpoint flag from the payload, written onto the loaded details just before the
     * challenge screen is started.
     */
    private int isFinalCheckpoint;

    /**
     * Details from the latest non-null response; it stays null until the first one arrives, and
     * the content click handlers return early while it is null.
     */
    private VideoCheckpointBean challengeInfo;

    /**
     * The accelerometer listener is registered in onResume and removed in onPause, so it only gets
     * readings while the screen is in the foreground.
     */
    private SensorManager sensorManager;
    private CommonVideoPlayer.OrientationListener sensorListener;

    /**
     * FROM 1 makes onInit cast DATA to CheckpointBean, so the FROM value and the bean type passed
     * here must match.
     */
    public static void startFromCheckPoint(Context context, CheckpointBean bean) {
        Intent intent = new Intent(context, NormalCheckPointInfoActivity.class);
        intent.putExtra("FROM", 1);
        Bundle bundle = new Bundle();
        // 设置参数
        bundle.putSerializable("DATA", bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * FROM 0 makes onInit cast DATA to PushMessageBean.
     */
    public static void startFromPlan(Context context, PushMessageBean bean) {
        Intent intent = new Intent(context, NormalCheckPointInfoActivity.class);
        intent.putExtra("FROM", 0);
        Bundle bundle = new Bundle();
        // 设置参数
        bundle.putSerializable("DATA", bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * FROM 2 makes onInit cast DATA to CheckpointRefBean.
     */
    public static void startFromMsgCheckPoint(Context context, CheckpointRefBean bean) {
        Intent intent = new Intent(context, NormalCheckPointInfoActivity.class);
        intent.putExtra("FROM", 2);
        Bundle bundle = new Bundle();
        // 设置参数
        bundle.putSerializable("DATA", bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public Class<TaskDataPresenter> getPresenterClass() {
        return TaskDataPresenter.class;
    }

    @Override
    public Class<NormalCheckPointActivity> getModelClass() {
        return NormalCheckPointActivity.class;
    }

    /**
     * Registers on the event bus, sets up the sensor, reads the payload ids, then wires retry,
     * pull-to-refresh and clicks and starts the first load. When a known FROM comes with a null
     * payload, it logs and returns before any listener is set or loadData runs. An unknown FROM,
     * including the -1 default when the extra is absent, finishes the activity.
     */
    @Override
    public void onInit(Bundle bundle) {
        EventBusHelper.getInstance().register(this);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorListener = new CommonVideoPlayer.OrientationListener();

        int from = getIntent().getIntExtra("FROM", -1);

        if (from == 0) {
            PushMessageBean planBean = (PushMessageBean) getIntent().getExtras().getSerializable("DATA");
            if (planBean == null) {
                LogUtils.debug("[NormalCheckPointInfoActivity] AccompanyPlanBean 是 null");
                return;
            }
            readTaskId = planBean.companyReadTaskId;
            checkpointId = planBean.companyCheckpointsId;
            isFinalCheckpoint = planBean.isFinalCheckpoint;
            getViewDelegate().setTitleText(planBean.checkpointName);
        } else if (1 == from) {
            CheckpointBean checkpointBean = (CheckpointBean) getIntent().getExtras().getSerializable("DATA");
            if (checkpointBean == null) {
                LogUtils.debug("[NormalCheckPointInfoActivity] AccompanyCheckPointBean 是 null");
                return;
            }
            readTaskId = checkpointBean.companyReadTaskId;
            checkpointId = checkpointBean.id;
            isFinalCheckpoint = checkpointBean.isFinalCheckpoint;
            getViewDelegate().setTitleText(checkpointBean.name);
        } else if (2 == from) {
            CheckpointRefBean checkpointRefBean = (CheckpointRefBean) getIntent().getExtras().getSerializable("DATA");
            if (checkpointRefBean == null) {
                LogUtils.debug("[NormalCheckPointInfoActivity] AccompanyMsgCheckPointBean 是 null");
                return;
            }
            readTaskId = checkpointRefBean.companyReadTaskId;
            checkpointId = checkpointRefBean.checkpointsId;
            isFinalCheckpoint = checkpointRefBean.isFinalCheckpoint;
        } else {
            LogUtils.debug("[NormalCheckPointInfoActivity] 来源没有注册哦");
            finish();
            return;
        }

        // Retry calls the presenter directly, without the showLoading step that loadData adds.
        getViewDelegate().getStateView().setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                getPresenter().fetchBookInfo(readTaskId, checkpointId);
            }
        });

        getViewDelegate().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // 设置点击事件
        bindClickListeners(new int[]{R.id.iv_title_back, R.id.fl_honor_list, R.id.fl_read_book, R.id.fl_challenge});
        loadData();
    }

    /**
     * Handles only CourseDetailResponse. The view is bound with result.data even when it is null.
     * A null then shows the empty state and leaves any earlier challengeInfo in place. In both
     * cases the refresh spinner is stopped, so a pull-to-refresh is closed whatever the reply
     * holds.
     */
    @Override
    public <T> void onEvent(T t) {
        if (t instanceof CourseDetailResponse) {
            CourseDetailResponse result = (CourseDetailResponse) t;
            getViewDelegate().bindCheckPointInfo(result.data);

            if (result.data != null) {
                challengeInfo = result.data;
                getViewDelegate().setTitleText(challengeInfo.name);
            } else {
                getViewDelegate().getStateView().showError(new DefaultEmptyState());
            }
            getViewDelegate().getRefreshLayout().finishRefresh();
        }
    }

    /**
     * Code 301 reloads the details and makes the challenge entry visible; any other code is
     * ignored.
     */
    @Subscribe
    public void onMessageEvent(EventHolder eventHolder) {
        if (eventHolder.code == 301) {
            loadData();
            getViewDelegate().updateChallengeVisibility(true);
        }
    }

    /**
     * The reply comes back through onEvent on success or onError on failure, and both of them
     * finish the refresh layout.
     */
    public void loadData() {
        getViewDelegate().getStateView().showLoading();
        getPresenter().fetchBookInfo(readTaskId, checkpointId);
    }

    @Override
    public void onError(Throwable e) {
        // A "net_error" message shows the network error state. Any other error shows its own
        // error state.
        if (!TextUtils.isEmpty(e.getMessage())) {
            // 自定义异常
            if ("net_error".equals(e.getMessage())) {
                // The custom net_error exception is swapped for a SocketTimeoutException, so the
                // state view gets a standard network exception type instead of the bare message.
                getViewDelegate().getStateView().showError(new SocketTimeoutException());
            } else {
                getViewDelegate().getStateView().showError(e);
            }
        } else {
            getViewDelegate().getStateView().showError(e);
        }

        LogUtils.debug(e.toString());
        // Stops the pull-to-refresh animation on failure, as onEvent does on success.
        getViewDelegate().getRefreshLayout().finishRefresh();
    }

    /**
     * Back always finishes. Each of the other three buttons does nothing until the details have
     * loaded, then records its analytics and function-log entries before navigating.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.iv_title_back) {
            finish();
        } else if (viewId == R.id.fl_honor_list) {
            if (isChallengeInfoNull()) {
                return;
            }
            EventRecorder.getInstance().recordNativeEvent(new MobLogBean("7002"));
            DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3413"));
            AccompanyHonorRankActivity.start(this, challengeInfo);
        } else if (viewId == R.id.fl_read_book) {
            if (isChallengeInfoNull()) {
                return;
            }
            EventRecorder.getInstance().recordNativeEvent(new MobLogBean("7003"));
            DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3414"));
            startReadBook();
        } else if (viewId == R.id.fl_challenge) {
            if (isChallengeInfoNull()) {
                return;
            }
            if (isChallengeTimeValid()) {
                EventRecorder.getInstance().recordNativeEvent(new MobLogBean("7004"));
                DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3415"));
                // videoChallengeBean is the same object as challengeInfo, so the final-checkpoint
                // flag is also set on the stored details.
                CheckpointDetailBean videoChallengeBean = challengeInfo;
                videoChallengeBean.isFinalCheckpoint = isFinalCheckpoint;
                AccompanyChallengeActivity.start(this, videoChallengeBean);
            }
        }
    }

    private boolean isChallengeInfoNull() {
        if (challengeInfo == null) {
            return true;
        }
        return false;
    }

    /**
     * Only pushType 1 is limited in time, and every other type passes. Only the time of day is
     * compared, so the dates in answerBeginTime and answerEndTime are ignored. The window is
     * half-open: with begin 08:00 and end 20:00, 08:00:00.000 is allowed and 20:00:00.000 is
     * refused with a toast.
     */
    private boolean isChallengeTimeValid() {
        if (challengeInfo.pushType == 1) {
            long currentTimeMillis = System.currentTimeMillis();

            if (toTimeOfDayMillis(currentTimeMillis) < toTimeOfDayMillis(challengeInfo.answerBeginTime)
                    || toTimeOfDayMillis(currentTimeMillis) >= toTimeOfDayMillis(challengeInfo.answerEndTime)) {
                ToastUtils.getInstance().show("只能在规定时间内进行挑战哦~");
                return false;
            }
        }
        return true;
    }

    /**
     * Milliseconds since local midnight in the default time zone. For 14:30:05.250: 14×3,600,000 +
     * 30×60,000 + 5×1,000 + 250 = 52,205,250. The largest result, just under 86,400,000, fits in
     * the int arithmetic.
     */
    private long toTimeOfDayMillis(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        return c.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                + c.get(Calendar.MINUTE) * 60 * 1000
                + c.get(Calendar.SECOND) * 1000
                + c.get(Calendar.MILLISECOND);
    }

    /**
     * Sets the read button to state 0 before the asynchronous book lookup, whose result is handed
     * to handleBook.
     */
    private void startReadBook() {
        getViewDelegate().updateReadButton(0);
        new BookInfoFetcher().fetchBookInfo(challengeInfo.bookInfoId, bean -> handleBook(bean));
    }

    /**
     * A null bean means the lookup failed: it shows a toast and puts the button back to state 1.
     * Otherwise the file name from BookExistChecker, under DOWNLOAD_PATH, decides whether a
     * download is needed.
     */
    private void handleBook(BookShelfBean bean) {
        if (bean == null) {
            ToastUtils.getInstance().show("加载失败");
            getViewDelegate().updateReadButton(1);
            return;
        }
        String url = bean.getBookUrl();
        String name = BookExistChecker.getBookFileName(bean);
        String path = StoragePaths.DOWNLOAD_PATH + name;
        // 判断是否下载过
        boolean downloadStatus = FileUtils.exists(path);
        LogUtils.debug("downloadStatus=" + downloadStatus);
        // An existing file is opened at once. Otherwise it is downloaded to the same directory and
        // name and opened from there in onSuccess.
        if (downloadStatus) { // 已经下载过，直接打开不用下载了
            getViewDelegate().updateReadButton(3);
            // Both branches copy bookId and companyReadTaskId from the details onto the bean
            // before it is opened.
            bean.bigBookId = challengeInfo.bookId;
            bean.companyReadTaskId = challengeInfo.companyReadTaskId;
            LogUtils.debug("mInfoBean.bookInfoId=" + challengeInfo.bookInfoId + ", bean.bigBookId=" + bean.bigBookId + ", bean.BasicBookId=" + bean.getBasicBookId());
            bean.bigBookId = challengeInfo.bookId;
            bean.companyReadTaskId = challengeInfo.companyReadTaskId;
            OpenBookUtils.getInstance().openOnlineBook(bean, path);
        } else {
            DownloadBookUtil.newInstance().setCallback(new DownloadCallback() {
                @Override
                public void onError(String msg) {
                    // This message is dropped without a toast or a button change, so a repeated
                    // tap during a running download leaves the button in its download state.
                    if ("正在下载中".equals(msg)) {
                        return;
                    }

                    ToastUtils.getInstance().show("下载失败，请检查网络连接后重试");
                    getViewDelegate().updateReadButton(4);
                }

                @Override
                public void onSuccess(File file) {
                    bean.bigBookId = challengeInfo.bookId;
                    bean.companyReadTaskId = challengeInfo.companyReadTaskId;
                    getViewDelegate().updateReadButton(3);
                    LogUtils.debug("mInfoBean.bookInfoId=" + challengeInfo.bookInfoId + ", bean.bigBookId=" + bean.bigBookId + ", bean.BasicBookId=" + bean.getBasicBookId());
                    // Opens the precomputed path, not the returned File, so it relies on
                    // startDownload writing to DOWNLOAD_PATH plus name.
                    OpenBookUtils.getInstance().openOnlineBook(bean, path);
                }

                @Override
                public void onProgress(long total, long current, float percent) {
                    // State 2 is set only once some bytes have arrived, so a progress report at
                    // zero leaves the button in state 0.
                    if (current > 0) {
                        getViewDelegate().updateReadButton(2);
                    }
                }
            }).startDownload(1, StoragePaths.DOWNLOAD_PATH, name, url);
        }
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the back press is consumed and the activity stays open.
        if (Jzvd.backPress()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        Jzvd.releaseAllVideos();
        DownloadCenter.getInstance().cancelAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        Jzvd.goOnPlayOnResume();
        // Puts the read button back to state 1 on every return to the screen, including coming
        // back from the opened book.
        getViewDelegate().updateReadButton(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(sensorListener);
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
