package com.calnelin.reader.presenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.module.base.base.PermissionActivity;
import com.module.login.presenter.activity.GuideActivity;
import com.module.login.presenter.activity.LoginActivity;

import core.app.main.model.SplashModel;
import core.app.main.presenter.SplashPresenter;
import app.countdown.CountdownListener;
import app.countdown.CountdownTimer;
import app.base.core.util.ToastUtils;
import app.util.AppPreferences;
import app.util.ContentHeightAdjuster;
import app.config.UserSession;

/**
 * 启动页
 */
public class SplashActivity extends PermissionActivity<SplashModel, SplashPresenter> {

    private CountdownTimer countDownTimer;

    private Handler handler;


    private final CountdownListener timerCallback = new CountdownListener() {
        @Override
        public void onFinish() {
            checkLoginState();
        }

        @Override
        public void onTick(long remainingTime, long elapsedTime, long total) {

        }

        @Override
        public void onStop(long finalRemainingTime) {

        }

        @Override
        public void onPause(long remainingTime) {

        }
    };


    @Override
    public Class<SplashModel> getPresenterClass() {
        return SplashModel.class;
    }

    @Override
    public Class<SplashPresenter> getModelClass() {
        return SplashPresenter.class;
    }


    @Override
    public void init(Bundle savedInstanceState) {
        if (ContentHeightAdjuster.hasNavigationBar(this)) {
            View contentView = findViewById(android.R.id.content); // 获取根布局
            ContentHeightAdjuster.attach(contentView); // 监听
        }
        handler = new Handler();
    }

    /**
     * Drops any pending handler messages. The handler is null afterwards.
     */
    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if(countDownTimer != null){
            countDownTimer.stop();
        }
    }


    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * On first use, stored user info is cleared before the guide opens. Otherwise the login flag
     * chooses between home and login.
     */
    private void checkLoginState() {
        if (AppPreferences.isFirstUse()) {
            UserSession.clearUserInfo();
            goToGuide();
        } else {
            if (AppPreferences.isLoggedIn()) {
                goToHome();
            } else {
                goToLogin();
            }
        }
    }

    /**
     * The timer is built once for 2000 ms and reused, so a paused countdown can be started again
     * on resume.
     */
    private void startTimer() {
        if (countDownTimer == null) {
            countDownTimer = new CountdownTimer(2000, timerCallback);
        }
        countDownTimer.start();
    }

    /**
     * Each target screen finishes the splash, so back does not return to it.
     */
    private void goToGuide() {
        startActivity(new Intent(getContext(), GuideActivity.class));
        finish();
    }

    private void goToLogin() {
        startActivity(new Intent(getContext(), LoginActivity.class));
        finish();
    }

    private void goToHome() {
        startActivity(new Intent(getContext(), HomeActivity.class));
        finish();
    }


    /**
     * Pausing the timer keeps the splash from navigating while it is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(countDownTimer != null){
            countDownTimer.pause();
        }
    }

    /**
     * Permissions are checked on every resume. The timer starts whether they are granted or
     * denied; denial only adds a toast.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestStoragePermission(new PermissionActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                startTimer();
            }

            @Override
            public void onDenied() {
                ToastUtils.getInstance().show("需要必须的权限");
                startTimer();
            }
        });

    }
}
