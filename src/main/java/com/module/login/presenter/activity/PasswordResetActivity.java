/*
 * Lets the user choose a new password for the account named in the NAME extra and submits it
 * through LoginPresenter along with the PHONE and CODE extras. initView fills in the account and
 * wires the back and next buttons. A tap on next runs submitNewPassword, which validates the
 * input, asks for network permission and then calls verifyPhone. The presenter answers in
 * onSuccess, which on code 0 posts event 102 with the account name and closes the page.
 */
package com.module.login.presenter.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.module.base.base.PermissionActivity;
import com.module.login.R;

import app.base.core.util.ToastUtils;
import app.data.bean.ParamHolder;
import app.task.event.EventPoster;
import app.account.validate.DefaultInputValidator;
import app.main.common.util.validate.FormRules;
import app.account.validate.ValidatorChain;
import app.login.LoginPresenter;

/**
 * 修改密码页面
 */
public class PasswordResetActivity extends PermissionActivity<LoginPresenter, app.login.register.PasswordResetActivity> {
    /**
     * Read once from the NAME extra in initView and reused in onSuccess as the payload of event
     * 102; it is null when the extra is absent.
     */
    private String accountName;

    @Override
    public Class<LoginPresenter> getPresenterClass() {
        return LoginPresenter.class;
    }

    @Override
    public Class<app.login.register.PasswordResetActivity> getViewClass() {
        return app.login.register.PasswordResetActivity.class;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        accountName = getIntent().getStringExtra("NAME");

        getView().setAccount(accountName);

        setClickListeners(new int[]{R.id.iv_title_back, R.id.btn_next_step});
    }

    public void submitNewPassword() {
        String newPsw = getView().getPassword();
        String confirmPsw = getView().getConfirmPassword();
        // The chain's result acts as a failure flag, so this block runs only when check returns
        // false. A failed password rule ends the method with no further action here, while a
        // mismatch between the two entries shows the toast below.
        if (!ValidatorChain.getInstance().check(new FormRules().checkPassword(newPsw))) {
            if (newPsw.equals(confirmPsw)) {
                String phone = getIntent().getStringExtra("PHONE");
                String code = getIntent().getStringExtra("CODE");
                requestNetworkPermission(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The password is checked a second time, with DefaultInputValidator, only
                        // after permission is granted. confirmPsw is what gets sent, and it equals
                        // newPsw once the equality test above has passed.
                        if (new DefaultInputValidator().isPasswordValid(newPsw)) {
                            getPresenter().verifyPhone(phone, confirmPsw, code);
                        } else {
                            ToastUtils.getInstance().show("请按照密码规则设置密码！");
                        }
                    }

                    @Override
                    public void onDenied() {
                    }
                });
            } else {
                ToastUtils.getInstance().show("两次输入不一致，请重新输入");
            }
        }
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof ParamHolder) {
            ParamHolder holder = (ParamHolder) data;
            // Only code 0 counts as success; any other code, or a reply that is not a ParamHolder,
            // leaves the page open without a message.
            if (holder.code == 0) {
                EventPoster.postEventCode102(accountName);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Focus is cleared on every tap before the id is dispatched, so the password fields lose
        // focus even when the page is about to close.
        getView().clearFocus();
        int vid = v.getId();
        if (vid == R.id.btn_next_step) {
            submitNewPassword();
        } else if (vid == R.id.iv_title_back) {
            finish();
        }
    }

    @Override
    public void onBeforeDestroy() {

    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
