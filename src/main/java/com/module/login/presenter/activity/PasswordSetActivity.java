/*
 * Lets the user set a password for the account given in the NAME extra, then hands it to
 * LoginPresenter.verifyPhone together with the PHONE and CODE extras. initView shows the account
 * and wires the back and next buttons. The next button runs submitNewPassword, which validates
 * both entries and asks for network permission before calling the presenter. A ParamHolder reply
 * with code 0 posts event 102 carrying the account name and finishes the page.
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

public class PasswordSetActivity extends PermissionActivity<LoginPresenter, app.login.register.PasswordSetActivity> {
    /**
     * Set from the NAME extra in initView; onSuccess sends it with event 102, so a missing extra
     * sends null.
     */
    private String accountName;

    @Override
    public Class<LoginPresenter> getPresenterClass() {
        return LoginPresenter.class;
    }

    @Override
    public Class<app.login.register.PasswordSetActivity> getViewClass() {
        return app.login.register.PasswordSetActivity.class;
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
        // check returning true means a rule failed. In that case nothing happens here, so the
        // confirmation comparison and the mismatch toast are reached only for a password that
        // passed the form rules.
        if (!ValidatorChain.getInstance().check(new FormRules().checkPassword(newPsw))) {
            if (newPsw.equals(confirmPsw)) {
                String phone = getIntent().getStringExtra("PHONE");
                String code = getIntent().getStringExtra("CODE");
                requestNetworkPermission(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // A second password rule, from DefaultInputValidator, is applied inside
                        // the permission callback, so the rule-violation toast appears only after
                        // permission is granted.
                        if (new DefaultInputValidator().isPasswordValid(newPsw)) {
                            // confirmPsw is passed as the password; it is equal to newPsw because
                            // this branch is reached only after the equality check.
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
    public <T> void onSuccess(T obj) {
        if (obj instanceof ParamHolder) {
            ParamHolder holder = (ParamHolder) obj;
            // A code other than 0 is ignored, and the page stays open with no message.
            if (holder.code == 0) {
                EventPoster.postEventCode102(accountName);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        getView().clearFocus();
        int vid = v.getId();
        if (vid == R.id.iv_title_back) {
            finish();
        } else if (vid == R.id.btn_next_step) {
            submitNewPassword();
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
