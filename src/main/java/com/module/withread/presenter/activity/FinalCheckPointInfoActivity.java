/*
 * Shows the info page for a final checkpoint of a reading task, with buttons for the honor rank,
 * the final challenge and reading the book. Three starters put a different bean under "DATA" with
 * a "FROM" code of 0, 1 or 2. initData copies the task id, checkpoint id and final-checkpoint flag
 * out of whichever bean that code names, then loadInfo asks the presenter for the profile. The
 * fetched ResourceCheckpointBean is kept in mInfoBean, and the three action buttons do nothing
 * until it is set. Reading fetches book info, then opens the local file or downloads it first, and
 * an event-bus subscription reloads the page when code 301 arrives.
 */
package com.module.withread.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.base.data.bean.BookShelfBean;
import com.module.withread.R;

import app.api.response.SyncResponse;
import app.analytics.EventRecorder;
import app.analytics.MobLogBean;
import app.book.BookExistChecker;
import app.book2.BookInfoFetcher;
import app.book2.DownloadBookUtil;
import app.book2.OpenBookUtils;
import app.cache.DebugLog;
import app.classes.TaskDataPresenter;
import app.config.StoragePaths;
import app.data.bean.CheckpointBean;
import app.data.bean.CheckpointRefBean;
import app.data.bean.PushMessageBean;
import app.data.bean.ResourceCheckpointBean;
import app.data.behavior.FunctionBehavior;
import app.download.core.callback.DownloadCallback;
import app.download.core.task.DownloadCenter;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import app.files.FileUtils;
import app.log.LogUtils;
import accompany.ui.FinalCheckPointActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.base.core.util.ToastUtils;
import app.base.util.state.DefaultEmptyState;
import app.base.core.util.state.retry.RetryListener;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.Calendar;

/**
 * 最终题-信息页面
 */

@Route(path = "/module_with_read/activity/FinalCheckPointInfoActivity")
public class FinalCheckPointInfoActivity extends ActivityPresenter<TaskDataPresenter, FinalCheckPointActivity> {

    /**
     * Filled in initData from the launch bean; the ids drive every fetch, and finalCheckpoint is
     * later copied onto mInfoBean before a challenge starts.
     */
    private String checkpointId;
    private String companyReadTaskId;
    private int finalCheckpoint;

    /**
     * Holds the last non-null profile; a null response shows the empty state but keeps the
     * previous bean.
     */
    private ResourceCheckpointBean mInfoBean;

    /**
     * The "FROM" codes 0, 1 and 2 used by these starters must match the branches in initData.
     */
    public static void startFromPlan(Context context, PushMessageBean data) {
        Intent intent = new Intent(context, FinalCheckPointInfoActivity.class);
        intent.putExtra("FROM", 0);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startFromCheckPoint(Context context, CheckpointBean data) {
        Intent intent = new Intent(context, FinalCheckPointInfoActivity.class);
        intent.putExtra("FROM", 1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startFromMsgCheckPoint(Context context, CheckpointRefBean data) {
        Intent intent = new Intent(context, FinalCheckPointInfoActivity.class);
        intent.putExtra("FROM", 2);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public Class<TaskDataPresenter> getPresenterClass() {
        return TaskDataPresenter.class;
    }

    @Override
    public Class<FinalCheckPointActivity> getViewDelegateClass() {
        return FinalCheckPointActivity.class;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registered before the "FROM" checks, so even the early-return paths stay subscribed
        // until onDestroy unregisters.
        EventBusHelper.getDefault().register(this);

        // A missing code defaults to -1, which lands in the final else branch; that branch logs
        // and finishes.
        int from = getIntent().getIntExtra("FROM", -1);

        if (from == 0) {
            PushMessageBean tempBean = (PushMessageBean) getIntent().getExtras().getSerializable("DATA");
            // A null bean logs and returns without wiring retry or refresh and without loading, so
            // the screen stays open with nothing fetched.
            if (tempBean == null) {
                LogUtils.log("[FinalCheckPointInfoActivity] AccompanyPlanBean 是 null");
                return;
            }
            companyReadTaskId = tempBean.companyReadTaskId;
            checkpointId = tempBean.companyCheckpointsId;
            finalCheckpoint = tempBean.isFinalCheckpoint;
            getViewDelegate().setTitleText(tempBean.checkpointName);
        } else if (1 == from) {
            CheckpointBean tempBean = (CheckpointBean) getIntent().getExtras().getSerializable("DATA");
            if (tempBean == null) {
                LogUtils.log("[FinalCheckPointInfoActivity] AccompanyCheckPointBean 是 null");
                return;
            }
            companyReadTaskId = tempBean.companyReadTaskId;
            checkpointId = tempBean.id;
            finalCheckpoint = tempBean.isFinalCheckpoint;
            getViewDelegate().setTitleText(tempBean.name);
        } else if (2 == from) {
            CheckpointRefBean tempBean = (CheckpointRefBean) getIntent().getExtras().getSerializable("DATA");
            if (tempBean == null) {
                LogUtils.log("[FinalCheckPointInfoActivity] AccompanyMsgCheckPointBean 是 null");
                return;
            }
            companyReadTaskId = tempBean.companyReadTaskId;
            checkpointId = tempBean.checkpointsId;
            // This source sets no title here; the title comes from the fetched profile's name
            // after loading.
            finalCheckpoint = tempBean.isFinalCheckpoint;
        } else {
            LogUtils.log("[FinalCheckPointInfoActivity] 来源没有注册哦");
            finish();
            return;
        }
        // Retry and pull-to-refresh both go straight to loadInfo.
        getViewDelegate().getStateView().setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                loadInfo();
            }
        });

        getViewDelegate().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadInfo();
            }
        });

        setOnClickIds(new int[]{R.id.iv_title_back, R.id.fl_honor_list, R.id.fl_challenge, R.id.fl_read_book});
        loadInfo();
    }

    public void loadInfo() {
        getViewDelegate().getStateView().showLoading();
        getPresenter().fetchProfile(companyReadTaskId, checkpointId);
    }

    @Override
    public <T> void onDataLoaded(T data) {
        if (data instanceof SyncResponse) {
            SyncResponse resp = (SyncResponse) data;
            // The refresh stops and the data is bound even when it is null; only a non-null
            // profile replaces mInfoBean and the title.
            getViewDelegate().getRefreshLayout().finishRefresh();
            getViewDelegate().bindCheckPointInfo(resp.data);
            if (resp.data != null) {
                mInfoBean = resp.data;
                getViewDelegate().setTitleText(mInfoBean.name);
            } else {
                getViewDelegate().getStateView().showError(new DefaultEmptyState());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // The refresh indicator stops first; then a "net_error" message becomes a
        // SocketTimeoutException for the state view, and any other error passes through unchanged.
        getViewDelegate().getRefreshLayout().finishRefresh();

        if (!TextUtils.isEmpty(e.getMessage())) {
            if ("net_error".equals(e.getMessage())) {
                getViewDelegate().getStateView().showError(new SocketTimeoutException());
            } else {
                getViewDelegate().getStateView().showError(e);
            }
        } else {
            getViewDelegate().getStateView().showError(e);
        }
        LogUtils.log(e.toString());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_title_back) {
            finish();
        } else if (id == R.id.fl_honor_list) {
            // All three actions need a loaded profile and silently ignore the tap until one
            // arrives.
            if (isInfoMissing()) {
                return;
            }

            EventRecorder.getInstance().recordNativeEvent(new MobLogBean("7002"));
            DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3413"));
            AccompanyHonorRankActivity.start(this, mInfoBean);
        } else if (id == R.id.fl_challenge) {
            if (isInfoMissing()) {
                return;
            }

            if (canChallenge()) {
                EventRecorder.getInstance().recordNativeEvent(new MobLogBean("7004"));
                DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3415"));
                // The flag from the launch bean overwrites whatever the fetched profile carried,
                // because the challenge screen receives mInfoBean itself.
                mInfoBean.isFinalCheckpoint = finalCheckpoint;
                AccompanyChallengeActivity.start(this, mInfoBean);
            }
        } else if (id == R.id.fl_read_book) {
            if (isInfoMissing()) {
                return;
            }

            EventRecorder.getInstance().recordNativeEvent(new MobLogBean("7003"));
            DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3414"));
            readBook();
        }
    }

    private boolean isInfoMissing() {
        return mInfoBean == null;
    }

    @Subscribe
    public void onMessageEvent(EventHolder event) {
        // Code 301 triggers a reload and makes the challenge entry visible again.
        if (event.code == 301) {
            loadInfo();
            getViewDelegate().updateChallengeVisibility(true);
        }
    }

    /** 限制时间闯关 */
    private boolean canChallenge() {
        // Progress must reach one short of the total, e.g. sumResource 5 needs nowResource of at
        // least 4. pushType 1 also requires the current time to fall inside the answer window,
        // while any other push type passes.
        if (mInfoBean != null && mInfoBean.nowResource >= mInfoBean.sumResource - 1) {
            if (1 == mInfoBean.pushType) {
                long now = System.currentTimeMillis();
                // Only the time of day is compared, never the date, and the window is half-open:
                // with a begin of 09:00 and an end of 21:00, 09:00 passes but 21:00 does not.
                if (toMillisOfDay(now) >= toMillisOfDay(mInfoBean.answerBeginTime) && toMillisOfDay(now) < toMillisOfDay(mInfoBean.answerEndTime)) {
                    return true;
                } else {
                    ToastUtils.getInstance().show("只能在规定时间内进行挑战哦~");
                    return false;
                }
            } else {
                return true;
            }
        } else {
            ToastUtils.getInstance().show("你还不满足进行最终挑战的条件哦！");
            return false;
        }
    }

    /** 取时间戳在当天内已过的毫秒数 */
    private long toMillisOfDay(long msTime) {
        // The default-time-zone Calendar measures from local midnight, giving 0 to 86399999. For
        // example, 14:30:15.250 gives 50400000 + 1800000 + 15000 + 250 = 52215250; even the
        // largest hour term, 23 × 3600000, fits in int.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(msTime);
        long millis = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000;
        millis += calendar.get(Calendar.MINUTE) * 60 * 1000;
        millis += calendar.get(Calendar.SECOND) * 1000;
        millis += calendar.get(Calendar.MILLISECOND);
        return millis;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen comes back, the read button is reset with the same state the
        // fetch-failure path uses.
        getViewDelegate().updateReadButton(1);
    }

    private void readBook() {
        // The button state is set before the asynchronous fetch, and handleBookInfo receives the
        // result in the callback.
        getViewDelegate().updateReadButton(0);

        new BookInfoFetcher().fetchBookInfo(mInfoBean.bookInfoId, bean -> {
            handleBookInfo(bean);
        });
    }

    private void handleBookInfo(BookShelfBean bean) {
        if (bean == null) {
            ToastUtils.getInstance().show("加载失败");
            getViewDelegate().updateReadButton(1);
            return;
        }

        // The file name from BookExistChecker joined to DOWNLOAD_PATH is both where a download is
        // saved and what is opened; whether that file exists decides between opening it and
        // downloading it.
        String downLoadUrl = bean.getBookUrl();
        String downLoadInfo = BookExistChecker.getBookFileName(bean);
        String downLoadPath = StoragePaths.DOWNLOAD_PATH + downLoadInfo;
        if (FileUtils.exists(downLoadPath)) {
            // 书籍已经下载了
            getViewDelegate().updateReadButton(3);

            LogUtils.log("mInfoBean.bookInfoId=" + mInfoBean.bookInfoId + ", bean.bigBookId=" + bean.bigBookId + ", bean.BasicBookId=" + bean.getBasicBookId());
            // The book's ids are overwritten from the profile before opening, so the reader gets
            // this task's book id and task id.
            bean.bigBookId = mInfoBean.bookId;
            bean.companyReadTaskId = mInfoBean.companyReadTaskId;

            OpenBookUtils.getInstance().openOnlineBook(bean, downLoadPath);
        } else {
            // 书籍没有下载
            DownloadBookUtil.newInstance().setCallback(new DownloadCallback() {
                @Override
                public void onProgress(long total, long curLen, float v) {
                    // The button changes only once some bytes have arrived.
                    if (curLen > 0) {
                        getViewDelegate().updateReadButton(2);
                    }
                }

                @Override
                public void onSuccess(File apkFile) {

                    // The profile is reached through getInfoBean, and the book then opens from the
                    // downLoadPath computed before the download started.
                    bean.bigBookId = getInfoBean(FinalCheckPointInfoActivity.this).bookId;
                    bean.companyReadTaskId = getInfoBean(FinalCheckPointInfoActivity.this).companyReadTaskId;
                    getViewDelegate().updateReadButton(3);
                    LogUtils.log("mInfoBean.bookInfoId=" + getInfoBean(FinalCheckPointInfoActivity.this).bookInfoId + ", bean.bigBookId=" + bean.bigBookId + ", bean.BasicBookId=" + bean.getBasicBookId());
                    OpenBookUtils.getInstance().openOnlineBook(bean, downLoadPath);
                }

                @Override
                public void onError(String message) {
                    // The message reporting a download already in progress is ignored, so a
                    // repeated tap neither shows a toast nor changes the button.
                    if ("正在下载中".equals(message)) {
                        return;
                    }
                    ToastUtils.getInstance().show("下载失败，请检查网络连接后重试");
                    getViewDelegate().updateReadButton(4);
                }
            }).startDownload(1, StoragePaths.DOWNLOAD_PATH, downLoadInfo, downLoadUrl);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus, matching the register in initData, and asks
        // DownloadCenter to cancel all downloads.
        EventBusHelper.getDefault().unregister(this);
        DownloadCenter.getInstance().cancelAll();
    }

    /**
     * Static accessor that the download callback uses to read mInfoBean.
     */
    public static ResourceCheckpointBean getInfoBean(FinalCheckPointInfoActivity act) {
        return act.mInfoBean;
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }
}
