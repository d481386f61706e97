/*
 * Drives the recommend page of the home screen. initView starts a data sync and loadUserData, and
 * for students starts the evaluation flow. Every model result returns through handleEvent, which
 * dispatches on the result's type: home data, two book lists, a clock-in status that may show a
 * dimmed popup, evaluation entry flags, and strings that open evaluation screens. The daily
 * evaluation dialog and the clock-in check share evaluateListener, the callback handed over by the
 * dialog. That callback is completed once a clock-in result, a same-day check or an error arrives.
 * Banner autoplay follows the fragment's visibility and pause/resume.
 */
package com.module.homepage.presenter.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.base.frame.mvp.presenter.FragmentPresenter;
import com.module.base.base.EasyWebActivity;
import com.module.base.presenter.dialog.evaluate.EvaluateNoticeDialog;
import com.module.homepage.R;
import com.umeng.analytics.MobclickAgent;

import app.cache.DebugLog;
import app.util.DateUtils2;
import app.base.core.router.ActivityNav;
import app.common.PreferenceStore;
import app.base.core.util.ScreenUtil;
import app.base.core.util.ViewMarginUtil;
import app.log.LogUtils;
import homepage.model.HomeDataModel;
import app.homepage.fragment.HomePageRecommendFragment;
import app.config.EvaluateFlags;
import app.config.UserSession;
import app.data.behavior.FunctionBehavior;
import d.n.a.e.model.EvalTransBean;
import app.analytics.EventRecorder;
import app.analytics.MobLogBean;
import app.util2.DailyEvaluateGate;
import app.sync.book.SyncDataManager;
import app.webpath.WebAppUrls;
import app.api.response.ClockInResponse2;
import app.api.response.CommentListResponse;
import app.api.response.DailyReadingResponse;
import app.api.response.ReviewListResponse;
import app.evaluation.bean.EvaluationEntryResponse;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class RecommendFragment extends FragmentPresenter<HomeDataModel, HomePageRecommendFragment> {

    /**
     * Created lazily on first use and reused afterwards.
     */
    private EvaluateNoticeDialog evaluateDialog;
    private PopupWindow clockInPopup;
    /**
     * Last home response, read when the student-work entry is tapped.
     */
    private DailyReadingResponse homeData;
    /**
     * Completion callback supplied by the dialog on each action. It stays null until the dialog
     * reports an action, so the null checks before onComplete are needed.
     */
    private EvaluateNoticeDialog.OnCompleteListener evaluateListener;

    /**
     * 检查每日评测弹框
     */
    private void checkDailyEvaluate() {
        // Compares today's date with the date stored under the user's id. The stored date is
        // written when the clock-in popup is shown, and the default returned when nothing is
        // stored is the pattern text itself, which never matches a formatted date. On a day the
        // popup has not yet been shown, loadSettings is requested. Otherwise the pending dialog
        // callback is completed immediately.
        String today = DateUtils2.formatDate(System.currentTimeMillis(),
                new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));

        String storeDate = PreferenceStore.getInstance().getString(
                UserSession.getCurrentUser().userId, "yyyy-MM-dd");

        if (!today.equals(storeDate)) {
            getModel().loadSettings();

        } else {
            if (null != evaluateListener)
                evaluateListener.onComplete();
        }
    }

    public void showEvaluateDialog() {
        // A single dialog instance is kept, and its listener is set only once.
        if (evaluateDialog == null) {
            evaluateDialog = new EvaluateNoticeDialog();
            evaluateDialog.setListener((action, listener) -> {
                evaluateListener = listener;
                // Action 1 asks whether the user's profile is complete, tagging the request
                // "_DIALOG". The string result containing that tag is what dismisses the dialog in
                // handleEvent. Any other action dismisses the dialog directly.
                if (1 == action) {
                    getModel().checkUserInfoComplete("_DIALOG");
                } else {
                    evaluateDialog.dismiss();
                }

                // Runs after either action, so the same-day clock-in check follows the dialog in
                // both cases.
                checkDailyEvaluate();
            });
        }

        // Prevents a second show while the dialog is already on screen.
        if (!evaluateDialog.isDialogShowing()) {
            evaluateDialog.showDialog(getActivity().getSupportFragmentManager());
        }
    }

    private void requestEvaluate(String flag) {
        // The entry is hidden until handleEvent decides its visibility from EvaluateFlags. The
        // flag passed is one of the values matched in handleEvent's switch.
        getViewDelegate().setEvaluateVisible(false);
        getModel().initEvaluate(UserSession.getCurrentUser().userId, flag);
    }

    private void initClockInPopup() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_clock_in_layout, null);

        // 78% of the screen width using integer arithmetic, for example 1080 * 78 / 100 = 842 px.
        int width = ScreenUtil.getScreenWidth() * 78 / 100;
        // The focusable flag passed as true keeps touches on the popup while it is shown.
        clockInPopup = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        clockInPopup.setBackgroundDrawable(new ColorDrawable());
        clockInPopup.setOutsideTouchable(false);
        View goCheckInBtn = contentView.findViewById(R.id.btn_go);
        View closeBtn = contentView.findViewById(R.id.iv_close);
        goCheckInBtn.setOnClickListener(this::onClockInClick);
        closeBtn.setOnClickListener(this::onClockInClose);
        // Both buttons dismiss the popup, so undoing the 0.4 window dim is done here once for
        // every way the popup can close.
        clockInPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewMarginUtil.setWindowAlpha(getActivity(), 1.0f);
            }
        });
    }

    private void reloadPage() {
        // Unlike pull-to-refresh, retry first switches the state view to loading.
        getViewDelegate().getStateView().showLoading();
        getModel().loadUserData();
    }

    private void onClockInClick(View v) {
        clockInPopup.dismiss();
        ActivityNav.navigate(getActivity(), ARouter.getInstance().build("/module_mine/activity/AttendActivity"));
    }

    private void onClockInClose(View v) {
        clockInPopup.dismiss();
    }

    private void showClockInPopupDelayed() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Runs one second later on the main thread. The null and isShowing guard stops a second
        // popup if two clock-in results arrive close together.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (clockInPopup != null && !clockInPopup.isShowing()) {
                    ViewMarginUtil.setWindowAlpha(getActivity(), 0.4f);
                    clockInPopup.showAtLocation(getViewDelegate().getContentFrame(), Gravity.CENTER, 0, 0);
                    String date = DateUtils2.formatDate(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
                    // Records today for this user, which is the value checkDailyEvaluate compares
                    // against to avoid repeating the check on the same day.
                    PreferenceStore.getInstance().putString(UserSession.getCurrentUser().userId, date);
                }
            }
        }, 1000);
    }

    private void openGreatStudent() {
        // Opens only the first dynamic entry. A missing response or an empty list makes the tap do
        // nothing.
        if (homeData != null && homeData.data != null && homeData.data.greatStudentDynamic != null
                && homeData.data.greatStudentDynamic.size() > 0) {
            String id = homeData.data.greatStudentDynamic.get(0).id;
            DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1010", id));
            EasyWebActivity.start(getActivity(), WebAppUrls.buildWorksDetailUrl(id));
            EventRecorder.getInstance().recordNativeEvent(
                    new MobLogBean("1004", id));
        }
    }


    private void openMoreWork() {
        DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1016"));
        EasyWebActivity.start(getActivity(), WebAppUrls.buildWorksListUrl());
        EventRecorder.getInstance().recordEventId("1005");
    }

    @Override
    public void onError(Throwable e) {
        // Ends the refresh animation and shows the error state. It also completes the dialog
        // callback, so the evaluation flow still finishes when a request fails.
        super.onError(e);
        getViewDelegate().getRefreshLayout().finishRefresh();
        getViewDelegate().getStateView().showError(e);
        if (null != evaluateListener)
            evaluateListener.onComplete();
    }

    @Override
    public <T> void handleEvent(T data) {
        if (data instanceof DailyReadingResponse) {
            // Kept for openGreatStudent. The view is filled before refresh ends and the content
            // state replaces loading or error.
            homeData = (DailyReadingResponse) data;
            getViewDelegate().onSuccess(data);
            getViewDelegate().getRefreshLayout().finishRefresh();
            getViewDelegate().getStateView().showContent();
        } else if (data instanceof ReviewListResponse) {
            getViewDelegate().setHotBooks(((ReviewListResponse) data).data.list);
        } else if (data instanceof CommentListResponse) {
            getViewDelegate().setNewestBooks(((CommentListResponse) data).data.list);
        } else if (data instanceof ClockInResponse2) {
            // Only status 0 schedules the popup, but the dialog callback is completed for every
            // clock-in result.
            if (((ClockInResponse2) data).data.status == 0) {
                showClockInPopupDelayed();
            }
            if (null != evaluateListener)
                evaluateListener.onComplete();

        } else if (data instanceof EvaluationEntryResponse) {
            String evalFlag = ((EvaluationEntryResponse) data).flag;
            switch (evalFlag) {
                case "EVALUATE_INIT":
                    // For INIT, an enabled evaluation shows the entry and either opens the dialog
                    // when DailyEvaluateGate reports it due, or runs the same-day clock-in check.
                    // A disabled evaluation hides the entry and goes straight to that check.
                    // REFRESH only updates visibility.
                    if (EvaluateFlags.Evaluate_Enable) {
                        getViewDelegate().setEvaluateVisible(true);
                        if (DailyEvaluateGate.getInstance().isEvaluateDue()) {
                            showEvaluateDialog();
                        } else {
                            checkDailyEvaluate();
                        }
                    } else {
                        getViewDelegate().setEvaluateVisible(false);
                        checkDailyEvaluate();
                    }
                    break;
                case "EVALUATE_REFRESH":
                    if (EvaluateFlags.Evaluate_Enable) {
                        getViewDelegate().setEvaluateVisible(true);
                    } else {
                        getViewDelegate().setEvaluateVisible(false);
                    }
                    break;
            }

        } else if (data instanceof String) {
            // from is set to 2 in the payload for both evaluation screens.
            EvalTransBean transBean = new EvalTransBean();
            transBean.from = 2;
            String result = (String) data;
            // Results containing NEED_COMPLETE_USER_INFO open the profile completion screen, and
            // results containing HAVE_COMPLETED_USER_INFO open the evaluation list. Only an exact
            // EVALUATE_INIT_ERROR hides the entry and falls back to the daily check.
            if (result.contains("NEED_COMPLETE_USER_INFO")) {
                ActivityNav.navigate(getContext(), ARouter.getInstance().build("/module_eval/activity/EvalPerfectActivity")
                        .withSerializable("KEY_TRANS", transBean));
            } else if (result.contains("HAVE_COMPLETED_USER_INFO")) {
                ActivityNav.navigate(getContext(), ARouter.getInstance().build("/module_eval/activity/EvalListActivity")
                        .withSerializable("KEY_TRANS", transBean));
            } else if (TextUtils.equals(result, "EVALUATE_INIT_ERROR")) {
                getViewDelegate().setEvaluateVisible(false);
                checkDailyEvaluate();
            }

            // Checked separately from the branches above, so a dialog-originated result both
            // navigates and closes the dialog. The button path tags its request "_ENTER" instead
            // and leaves the dialog alone.
            if (result.contains("_DIALOG")) {
                if (null != evaluateDialog)
                    evaluateDialog.dismiss();
            }

        }
    }

    @Override
    public Class<HomeDataModel> getViewClass() {
        return HomeDataModel.class;
    }

    @Override
    public Class<HomePageRecommendFragment> getModelClass() {
        return HomePageRecommendFragment.class;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        getViewDelegate().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh pauses banner autoplay and reloads without switching the state view to
                // loading.
                getViewDelegate().getBannerLayout().pauseAutoPlay();
                getModel().loadUserData();
            }
        });
        getViewDelegate().getStateView().setRetryListener(
                ()-> reloadPage()
        );

        initClockInPopup();
        bindClickListeners(new int[]{R.id.tv_good_work_more,
                R.id.good_work_layout,
                R.id.iv_evaluate,
                R.id.with_read_content_view});

        MobclickAgent.onPageStart("首页");
        MobclickAgent.onPageEnd("首页");

        // Sync is started before the first home data request.
        SyncDataManager.getInstance().startSync();
        getModel().loadUserData();

        // Only students enter the evaluation flow. When Evaluate_Enable_Controller is set, the
        // entry request is skipped and only the daily check runs.
        if (UserSession.getCurrentUser().isStu()) {
            if (EvaluateFlags.Evaluate_Enable_Controller) {
                checkDailyEvaluate();
            } else {
                requestEvaluate("EVALUATE_INIT");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_evaluate) {
            DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1044"));
            getModel().checkUserInfoComplete("_ENTER");
        } else if (v.getId() == R.id.tv_good_work_more) {
            openMoreWork();
        } else if (v.getId() == R.id.good_work_layout) {
            openGreatStudent();
        } else if (v.getId() == R.id.with_read_content_view) {
            // This view only logs when clicked.
            LogUtils.print("ll_with_read");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            MobclickAgent.onPageStart("首页");
            MobclickAgent.onPageEnd("首页");
            // When the page becomes visible again, students without the controller flag refresh
            // the entry's visibility, and the banner resumes. When it is hidden, the banner stops.
            if (UserSession.getCurrentUser().isStu() && !EvaluateFlags.Evaluate_Enable_Controller) {
                requestEvaluate("EVALUATE_REFRESH");
            }
            getViewDelegate().getBannerLayout().startAutoPlay();
        } else {
            getViewDelegate().getBannerLayout().stopAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getViewDelegate().getBannerLayout().stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        getViewDelegate().getBannerLayout().startAutoPlay();
    }

}
