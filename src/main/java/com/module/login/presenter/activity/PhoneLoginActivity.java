/*
 * Drives the phone-and-SMS-code login screen: it requests codes behind a swipe captcha, validates
 * the phone and code, and logs in through LoginPresenter. The presenter answers in onSuccess,
 * where the type of the reply picks the action. A UserInfo means the login succeeded, a
 * ParamHolder with code 0 means a code was sent, a String can redirect to profile completion, and
 * an EvaluationEntryResponse toggles the evaluation entry. The screen subscribes to the event bus
 * in initView and unsubscribes in onBeforeDestroy, and it closes itself on events 101, 111 and
 * 114.
 */
package com.module.login.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.module.base.base.EasyWebActivity;
import com.module.base.base.PermissionActivity;
import com.module.login.R;

import app.base.core.router.ActivityNav;
import app.base.core.util.ToastUtils;
import app.util.AppPreferences;
import app.util.KeyboardUtils;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import app.cache.DebugLog;
import app.evaluation.bean.EvaluationEntryResponse;
import app.data.bean.ParamHolder;
import app.data.bean.RegisterInfo;
import app.data.behavior.FunctionBehavior;
import app.user.data.UserInfo;
import app.ui.dialog.SwipeCaptchaPopup;
import app.analytics.EventRecorder;
import app.task.event.EventPoster;
import app.account.validate.DefaultInputValidator;
import app.account.validate.NetworkRule;
import app.main.common.util.validate.PhoneRules;
import app.account.validate.ValidatorChain;
import app.verify.LoginVerifyHelper;
import app.verify.PhoneLoginVerifier;
import app.webpath.WebAppUrls;
import app.login.LoginPresenter;

/**
 * 手机验证码登录页面
 */
public class PhoneLoginActivity extends PermissionActivity<LoginPresenter, app.login.register.PhoneLoginActivity> {
    /**
     * Static so that the anonymous captcha callback can reach the page's context activity and pass
     * it to KeyboardUtils.
     */
    public static Activity getHostActivity(PhoneLoginActivity activity) {
        return activity.getContextActivity();
    }

    /**
     * Runs after a successful login. It posts event 112 and stores is_login as true before
     * choosing where to go next.
     */
    private void handleLoginResult(UserInfo userInfo) {
        EventPoster.postEventCode112();
        AppPreferences.getEditor().putBoolean("is_login", true).apply();
        // First-time users go to a web page built from WebAppUrls.buildFirstLoginUrl and this page
        // finishes at once. Everyone else is routed to the home activity, and this page finishes
        // only when that route reports arrival.
        if (userInfo.firstLanding) {
            Intent intent = new Intent(PhoneLoginActivity.this, EasyWebActivity.class);
            intent.putExtra("url", WebAppUrls.buildFirstLoginUrl());
            startActivity(intent);
            finish();
        } else {
            ActivityNav.navigateWithCallback(this,
                    ARouter.getInstance().build("/app_home/activity/HomeActivity"),
                    new ActivityNav.ArouterNavigationCallback(PhoneLoginActivity.this) {
                        @Override
                        public void onArrival(Postcard postcard) {
                            super.onArrival(postcard);
                            finish();
                        }
                    }
            );
        }
    }

    private void requestVerifyCode() {
        String phone = getView().getPhoneText();
        // Each check returns true on failure. The phone must be non-empty and valid, and then the
        // network rule must pass, before the captcha is shown at all.
        if (ValidatorChain.getInstance().check(new PhoneRules().notEmpty(phone).validPhone(phone))) return;
        if (ValidatorChain.getInstance().check(new NetworkRule())) return;

        SwipeCaptchaPopup.getInstance()
                .setCallback(new SwipeCaptchaPopup.SwipeCaptchaCallback() {

                    @Override
                    public void onStart() {
                        KeyboardUtils.hideKeyboard(getHostActivity(PhoneLoginActivity.this));
                    }

                    @Override
                    public void onResult(int percentage) {
                        // Only a result of exactly 1 leads to a code request; any other value
                        // leaves the popup to the code that shows it.
                        if (percentage == 1) {
                            requestNetworkPermission(new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    // The "login" argument sets the purpose of the code, whereas
                                    // RegisterActivity sends "userRegister" for the same call.
                                    getPresenter().sendVerifyCode(phone, "login");
                                }

                                @Override
                                public void onDenied() {
                                }
                            });
                        }
                    }
                })
                .show(getContextActivity(), getView().getStateView());
    }

    @Override
    public Class<LoginPresenter> getPresenterClass() {
        return LoginPresenter.class;
    }

    @Override
    public Class<app.login.register.PhoneLoginActivity> getViewClass() {
        return app.login.register.PhoneLoginActivity.class;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 设置点击事件
        setClickListeners(new int[]{
                R.id.tv_new_user, R.id.tv_forget_password, R.id.btn_password_login, R.id.tv_code,
                R.id.tv_user_protocol, R.id.tv_privacy_policy, R.id.iv_evaluate, R.id.tv_password_login});

        // 注册EventBus
        EventBusHelper.getInstance().register(this);

        // Asks the presenter for configuration; the EvaluationEntryResponse branch of onSuccess
        // then shows or hides the evaluation entry.
        getPresenter().fetchConfig();
    }

    @Override
    public void onBeforeDestroy() {
        EventBusHelper.getInstance().unregister(this);
    }

    public void loginByPhoneAndCode() {
        // Logs a function-behaviour record tagged FUN- that carries no user id.
        DebugLog.log("FUN-", FunctionBehavior.getJsonSerial(FunctionBehavior.getFunctionBean_NONE_USERID("1037")));
        KeyboardUtils.hideKeyboard(this);

        String phone = getView().getPhoneText();
        // Four checks run in order: phone empty, phone valid, code empty, code valid. Each failure
        // shows its own toast and returns before any network work.
        if (new DefaultInputValidator().isCodeEmpty(phone)) {
            ToastUtils.getInstance().show("请输入手机号");
            return;
        }
        if (!new DefaultInputValidator().isPhoneValid(phone)) {
            ToastUtils.getInstance().show("请输入合法的手机号！");
            return;
        }

        String code = getView().getCodeText();
        if (new DefaultInputValidator().isEmptyText(code)) {
            ToastUtils.getInstance().show("请输入验证码");
            return;
        }
        if (!new DefaultInputValidator().isCodeValid(code)) {
            ToastUtils.getInstance().show("请输入正确的验证码！");
            return;
        }

        requestNetworkPermission(new PermissionCallback() {
            @Override
            public void onGranted() {
                // Even after permission is granted, the login request is sent only if
                // LoginVerifyHelper accepts the phone with a PhoneLoginVerifier.
                if(LoginVerifyHelper.instance().verify(phone, new PhoneLoginVerifier())){
                    getPresenter().loginWithRole(phone,code);
                }
            }

            @Override
            public void onDenied() {
            }
        });
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) data;
            handleLoginResult(userInfo);
        } else if (data instanceof ParamHolder) {
            ParamHolder holder = (ParamHolder) data;
            if (holder.code == 0) {
                getView().startCountDown();
            }
        } else if (data instanceof String) {
            String msg = (String) data;
            // The presenter signals an incomplete profile with this literal string. The user is
            // sent to school selection with an empty RegisterInfo, event 111 is posted, and this
            // page finishes.
            if ("Need_Complete_User_Info".equals(msg)) {
                SelectSchoolActivity.startForRegister(this, new RegisterInfo());
                EventPoster.postEventCode111();
                finish();
            }
        } else if (data instanceof EvaluationEntryResponse) {
            EvaluationEntryResponse resp = (EvaluationEntryResponse) data;
            // Shows or hides the evaluation entry from the touristEntryDisplay flag in the
            // response.
            getView().setEvaluateVisible(resp.data.touristEntryDisplay);
        }
        // The captcha popup is dismissed after every reply, whatever its type, so a sent code or a
        // login both close it.
        SwipeCaptchaPopup.getInstance().dismiss();
    }

    public void openRegister() {
        KeyboardUtils.hideKeyboard(this);
        // Opened with request code 200; RegisterActivity sets a result of 200 before it closes on
        // events 101, 111 and 114.
        startActivityForResult(new Intent(PhoneLoginActivity.this, RegisterActivity.class), 200);
        overridePendingTransition(R.anim.activit_for_custom_anim, R.anim.activit_for_custom_anim);
    }

    public void openPasswordLogin() {
        DebugLog.log("FUN-", FunctionBehavior.getJsonSerial(FunctionBehavior.getFunctionBean_NONE_USERID("1038")));
        KeyboardUtils.hideKeyboard(this);
        // Returning to password login is done by finishing this page, so it depends on the
        // password page being beneath it in the stack.
        finish();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the captcha popup is showing, every touch is swallowed here and never reaches the
        // page's views.
        if (SwipeCaptchaPopup.getInstance().isShowing()) return false;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        getView().clearFocus();
        int vid = v.getId();
        if (vid == R.id.tv_new_user) {
            openRegister();
        } else if (vid == R.id.tv_password_login) {
            openPasswordLogin();
            // The analytics event is recorded after the action runs, even when openPasswordLogin
            // has already called finish.
            EventRecorder.getInstance().recordEventId("5004");
        } else if (vid == R.id.btn_password_login) {
            loginByPhoneAndCode();
            EventRecorder.getInstance().recordEventId("5002");
        } else if (vid == R.id.tv_code) {
            requestVerifyCode();
        } else if (vid == R.id.tv_user_protocol) {
            UserProtocolActivity.startWithData(PhoneLoginActivity.this, "userProtocol.pdf");
        } else if (vid == R.id.tv_privacy_policy) {
            UserProtocolActivity.startWithData(PhoneLoginActivity.this, "privacyProtocol.pdf");
        } else if (vid == R.id.iv_evaluate) {
            DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3425"));
            ActivityNav.navigate(getContextActivity(), ARouter.getInstance().build("/module_eval/activity/EvalVerifyActivity"));
        }
    }

    @Subscribe
    public void onMessageEvent(EventHolder holder) {
        switch (holder.code) {
            case 101:
                openPasswordLogin();
                break;
            // Events 114 and 111 both simply close the page, whereas 101 also hides the keyboard
            // and logs before closing.
            case 114:
            case 111:
                finish();
                break;
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
