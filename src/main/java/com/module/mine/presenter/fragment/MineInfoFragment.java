/*
 * Runs the "mine" home screen: it loads the current user once on init and calls refreshData, which
 * loads the book list and the profile, on init, resume, becoming visible, pull-to-refresh and
 * retry. Responses come back through onSuccess, which dispatches on their type to show the message
 * count, user grade, profile or activity-report visibility. Clicks on the bound views record an
 * analytics event id and open the matching screen. The message count also goes to an optional
 * listener set from outside.
 */
package com.module.mine.presenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.base.frame.mvp.presenter.FragmentPresenter;
import com.module.base.base.EasyWebActivity;
import com.module.mine.R;
import com.module.mine.presenter.activity.AttendActivity;
import com.module.mine.presenter.activity.MineExpActivity;
import com.module.mine.presenter.activity.ProfileActivity;
import com.module.mine.presenter.activity.SCoinInfoActivity;
import com.module.mine.view.MineIndexView;
import com.umeng.analytics.MobclickAgent;

import app.base.core.router.ActivityNav;
import app.base.core.util.state.retry.RetryListener;
import app.api.response.BooleanResponse;
import app.api.response.MessageCountResponse;
import app.api.response.UserGradeResponse;
import app.data.bean.UserInfoBean;
import app.analytics.EventRecorder;
import app.webpath.WebAppUrls;
import app.account.FeedbackModel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.net.SocketTimeoutException;

/**
 * 我的首页
 */
public class MineInfoFragment extends FragmentPresenter<FeedbackModel, MineIndexView> {

    /**
     * Lets a host hear the total message count whenever a count response arrives.
     */
    public interface MessageCountListener {
        public void onMessageCount(int count);
    }

    /**
     * May stay null, in which case only this fragment's view shows the count.
     */
    private MessageCountListener countListener;

    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof MessageCountResponse) {
            updateMessageCount(((MessageCountResponse) t).data.totalMsgNum);
        } else if (t instanceof UserGradeResponse) {
            getViewDelegate().showUserGrade((UserGradeResponse) t);
        } else if (t instanceof UserInfoBean) {
            getViewDelegate().showUserProfile((UserInfoBean) t);
        } else if (t instanceof BooleanResponse) {
            // The response's boolean decides whether the activity report entry is visible.
            getViewDelegate().setActivityReportVisible(((BooleanResponse) t).data);
        }
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        // super hands the error to the view delegate, which shows it; "net_error" is then shown as
        // a timeout and an error without a message as is.
        if (!TextUtils.isEmpty(error.getMessage())) {
            // Only this message gets a replacement timeout error; other non-empty messages get no
            // handling beyond super.
            if ("net_error".equals(error.getMessage())) {
                getViewDelegate().getStateView().showError(new SocketTimeoutException());
            }
        } else {
            getViewDelegate().getStateView().showError(error);
        }
    }

    @Override
    public Class<FeedbackModel> getModelClass() {
        return FeedbackModel.class;
    }

    @Override
    public Class<MineIndexView> getViewClass() {
        return MineIndexView.class;
    }

    @Override
    public void onInitView(View rootView, @Nullable Bundle savedInstanceState) {
        // Retry reloads the current user as well, since refreshData alone does not.
        getViewDelegate().getStateView().setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                refreshData();
                getModel().loadCurrentUser();
            }
        });
        // Pull-to-refresh calls only refreshData, so the current user is not reloaded here.
        getViewDelegate().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        getModel().loadCurrentUser();
        // Taps on these views reach onClick, which dispatches on the view id.
        bindClickListeners(new int[]{R.id.iv_set, R.id.iv_message, R.id.rl_user_info, R.id.award_exp_layout, R.id.award_gold_layout, R.id.iv_attend, R.id.rl_clock, R.id.tea_data_layout});
        // Start and end are reported back to back, here on init and again each time the fragment
        // is shown.
        MobclickAgent.onPageStart("我的");
        MobclickAgent.onPageEnd("我的");
        refreshData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Most branches record the event id before opening the screen; the profile branch opens it
        // first.
        int id = v.getId();
        if (id == R.id.iv_set) {
            EventRecorder.getInstance().recordEventId("4005");
            EasyWebActivity.start(getActivity(), WebAppUrls.buildInstallUrl());
        } else if (id == R.id.iv_message) {
            EventRecorder.getInstance().recordEventId("4010");
            ActivityNav.navigate(this.getActivity(), ARouter.getInstance().build("/module_message/activity/MessageCenterActivity"));
        } else if (id == R.id.rl_user_info) {
            startActivity(new Intent(getActivity(), ProfileActivity.class));
            EventRecorder.getInstance().recordEventId("4002");
        } else if (id == R.id.award_exp_layout) {
            EventRecorder.getInstance().recordEventId("4015");
            MineExpActivity.start(getActivity());
        } else if (id == R.id.award_gold_layout || id == R.id.tea_data_layout) {
            EventRecorder.getInstance().recordEventId("4016");
            SCoinInfoActivity.start(getActivity());
        } else if (id == R.id.iv_attend) {
            EventRecorder.getInstance().recordEventId("4017");
            AttendActivity.start(getActivity());
        } else if (id == R.id.rl_clock) {
            EventRecorder.getInstance().recordEventId("4018");
            EasyWebActivity.start(getActivity(), WebAppUrls.buildReadClockInUrl());
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding does nothing; only becoming visible reports the page and refreshes.
        if (!hidden) {
            MobclickAgent.onPageStart("我的");
            MobclickAgent.onPageEnd("我的");
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Does not load the current user; callers that need it call loadCurrentUser themselves.
     */
    public void refreshData() {
        getModel().loadBookList();
        getModel().loadProfile();
    }

    public void setCountListener(MessageCountListener countListener) {
        this.countListener = countListener;
    }

    /**
     * The view is updated first, then the listener if one is set.
     */
    public void updateMessageCount(int count) {
        getViewDelegate().updateMessageCount(count);
        if (this.countListener != null) {
            this.countListener.onMessageCount(count);
        }
    }
}
