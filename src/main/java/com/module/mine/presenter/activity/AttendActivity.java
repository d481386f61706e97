/*
 * Drives a screen that loads stats and profile data on start and on retry, and forwards every
 * result unfiltered to the view delegate's onDataReceived. Tapping a child view in an award row
 * sends a reward request when that award's status is 1, and tapping tv_attend calls syncUserInfo.
 * An error whose message is "net_error" swaps the scroll content for the state view's
 * network-error page; any other error becomes a toast.
 */
package com.module.mine.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.mine.R;

import core.base.frame.ui.adapter.listener.OnItemChildClickListener;
import app.base.core.util.ToastUtils;
import app.base.core.util.state.retry.RetryListener;
import app.config.UserSession;
import app.data.bean.AttendAward;
import app.model.request.RewardRequest;
import app.account.MinePresenter;
import app.mine.ui.AttendActivity2;

/**
 * Registered with ARouter under this path so it can be opened by route; start() opens it directly
 * with an explicit intent.
 */
@Route(path = "/module_mine/activity/AttendActivity")
public class AttendActivity extends ActivityPresenter<MinePresenter, AttendActivity2> {

    public static void start(Context context) {
        Intent intent = new Intent(context, AttendActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Class<MinePresenter> getModelClass() {
        return MinePresenter.class;
    }

    @Override
    public Class<AttendActivity2> getPresenterClass() {
        return AttendActivity2.class;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getViewDelegate().getAwardAdapter().setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseViewHolder holder, int position, View childView) {
                AttendAward item = getViewDelegate().getAwardAdapter().getItem(position);
                // Any status other than 1 makes the tap do nothing. The request carries the reward
                // code, config id and current user id, so UserSession.getCurrentUser() must not be
                // null here.
                if (item.getStatus() == 1) {
                    getModel().uploadProfile(new RewardRequest(item.getRewardCode(),
                            item.getRewardConfigId(),
                            UserSession.getCurrentUser().userId));
                }
            }
        });

        // Retry repeats the same two loads, in the same order, as initData.
        getViewDelegate().getStateView().setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                getModel().loadStats();
                getModel().loadProfile();
            }
        });

        setClickViews(new int[]{R.id.tv_attend});

        getModel().loadStats();
        getModel().loadProfile();
    }

    @Override
    public <T> void onDataLoaded(T data) {
        getViewDelegate().onDataReceived(data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_attend) {
            getModel().syncUserInfo();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Only this exact message selects the network-error page; the scroll view is hidden so the
        // state view is the only visible content.
        if (e.getMessage() != null && "net_error".equals(e.getMessage())) {
            getViewDelegate().getStateView().setVisibility(View.VISIBLE);
            getViewDelegate().getStateView().showNetError();
            getViewDelegate().getScrollView().setVisibility(View.GONE);
        } else {
            // A null or empty message falls back to the fixed "未知错误" text.
            ToastUtils.getInstance().show(TextUtils.isEmpty(e.getMessage()) ? "未知错误" : e.getMessage());
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
