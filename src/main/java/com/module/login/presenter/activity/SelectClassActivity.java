/*
 * Lets the user choose a grade and a class through one shared dialog, in two modes chosen by the
 * FROM extra. In REGISTER mode the picks are stored into the passed RegisterInfo and handed on to
 * ResetNameActivity without a network call. In other modes the screen is prefilled from a
 * UserInfoBean and submits a class update through the presenter, closing on the success string. It
 * registers on the event bus in onInit and unregisters in onRelease, and closes on event 113 once
 * registration is finished.
 */
package com.module.login.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.login.R;
import com.module.login.presenter.dialog.SelectGradeClassDialog;

import app.base.core.util.ToastUtils;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import app.data.bean.UserInfoBean;
import app.data.bean.RegisterInfo;
import app.model.request.UserProfileUpdate;
import app.login.LoginPresenter;
import app.login.register.SelectClassActivity2;

/**
 * ARouter route path, so this screen can be opened by path as well as by the start methods.
 */
@Route(path = "/module_login/activity/SelectClassActivity")
public class SelectClassActivity extends ActivityPresenter<LoginPresenter, SelectClassActivity2> {

    private RegisterInfo registerUser;
    private String fromSource;
    private SelectGradeClassDialog gradeClassDialog;
    private UserInfoBean userInfo;

    public static void startRegister(Activity activity, RegisterInfo registerUser) {
        Intent intent = new Intent(activity, SelectClassActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("register_user_bean", registerUser);
        intent.putExtras(bundle);
        intent.putExtra("FROM", "REGISTER");
        activity.startActivity(intent);
    }

    public static void startWithUserInfo(Activity activity, UserInfoBean userInfo) {
        Intent intent = new Intent(activity, SelectClassActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("USER_INFO", userInfo);
        intent.putExtras(bundle);
        intent.putExtra("FROM", "COMMON");
        activity.startActivity(intent);
    }

    @Override
    public Class<LoginPresenter> getPresenterClass() {
        return LoginPresenter.class;
    }

    @Override
    public Class<SelectClassActivity2> getViewClass() {
        return SelectClassActivity2.class;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // Paired with the unregister in onRelease so a closed screen stops getting events.
        EventBusHelper.getDefault().register(this);
        fromSource = getIntent().getStringExtra("FROM");
        if ("REGISTER".equals(fromSource)) {
            registerUser = (RegisterInfo) getIntent().getExtras().getSerializable("register_user_bean");
        } else {
            // Any source other than REGISTER, including a missing FROM, expects a USER_INFO extra
            // here and reads its fields at once.
            userInfo = (UserInfoBean) getIntent().getExtras().getSerializable("USER_INFO");
            getViewDelegate().setClassName(userInfo.className);
            getViewDelegate().setGrade(userInfo.gradeName);
        }
        getViewDelegate().setupTitle(fromSource);
        bindClickListener(new int[]{R.id.iv_title_back, R.id.tv_title_right,
                R.id.ll_select_grade, R.id.ll_select_class});
        // One dialog serves both pickers; its type, set just before showing, decides which field
        // the choice fills.
        gradeClassDialog = new SelectGradeClassDialog();
        gradeClassDialog.setOnSelectListener(new SelectGradeClassDialog.OnGradeClassSelectedListener() {
            @Override
            public void onSelected(String type, String name) {
                // Any type other than "GRADE" is treated as a class pick.
                if ("GRADE".equals(type)) {
                    getViewDelegate().setGrade(name);
                } else {
                    getViewDelegate().setClassName(name);
                }
            }
        });
    }

    @Override
    public void onRelease() {
        super.onRelease();
        EventBusHelper.getDefault().unregister(this);
    }

    @Override
    public <T> void onEvent(T response) {
        if (response instanceof String) {
            // Closes after a successful class update in the non-registration mode.
            if ("Update_Register_Success".equals(response)) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.iv_title_back) {
            finish();
        } else if (viewId == R.id.tv_title_right) {
            if ("REGISTER".equals(fromSource)) {
                if (validateSelection()) {
                    registerUser.className = getViewDelegate().getClassName();
                    registerUser.gradeName = getViewDelegate().getGrade();
                    // In registration mode nothing is sent yet; the choices travel with
                    // registerUser to the name step.
                    ResetNameActivity.start(this, registerUser);
                }
            } else {
                submitUpdate();
            }
        } else if (viewId == R.id.ll_select_grade) {
            // In the non-registration mode the stored grade is preselected; userInfo is null in
            // registration mode, so nothing is preset there.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.gradeName)) {
                gradeClassDialog.setSelectedName(userInfo.gradeName);
            }
            showSelectDialog("GRADE");
        } else if (viewId == R.id.ll_select_class) {
            // A class can be picked only after a grade is set.
            if (TextUtils.isEmpty(getViewDelegate().getGrade())) {
                ToastUtils.getInstance().show("请先选择年级！");
                return;
            }
            if (userInfo != null && !TextUtils.isEmpty(userInfo.className)) {
                gradeClassDialog.setSelectedName(userInfo.className);
            }
            showSelectDialog("CLASS");
        }
    }

    private boolean validateSelection() {
        // Both missing-grade and missing-class cases show the same message.
        if (TextUtils.isEmpty(getViewDelegate().getGrade())) {
            ToastUtils.getInstance().show("请选择所在班级和年级！");
            return false;
        }
        if (TextUtils.isEmpty(getViewDelegate().getClassName())) {
            ToastUtils.getInstance().show("请选择所在班级和年级！");
            return false;
        }
        return true;
    }

    private void showSelectDialog(String type) {
        gradeClassDialog.setType(type);
        gradeClassDialog.showDialog(getSupportFragmentManager());
    }

    private void submitUpdate() {
        if (validateSelection()) {
            String className = getViewDelegate().getClassName();
            String grade = getViewDelegate().getGrade();
            // Builds the update from the picked class and grade plus the stored user info and
            // sends it through the same presenter call used for the name update.
            UserProfileUpdate updateClass = UserProfileUpdate.getUpdateClass(className, grade, userInfo);
            getPresenter().updatePassword(updateClass);
        }
    }

    @Subscribe
    public void onMessageEvent(EventHolder event) {
        // Code 113 is posted when ResetNameActivity finishes registration, so this screen closes
        // along with it.
        if (event.code == 113) {
            finish();
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
