/*
 * Completes a new user's profile by collecting sex, school with region, grade and class, and
 * saving them through ProfilePresenter in two steps. The enter button first saves the sex with
 * loadDetail. A CountResponse with code 200 then triggers buildUserInfo and updateRegisterInfo,
 * and the reply string Update_Register_Success opens the preference page. The school arrives on
 * the event bus as event 115 after RegisterPositionActivity, while grade and class come from
 * SelectGradeClassDialog through onGradeClassSelected. Skip goes straight to the home activity.
 */
package com.module.login.presenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.login.R;
import com.module.login.presenter.dialog.SelectGradeClassDialog;

import app.base.core.router.ActivityNav;
import app.base.core.util.ToastUtils;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import app.model.request.UserInfoRequest;
import app.model.request.UserProfileUpdate;
import app.api.response.CountResponse;
import app.config.UserSession;
import app.data.bean.RegisterInfo;
import d.n.a.e.model.SchoolRegion;
import app.login.ProfilePresenter;

/**
 * 资料完善Activity
 */
public class RegisterPerfectActivity extends ActivityPresenter<ProfilePresenter, app.login.register.RegisterPerfectActivity> {
    /**
     * Intent extra key under which start stores the RegisterInfo it receives.
     */
    public static final String EXTRA_USER_BEAN = "register_user_bean";
    /**
     * Created once in initView and reused for both grade and class, with setType switching its
     * mode before each showing.
     */
    private SelectGradeClassDialog gradeClassDialog;
    private String gradeName;
    private String className;
    /**
     * Set only by event 115; it stays null until a school is picked, which buildUserInfo reports
     * as a missing school.
     */
    private SchoolRegion selectedSchool;

    /**
     * Returns null after toasting the first missing choice, checked in order: school, region,
     * grade, class. Callers must skip the update on null.
     */
    private UserProfileUpdate buildUserInfo() {
        if (selectedSchool == null) {
            ToastUtils.getInstance().show("请先选择学校");
            return null;
        }
        if (selectedSchool.province == null || selectedSchool.city == null || selectedSchool.town == null) {
            ToastUtils.getInstance().show("请先选择省市区");
            return null;
        }
        if (TextUtils.isEmpty(gradeName)) {
            ToastUtils.getInstance().show("请先选择年级");
            return null;
        }
        if (TextUtils.isEmpty(className)) {
            ToastUtils.getInstance().show("请先选择班级");
            return null;
        }
        UserProfileUpdate info = new UserProfileUpdate();
        // The user id and full name come from the current session user, not from the screen.
        info.userId = UserSession.getCurrentUser().userId;
        info.className = className;
        info.gradeName = gradeName;
        info.provinceId = selectedSchool.province.id;
        info.cityId = selectedSchool.city.id;
        info.countyId = selectedSchool.town.id;
        info.schoolId = selectedSchool.school.id;
        info.schoolName = selectedSchool.school.name;
        info.fullName = UserSession.getCurrentUser().fullname;
        return info;
    }

    @Override
    public Class<ProfilePresenter> getPresenterClass() {
        return ProfilePresenter.class;
    }

    @Override
    public Class<app.login.register.RegisterPerfectActivity> getViewClass() {
        return app.login.register.RegisterPerfectActivity.class;
    }

    /**
     * Any type other than "GRADE" is treated as a class, so the dialog's type string decides which
     * field is filled.
     */
    private void onGradeClassSelected(String type, String name) {
        if ("GRADE".equals(type)) {
            gradeName = name;
            getView().setGrade(name);
        } else {
            className = name;
            getView().setClass(name);
        }
    }

    /**
     * 显示年级班级选择弹框
     * @param type GRADE-年级，CLASS-班级
     */
    private void showGradeClassDialog(String type) {
        gradeClassDialog.setType(type);
        gradeClassDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Launches this page with the given RegisterInfo and finishes the calling activity, so the
     * caller must be a FragmentActivity that can be closed.
     */
    public static void start(FragmentActivity context, RegisterInfo userBean) {
        Intent intent = new Intent(context, RegisterPerfectActivity.class);
        intent.putExtra(EXTRA_USER_BEAN, userBean);
        context.startActivity(intent);
        context.finish();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 注册EventBus
        EventBusHelper.getInstance().register(this);

        // 创建年级班级选择对话框
        gradeClassDialog = new SelectGradeClassDialog();
        
        // 设置选择监听器
        gradeClassDialog.setOnSelectListener((type, name) -> {
            // Routes each dialog choice back into this activity's grade or class state.
            onGradeClassSelected(type, name);
        });

        // 设置点击监听
        setClickListeners(new int[]{
                R.id.tv_skip, R.id.iv_boy, R.id.iv_girl,
                R.id.ll_school, R.id.ll_grade, R.id.ll_clazz,
                R.id.btn_enter_bottom
        });
    }

    @Override
    public void onBeforeDestroy() {
        // The super call runs first, and then the event bus subscription made in initView is
        // removed.
        super.onBeforeDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * Routes to the home activity and finishes this page once the router reports arrival.
     */
    private void goHome() {
        ActivityNav.navigateWithCallback(this,
                ARouter.getInstance().build("/app_home/activity/HomeActivity"),
                new ActivityNav.ArouterNavigationCallback(RegisterPerfectActivity.this) {
                    @Override
                    public void onArrival(Postcard postcard) {
                        super.onArrival(postcard);
                        finish();
                    }
                }
        );
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof CountResponse) {
            CountResponse response = (CountResponse) data;
            // Code 200 from the sex save starts the second step. A missing choice makes
            // buildUserInfo return null, and then only its toast is shown.
            if (response.code == 200) {
                UserProfileUpdate info = buildUserInfo();
                if (info != null) {
                    getPresenter().updateRegisterInfo(info);
                }
            } else {
                ToastUtils.getInstance().show("保存性别失败！");
            }
        } else if (data instanceof String) {
            String msg = (String) data;
            switch (msg) {
                case "Update_Register_Success":
                    // The sex read here is the one on screen now, not the value saved earlier.
                    RegisterPreferenceActivity.start(this, getView().isMale());
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vid = v.getId();
        if (vid == R.id.tv_skip) {
            // finish is called right away, so the page closes even before the home route arrives,
            // and onArrival calls it again.
            goHome();
            finish();
        } else if (vid == R.id.iv_boy) {
            getView().setSex(true);
        } else if (vid == R.id.iv_girl) {
            getView().setSex(false);
        } else if (vid == R.id.ll_school) {
            RegisterPositionActivity.start(this);
        } else if (vid == R.id.ll_grade) {
            // The currently shown grade is passed in so the dialog can mark it as selected; the
            // class branch below does the same.
            gradeClassDialog.setSelectedName(getView().getGradeText());
            showGradeClassDialog("GRADE");
        } else if (vid == R.id.ll_clazz) {
            gradeClassDialog.setSelectedName(getView().getClassText());
            showGradeClassDialog("CLASS");
        } else if (vid == R.id.btn_enter_bottom) {
            // 1. 先保存性别
            String usersex = getView().isMale() ? "男" : "女";
            // Step one of saving: only the sex is sent, as "男" or "女", and onSuccess continues
            // with the rest of the profile.
            UserInfoRequest userInfo = new UserInfoRequest(usersex);
            getPresenter().loadDetail(userInfo);
        }
    }

    /**
     * 接收EventBus消息
     */
    @Subscribe
    public void onMessageEvent(EventHolder holder) {
        // Event 115 is expected to carry a SchoolRegion as its payload; any other code is ignored.
        if (holder.code == 115) {
            selectedSchool = (SchoolRegion) holder.payload;
            getView().setSchool(selectedSchool.school);
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
