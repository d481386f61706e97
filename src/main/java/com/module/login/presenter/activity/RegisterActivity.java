/*
 * Runs the registration screen: it requests an SMS code behind a swipe captcha and then submits
 * the phone and code through LoginPresenter. The presenter answers in onSuccess with a
 * ParamHolder. Code 0 starts the resend countdown, and code 1 opens the password page with the
 * returned phone and the entered code. The page listens on the event bus from initView until
 * onBeforeDestroy, and it finishes with result 200 on events 101, 111 and 114.
 */
package com.module.login.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.module.base.base.PermissionActivity;
import com.module.login.R;

import app.util.KeyboardUtils;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import app.data.bean.ParamHolder;
import app.ui.dialog.SwipeCaptchaPopup;
import app.main.common.util.validate.FormRules;
import app.account.validate.NetworkRule;
import app.account.validate.ValidatorChain;
import app.login.LoginPresenter;

/**
 * 用户注册Activity
 */
public class RegisterActivity extends PermissionActivity<LoginPresenter, app.login.register.RegisterActivity> {
    /**
     * Static helper that gives the anonymous captcha callback the page's context activity for
     * hiding the keyboard.
     */
    public static Activity getHostActivity(RegisterActivity activity) {
        return activity.getContextActivity();
    }

    private void requestVerifyCode() {
        String phone = getView().getPhone();
        // check returns true when a rule fails, so an invalid phone or a failed network rule
        // returns before the captcha is shown.
        if (ValidatorChain.getInstance().check(new FormRules().checkPhone(phone))) return;
        if (ValidatorChain.getInstance().check(new NetworkRule())) return;

        SwipeCaptchaPopup.getInstance().setCallback(new SwipeCaptchaPopup.SwipeCaptchaCallback() {

            @Override
            public void onStart() {
                KeyboardUtils.hideKeyboard(getHostActivity(RegisterActivity.this));
            }

            @Override
            public void onResult(int percentage) {
                // A code is requested only when the captcha reports exactly 1, and only after
                // network permission is granted.
                if (percentage == 1) {
                    requestNetworkPermission(new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            getPresenter().sendVerifyCode(phone, "userRegister");
                        }

                        @Override
                        public void onDenied() {
                        }
                    });
                }
            }

        }).show(getContextActivity(), getView().getStateView());
    }


    /**
     * The phone comes from the server reply, held in the ParamHolder's s field, rather than from
     * the input field. The code is read from the view at the moment of the call. The PHONE and
     * CODE keys are the same ones the password pages in this module read.
     */
    private void openPasswordPage(String msg) {
        Intent intent = new Intent(getContextActivity(), PasswordActivity.class);
        intent.putExtra("PHONE", msg);
        intent.putExtra("CODE", getView().getCode());
        startActivity(intent);
    }

    @Override
    public Class<LoginPresenter> getPresenterClass() {
        return LoginPresenter.class;
    }

    @Override
    public Class<app.login.register.RegisterActivity> getViewClass() {
        return app.login.register.RegisterActivity.class;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 注册EventBus
        EventBusHelper.getInstance().register(this);

        // 设置点击事件
        setClickListeners(new int[]{R.id.iv_back, R.id.btn_enter, R.id.tv_code});
    }

    @Override
    public void onBeforeDestroy() {
        EventBusHelper.getInstance().unregister(this);
    }

    public void submitRegister() {
        String phone = getView().getPhone();
        String code = getView().getCode();
        // Phone and code are checked together; the submit runs only when no rule fails.
        if (!ValidatorChain.getInstance().check(new FormRules().checkPhone(phone).checkCode(code))) {
            requestNetworkPermission(new PermissionCallback() {
                @Override
                public void onGranted() {
                    getPresenter().submitRegister(phone, code, "userRegister");
                }

                @Override
                public void onDenied() {
                }
            });
        }
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof ParamHolder) {
            ParamHolder holder = (ParamHolder) data;
            // Code 0 answers a code request, and code 1 answers a registration submit; other codes
            // cause no action beyond closing the popup.
            switch (holder.code) {
                case 0:
                    getView().startCountDown();
                    break;
                case 1:
                    openPasswordPage(holder.s);
                    break;
            }
            // Dismissed for every ParamHolder reply, so the captcha closes whether a code was sent
            // or registration moved on.
            SwipeCaptchaPopup.getInstance().dismiss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are dropped while the captcha popup is visible, which keeps the form from being
        // used under it.
        if (SwipeCaptchaPopup.getInstance().isShowing()) return false;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        getView().clearFocus();
        int vid = v.getId();
        if (vid == R.id.btn_enter) {
            submitRegister();
        } else if (vid == R.id.iv_back) {
            finish();
        } else if (vid == R.id.tv_code) {
            requestVerifyCode();
        }
    }

    @Subscribe
    public void onMessageEvent(EventHolder holder) {
        // All three event codes take the same action, setting result 200 and finishing, which the
        // login page's request code 200 matches.
        switch (holder.code) {
            case 101:
                setResult(200);
                finish();
                break;
            case 111:
                setResult(200);
                finish();
                break;
            case 114:
                setResult(200);
                finish();
                break;
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
