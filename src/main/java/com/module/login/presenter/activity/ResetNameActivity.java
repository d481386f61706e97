/*
 * Lets the user enter a name, either as the last registration step or on its own. In registration
 * mode the name is written into the RegisterInfo passed in, turned into a profile update and sent
 * through the presenter. A success result then marks the user logged in, opens the first-login web
 * page, posts event 113 and closes, while other sources simply close.
 */
package com.module.login.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.base.base.EasyWebActivity;
import com.module.login.R;

import app.base.core.util.ToastUtils;
import app.util.AppPreferences;
import app.data.bean.RegisterInfo;
import app.user.data.UserInfo;
import app.model.request.UserProfileUpdate;
import app.webpath.WebAppUrls;
import app.login.LoginPresenter;
import app.task.event.EventPoster;

public class ResetNameActivity extends ActivityPresenter<LoginPresenter, app.login.register.ResetNameActivity> {

    /**
     * Filled only when the screen was opened with FROM set to REGISTER.
     */
    private RegisterInfo registerUser;
    private String fromSource;

    public static void start(Activity activity, RegisterInfo registerUser) {
        Intent intent = new Intent(activity, ResetNameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("register_user_bean", registerUser);
        intent.putExtras(bundle);
        intent.putExtra("FROM", "REGISTER");
        activity.startActivity(intent);
    }

    private void handleResult() {
        // Only the registration source finishes registration; any other source just closes.
        if ("REGISTER".equals(fromSource)) {
            finishRegistration();
        } else {
            finish();
        }
    }

    /**
     * 完成注册并打开网页
     */
    private void finishRegistration() {
        // Written with commit, so the flag is stored before the web page opens.
        AppPreferences.getEditor()
                .putBoolean("is_login", true)
                .commit();
        Intent intent = new Intent(this, EasyWebActivity.class);
        intent.putExtra("url", WebAppUrls.buildFirstLoginCUrl());
        startActivity(intent);
        // SelectClassActivity listens for code 113 and closes too, so the registration screens are
        // cleared.
        EventPoster.postEventCode113();
        finish();
    }

    @Override
    public Class<LoginPresenter> getPresenterClass() {
        return LoginPresenter.class;
    }

    @Override
    public Class<app.login.register.ResetNameActivity> getViewClass() {
        return app.login.register.ResetNameActivity.class;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        fromSource = getIntent().getStringExtra("FROM");
        if ("REGISTER".equals(fromSource)) {
            registerUser = (RegisterInfo) getIntent().getExtras().getSerializable("register_user_bean");
        }
        // The title text depends on the source string, which may be null.
        getViewDelegate().setTitle(fromSource);
        bindClickListener(new int[]{R.id.iv_title_back, R.id.tv_title_right});
    }

    @Override
    public <T> void onEvent(T response) {
        // A returned UserInfo and the update-success string both lead to the same result handling.
        if (response instanceof UserInfo) {
            handleResult();
        } else if (response instanceof String) {
            String event = (String) response;
            switch (event) {
                case "Fail":
                    ToastUtils.getInstance().show("注册失败！");
                    break;
                case "Update_Register_Success":
                    handleResult();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Focus is cleared before any button action.
        getViewDelegate().clearNameFocus();
        int viewId = v.getId();
        if (viewId == R.id.iv_title_back) {
            finish();
        } else if (viewId == R.id.tv_title_right) { // 点击下一步
            String userName = getViewDelegate().getName();
            if (TextUtils.isEmpty(userName)) {
                ToastUtils.getInstance().show("请设置你的姓名！");
                return;
            }
            // Assumes the registration source, because registerUser is set only then.
            registerUser.userName = userName;

            UserProfileUpdate updateRegisterUser = UserProfileUpdate.getUpdateRegisterUser(registerUser);
            getPresenter().updatePassword(updateRegisterUser);
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
