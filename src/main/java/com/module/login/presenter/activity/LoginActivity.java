/*
 * Login screen, reached through the ARouter path below. On opening it pauses audio, stores a
 * logged-out flag, closes other activities, clears push notifications and unbinds the push
 * account. Clicks lead to password login, phone login, registration, password recovery, the two
 * protocol documents and an evaluation entry. Presenter results come back through postEvent and
 * onError. Event-bus codes from other screens either fill the account field or close this
 * activity. The subscription is made in initView and removed in onBeforeDestroy.
 */
package com.module.login.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.module.base.audio.AudioService;
import com.module.base.base.PermissionActivity;
import com.module.login.R;
import com.module.login.presenter.dialog.ProtocolNoticeDialog;

import app.log.LogUtils;
import app.base.core.manager.AppManager;
import app.base.core.router.ActivityNav;
import app.base.core.util.ToastUtils;
import app.util.AppPreferences;
import app.util.KeyboardUtils;
import app.data.bean.RegisterInfo;
import app.data.behavior.FunctionBehavior;
import app.data.behavior.LoginBehavior;
import app.user.data.UserInfo;
import app.task.event.EventPoster;
import app.analytics.EventRecorder;
import app.analytics.MobLogBean;
import app.account.validate.DefaultInputValidator;
import app.verify.LoginVerifyHelper;
import app.verify.PasswordLoginVerifier;
import app.evaluation.bean.EvaluationEntryResponse;
import app.login.register.LoginActivity2;
import app.login.LoginPresenter;
import app.cache.DebugLog;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;

import java.net.SocketTimeoutException;

/**
 * Other modules open this screen by this route string, so renaming it breaks those navigations.
 */
@Route(path = "/module_login/activity/LoginActivity")
public class LoginActivity extends PermissionActivity<LoginPresenter, LoginActivity2> {

    @Override
    public Class<LoginPresenter> getPresenterClass() {
        return LoginPresenter.class;
    }

    @Override
    public Class<LoginActivity2> getModelClass() {
        return LoginActivity2.class;
    }

    @Override
    public FragmentActivity getHostActivity() {
        return LoginActivity.this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 先暂停所有音频播放
        AudioService.pauseAll(this);

        // 设置未登录状态
        AppPreferences.getEditor()
                .putBoolean("is_login", false)
                .apply();

        // Registered here and unregistered in onBeforeDestroy; onMessageEvent only receives codes
        // while this pair is in effect.
        EventBusHelper.getDefault().register(this);
        // 结束所有页面
        AppManager.getInstance().finishAllActivities();

        // 移除所有推送消息
        PushServiceFactory.getCloudPushService().clearNotifications();

        // 解除绑定账号
        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("test", "消息推送(login)，解绑账户成功!" + s);
            }

            @Override
            public void onFailed(String s, String s1) {
                LogUtils.d("test", "消息推送(login)，解绑账户失败!" + s + ",s1:" + s1);
            }
        });

        int[] ids = {
                R.id.tv_forget_password,
                R.id.tv_phone_login,
                R.id.tv_new_user,
                R.id.tv_user_protocol,
                R.id.tv_privacy_policy,
                R.id.iv_evaluate,
        };
        // Every id in this list is routed to onClick, where it is matched by id.
        setClickListeners(ids);

        // The password-login button uses the debounced variant with argument 5 instead of the
        // plain listener list; onClick still handles its id.
        setDebouncedClickListeners(new int[] {
                R.id.btn_password_login
        }, 5);

        getPresenter().fetchConfig();
        // 如果不显示协议显示协议弹框
        if (AppPreferences.isFirstShowProtocol()) {
            // The protocol notice dialog is shown only when the preference reports that it has not
            // been shown yet.
            new ProtocolNoticeDialog().showTaskDialog(getSupportFragmentManager());
        }
    }

    @Override
    public void onBeforeDestroy() {
        EventBusHelper.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(EventHolder event) {
        // Codes 101 and 102 expect a String payload holding the account; any other payload type
        // makes these casts throw. Code 102 also shows a reset-success toast. Codes 111, 112 and
        // 114 close this screen, e.g. 114 is posted by PasswordActivity when it moves on to
        // profile completion.
        switch (event.code) {
            case 101:
                String account = (String) event.payload;
                getViewDelegate().fillPhone(account);
                break;

            case 102:
                ToastUtils.getInstance().show("密码重置成功");
                account = (String) event.payload;
                getViewDelegate().fillPhone(account);
                break;

            case 111:
            case 112:
            case 114:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first clears focus and hides the keyboard, and only then dispatches by id.
        super.onClick(v);
        getViewDelegate().clearFocus();
        hideKeyboard();

        int id = v.getId();
        if (id == R.id.tv_forget_password) {
            openPasswordFind();
        } else if (id == R.id.btn_password_login) {
            loginWithPassword();
            // The event is recorded after loginWithPassword returns, whether or not validation let
            // the request start.
            EventRecorder.getInstance().recordEventId("5001");
        } else if (id == R.id.tv_phone_login) {
            openPhoneLogin();
            EventRecorder.getInstance().recordEventId("5003");
        } else if (id == R.id.tv_new_user) {
            openRegister();
        } else if (id == R.id.tv_user_protocol) {
            UserProtocolActivity.startWithData(this, "userProtocol.pdf");
        } else if (id == R.id.tv_privacy_policy) {
            UserProtocolActivity.startWithData(this, "privacyProtocol.pdf");
        } else if (id == R.id.iv_evaluate) {
            EventRecorder.getInstance().recordNativeEvent(new MobLogBean("8001"));
            DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3425"));
            // The evaluation entry opens its screen through an ARouter path string, not a class
            // reference.
            ActivityNav.navigate(getActivity(), ARouter.getInstance().build("/module_eval/activity/EvalVerifyActivity"));
        }
    }

    public void openRegister() {
        KeyboardUtils.hideKeyboard(this);
        DebugLog.log("FUN-", FunctionBehavior.getJsonSerial(FunctionBehavior.getFunctionBean_NONE_USERID("1001")));
        Intent intent = new Intent(this, RegisterActivity.class);
        // Registration is started for a result with request code 200.
        startActivityForResult(intent, 200);
    }

    /**
     * 打开手机号登录界面
     */
    public void openPhoneLogin() {
        DebugLog.log("FUN-", FunctionBehavior.getJsonSerial(FunctionBehavior.getFunctionBean_NONE_USERID("1036")));

        KeyboardUtils.hideKeyboard(this);
        Intent intent = new Intent(this, PhoneLoginActivity.class);
        startActivity(intent);
    }

    /**
     * 通过账户密码登录
     */
    public void loginWithPassword() {
        DebugLog.log("FUN-", FunctionBehavior.getJsonSerial(FunctionBehavior.getFunctionBean_NONE_USERID("1035")));

        KeyboardUtils.hideKeyboard(this);
        // The checks run in order: an empty account stops with a toast before the password is
        // read, then an empty password stops with a toast, then the verifier.
        final String account = getViewDelegate().getPhoneText();
        DefaultInputValidator inputValidator = new DefaultInputValidator();
        if (inputValidator.isAccountEmpty(account)) {
            ToastUtils.getInstance().show("请输入账号");
            return;
        }
        final String password = getViewDelegate().getPasswordText();
        inputValidator = new DefaultInputValidator();
        if (inputValidator.isEmptyText(password)) {
            ToastUtils.getInstance().show("请输入密码");
            return;
        }

        // Loading is shown and the request sent only when verify returns true; otherwise the
        // method simply ends.
        if (LoginVerifyHelper.instance().verify(account, new PasswordLoginVerifier())) {
            getViewDelegate().getStateView().showLoading();
            getPresenter().loginByPassword(account, password);
        }
    }

    /**
     * 登录成功，跳转首页
     */
    private void onLoginSuccess(UserInfo info) {
        // 设置为已登录
        AppPreferences.getEditor()
                .putBoolean("is_login", true)
                .apply();

        // The logged-in flag is already stored at this point, before the home screen is reached.
        DebugLog.log("BEH-", LoginBehavior.getJsonSerial("1"));
        ActivityNav.navigateWithCallback(LoginActivity.this, ARouter.getInstance().build("/app_home/activity/HomeActivity"), new ActivityNav.ArouterNavigationCallback(LoginActivity.this) {
            @Override
            public void onArrival(Postcard postcard) {
                super.onArrival(postcard);
                // This screen finishes only in onArrival, so it stays open if navigation to home
                // never arrives.
                LoginActivity.this.finish();
            }
        });
    }

    /**
     * 打开密码重置界面
     */
    public void openPasswordFind() {
        KeyboardUtils.hideKeyboard(this);
        DebugLog.log("FUN-", FunctionBehavior.getJsonSerial(FunctionBehavior.getFunctionBean_NONE_USERID("1002")));
        Intent intent = new Intent(this, PasswordFindActivity.class);
        startActivity(intent);
    }

    @Override
    public <T> void postEvent(T object) {
        // A UserInfo means login succeeded. The string "Need_Complete_User_Info" opens profile
        // completion with an empty RegisterInfo, posts code 111 and closes. Other strings are
        // ignored. An EvaluationEntryResponse sets whether the evaluation entry is visible.
        if (object instanceof UserInfo) {
            onLoginSuccess((UserInfo) object);
            // Loading is hidden after navigation to home has been started, not before.
            getViewDelegate().getStateView().hideLoading();

        } else if (object instanceof String) {
            String ret = (String) object;
            if ("Need_Complete_User_Info".equals(ret)) {
                RegisterPerfectActivity.start(this, new RegisterInfo());
                EventPoster.postEventCode111();
                finish();
            }
        } else if (object instanceof EvaluationEntryResponse) {
            EvaluationEntryResponse evaluationEntryResponse = (EvaluationEntryResponse) object;
            // The response's data field is read without a null check, so the response must carry
            // data.
            getViewDelegate().setEvaluateVisible(evaluationEntryResponse.data.touristEntryDisplay);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        getViewDelegate().getStateView().hideLoading();
        // Loading is always hidden, but only a socket timeout shows a message; any other error
        // ends silently.
        if (throwable instanceof SocketTimeoutException) {
            ToastUtils.getInstance().show("请求超时！");
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // The soft keyboard is dismissed using each input's window token in turn; the null check
        // covers a missing input-method service.
        InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getViewDelegate().getPhoneEdit().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(getViewDelegate().getPasswordEdit().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
