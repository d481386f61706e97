/*
 * Password recovery: the user enters a phone number, requests a verification code and then submits
 * phone and code. Getting a code passes phone validation, a network check, a swipe captcha and a
 * network permission request, in that order. Presenter results come back as a ParamHolder: code 0
 * starts the resend countdown and code 1 opens PasswordResetActivity. Event-bus code 102 closes
 * this screen. Touches are swallowed while the captcha popup is showing.
 */
package com.module.login.presenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.module.base.base.PermissionActivity;
import com.module.login.R;

import app.util.KeyboardUtils;
import app.data.bean.ParamHolder;
import app.main.common.helper.validate.AccountRule;
import app.account.validate.NetworkRule;
import app.account.validate.ValidatorChain;
import app.ui.dialog.SwipeCaptchaPopup;
import app.login.LoginPresenter;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;

public class PasswordFindActivity extends PermissionActivity<LoginPresenter, app.login.register.PasswordFindActivity> {

    @Override
    public Class<LoginPresenter> getPresenterClass() {
        return LoginPresenter.class;
    }

    @Override
    public Class<app.login.register.PasswordFindActivity> getModelClass() {
        return app.login.register.PasswordFindActivity.class;
    }

    @Override
    public FragmentActivity getHostActivity() {
        return PasswordFindActivity.this;
    }

    @Override
    public FragmentActivity getActivity() {
        // Returns this activity, which the captcha callbacks use for hiding the keyboard and
        // showing the popup.
        return PasswordFindActivity.this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onBeforeDestroy, so code 102 is only received while
        // the screen is alive.
        EventBusHelper.getDefault().register(this);

        int[] ids = {
                R.id.iv_title_back,
                R.id.btn_next_step,
                R.id.tv_get_code
        };
        setClickListeners(ids);
    }

    @Override
    public void onBeforeDestroy() {
        EventBusHelper.getDefault().unregister(this);
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        final String phone = getViewDelegate().getPhoneText();
        // A true result from check ends the method, so true means a rule rejected the input.
        if (ValidatorChain.getInstance()
                .check(new AccountRule().withPhone(phone))) {
            return;
        }

        // The network rule runs only after the phone number has passed.
        if (ValidatorChain.getInstance().check(new NetworkRule())) {
            return;
        }

        // The popup is a shared instance; each call replaces its callback before showing it over
        // this screen's content view.
        SwipeCaptchaPopup.getInstance()
                .setCallback(new SwipeCaptchaPopup.SwipeCaptchaCallback() {
                    @Override
                    public void onStart() {
                        KeyboardUtils.hideKeyboard(getActivity());
                    }

                    @Override
                    public void onResult(int result) {
                        // Only a result of 1 leads on to the permission request and the code
                        // request; any other value does nothing.
                        if (result == 1) {
                            requestNetworkPermission(new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    // The phone value was captured before the captcha, so edits
                                    // made while the popup is open are not sent.
                                    getPresenter().sendVerifyCode(phone, "updatePassword");
                                }

                                @Override
                                public void onDenied() {

                                }
                            });
                        }
                    }
                }).show(getActivity(), getViewDelegate().getContentView());
    }

    /**
     * 提交重置密码
     */
    public void submitPasswordReset() {
        final String phone = getViewDelegate().getPhoneText();
        final String code = getViewDelegate().getCodeText();
        // The reset check needs both the phone and the code to pass before the permission request.
        if (ValidatorChain.getInstance()
                .check(new AccountRule()
                        .withPhone(phone)
                        .withCode(code))) {
            return;
        }

        requestNetworkPermission(new PermissionCallback() {
            @Override
            public void onGranted() {
                // 本地校验通过
                getPresenter().submitRegister(phone, code, "updatePassword");
            }

            @Override
            public void onDenied() {

            }
        });
    }

    @Subscribe
    public void onMessageEvent(EventHolder event) {
        // Code 102 closes this screen; LoginActivity handles the same code by showing a
        // reset-success toast and filling in the phone.
        switch (event.code) {
            case 102:
                finish();
                break;
        }
    }

    @Override
    public <T> void postEvent(T object) {
        if (object instanceof ParamHolder) {
            ParamHolder data = (ParamHolder) object;
            switch (data.code) {
                case 0:
                    // Code 0 means the code request went through, so the resend countdown starts.
                    getViewDelegate().startCountDown();
                    break;

                case 1:
                    Intent intent = new Intent(this, PasswordResetActivity.class);
                    intent.putExtra("NAME", (String) data.obj1);
                    intent.putExtra("PHONE", data.s);
                    // The code is read from the input when the result arrives, while the name and
                    // phone come from the ParamHolder.
                    intent.putExtra("CODE", getViewDelegate().getCodeText());
                    startActivity(intent);
                    break;
            }
            // The captcha popup is dismissed for every ParamHolder, including codes other than 0
            // and 1.
            SwipeCaptchaPopup.getInstance().dismiss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false drops every touch while the captcha is showing, so views behind the
        // popup cannot react.
        if (SwipeCaptchaPopup.getInstance().isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first, then focus is cleared before dispatching by id.
        super.onClick(v);
        getViewDelegate().clearFocus();

        int id = v.getId();
        if (id == R.id.iv_title_back) {
            finish();
        } else if (id == R.id.btn_next_step) {
            submitPasswordReset();
        } else if (id == R.id.tv_get_code) {
            sendVerifyCode();
        }
    }
}
