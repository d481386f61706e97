/*
 * Second registration step, where the user sets a password. It reads the phone and code passed as
 * PHONE and CODE intent extras. submitPassword checks the password and its confirmation, then asks
 * the presenter to check the account status. A UserInfo result hands phone, code and password on
 * to profile completion and posts code 114, which LoginActivity closes on. The string "418" closes
 * this screen, and "Fail" causes no action.
 */
package com.module.login.presenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.module.base.base.PermissionActivity;
import com.module.login.R;

import app.base.core.util.ToastUtils;
import app.data.bean.RegisterInfo;
import app.user.data.UserInfo;
import app.task.event.EventPoster;
import app.account.validate.DefaultInputValidator;
import app.model.request.LoginRequest3;
import app.login.LoginPresenter;

public class PasswordActivity extends PermissionActivity<LoginPresenter, app.login.register.PasswordActivity> {

    @Override
    public Class<LoginPresenter> getPresenterClass() {
        return LoginPresenter.class;
    }

    @Override
    public Class<app.login.register.PasswordActivity> getModelClass() {
        return app.login.register.PasswordActivity.class;
    }

    @Override
    public FragmentActivity getHostActivity() {
        return PasswordActivity.this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        int[] ids = {
                R.id.iv_back,
                R.id.btn_enter,
        };
        // Both the back arrow and the enter button are routed to onClick.
        setClickListeners(ids);
    }

    @Override
    public void onBeforeDestroy() {

    }

    /**
     * 提交密码
     */
    public void submitPassword() {
        String password = getViewDelegate().getPasswordText();
        String verify = getViewDelegate().getVerifyText();

        // Checks stop at the first failure: empty password, then the password rule, then empty
        // confirmation, then mismatch. For example "abc123" and "abc124" pass the first three
        // checks and fail the last.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.getInstance().show("请设置密码");
            // The offending field is cleared and focused so the user types it again from scratch.
            getViewDelegate().getPasswordEdit().setText("");
            getViewDelegate().getPasswordEdit().requestFocus();
        } else if (!new DefaultInputValidator().isPasswordValid(password)) {
            ToastUtils.getInstance().show("请按照密码规则设置密码！");
        } else if (TextUtils.isEmpty(verify)) {
            ToastUtils.getInstance().show("请再次确认密码");
            getViewDelegate().getVerifyEdit().setText("");
            getViewDelegate().getVerifyEdit().requestFocus();
        } else if (!TextUtils.equals(password, verify)) {
            ToastUtils.getInstance().show("请确保两次输入的密码一致！");
            getViewDelegate().getVerifyEdit().setText("");
            getViewDelegate().getVerifyEdit().requestFocus();
        } else {
            // The launching intent must supply PHONE and CODE; missing extras reach the request as
            // null.
            String phone = getIntent().getStringExtra("PHONE");
            String code = getIntent().getStringExtra("CODE");
            LoginRequest3 request = new LoginRequest3(phone, password, code);
            getPresenter().checkAccountStatus(request);
        }
    }

    /**
     * 跳转完善信息页面
     */
    private void submitRegistration() {
        RegisterInfo info = new RegisterInfo();
        info.phone = getIntent().getStringExtra("PHONE");
        info.verifyCode = getIntent().getStringExtra("CODE");
        // The password is read again from the field when the result arrives, not taken from the
        // request that was sent.
        info.password = getViewDelegate().getPasswordText();
        RegisterPerfectActivity.start(this, info);
        // This screen is not finished here; the posted code 114 makes LoginActivity finish
        // instead.
        EventPoster.postEventCode114();
    }

    @Override
    public <T> void postEvent(T object) {
        if (object instanceof UserInfo) {
            submitRegistration();
        } else if (object instanceof String) {
            String ret = (String) object;
            // A "Fail" result leaves the screen as it is, with no message.
            if ("Fail".equals(ret)) {

            } else if ("418".equals(ret)) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Focus is cleared on every click before the button is handled.
        getViewDelegate().clearFocus();

        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_enter) {
            submitPassword();
        }
    }
}
