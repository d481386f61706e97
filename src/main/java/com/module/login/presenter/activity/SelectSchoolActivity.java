/*
 * Lets the user choose a region and a school, either while registering or when editing an existing
 * profile. The FROM extra, set by one of the two start methods, picks the mode. In registration
 * mode the choice is stored in the registration info and the class-selection screen opens; in edit
 * mode it goes to the presenter as a profile update. Picking a region in PlaceDialog, editing the
 * school-name field and submitting a name in SetSchoolNameDialog each restart a paged school
 * search through startSearch, and onDataLoaded fills the list page by page using currentPage and
 * hasMore. The screen closes on an event with code 113 or on the "Update_Register_Success" string
 * result.
 */
package com.module.login.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.base.util.slidebar.PlaceDialog;
import com.module.login.R;
import com.module.login.presenter.dialog.SetSchoolNameDialog;
import com.module.login.view.SelectSchoolView;

import app.util.KeyboardUtils;
import app.base.core.util.ToastUtils;
import app.base.ui.text.SimpleTextWatcher;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import app.login.LoginPresenter;
import app.data.bean.RegisterInfo;
import app.data.bean.SchoolInfo;
import app.data.bean.UserInfoBean;
import d.n.a.e.widget.CharIndexItem;
import app.model.request.UserProfileUpdate;
import app.api.response.TaskListResponse;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

@Route(path = "/module_login/activity/SelectSchoolActivity")
public class SelectSchoolActivity extends ActivityPresenter<LoginPresenter, SelectSchoolView> {
    /**
     * Intent extra key whose value, FROM_REGISTER or FROM_COMMON, is read into source in initView
     * and decides the back, confirm and initial-fill behaviour.
     */
    public static final String EXTRA_FROM = "FROM";
    public static final String EXTRA_REGISTER_USER = "register_user_bean";
    public static final String FROM_REGISTER = "REGISTER";
    public static final String FROM_COMMON = "COMMON";

    private PlaceDialog placeDialog;
    private SetSchoolNameDialog schoolNameDialog;

    /**
     * Page size sent with every request; resetPaging sets currentPage to 1, and hasMore tells
     * loadMore whether another page may be asked for.
     */
    private static final int PAGE_SIZE = 20;
    private int currentPage;
    private boolean hasMore;

    private String source;
    private UserInfoBean userInfo;
    private RegisterInfo registerUser;

    /**
     * Registration mode: the partial registration info travels under EXTRA_REGISTER_USER and is
     * filled in with place and school on confirm.
     */
    public static void startForRegister(Activity activity, RegisterInfo registerInfo) {
        Intent intent = new Intent(activity, SelectSchoolActivity.class);
        intent.putExtra(EXTRA_FROM, FROM_REGISTER);
        intent.putExtra(EXTRA_REGISTER_USER, registerInfo);
        activity.startActivity(intent);
    }

    /**
     * Edit mode: the user info goes under the literal key USER_INFO, which initView reads whenever
     * the mode is not FROM_REGISTER, and its school name is prefilled.
     */
    public static void startForEdit(Activity activity, UserInfoBean userInfo) {
        Intent intent = new Intent(activity, SelectSchoolActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putSerializable("USER_INFO", userInfo);
        intent.putExtras(bundle);
        intent.putExtra(EXTRA_FROM, FROM_COMMON);
        activity.startActivity(intent);
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }

    @Override
    public Class<LoginPresenter> getPresenterClass() {
        return LoginPresenter.class;
    }

    @Override
    public Class<SelectSchoolView> getViewClass() {
        return SelectSchoolView.class;
    }

    @Override
    public void initView(Bundle bundle) {
        // Registered here and unregistered in release so that onMessageEvent can receive the close
        // event while the screen is alive.
        EventBusHelper.getDefault().register(this);

        // Get data
        source = getIntent().getStringExtra(EXTRA_FROM);
        getViewDelegate().configureTitle(source);
        if (FROM_REGISTER.equals(source)) {
            registerUser = (RegisterInfo) getIntent().getExtras().getSerializable(EXTRA_REGISTER_USER);
        } else {
            userInfo = (UserInfoBean) getIntent().getExtras().getSerializable("USER_INFO");
            getViewDelegate().fillSchoolName(userInfo.schoolName);
        }

        // Click event
        registerClickIds(new int[]{R.id.iv_title_back, R.id.tv_title_right, R.id.ll_select_place, R.id.ll_select_school, R.id.iv_help});
        // Any editor action only hides the keyboard and drops focus; returning true consumes it so
        // the default action does not run.
        getViewDelegate().getSchoolNameEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                KeyboardUtils.hideKeyboard(getHostActivity());
                getViewDelegate().getSchoolNameEdit().clearFocus();
                return true;
            }
        });
        getViewDelegate().getSchoolNameEdit().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Searches only once province, city and town are all chosen in placeDialog; before
                // that, typing just changes the field.
                if (!TextUtils.isEmpty(s)) {
                    if (placeDialog != null && placeDialog.getSelectedProvince() != null
                            && placeDialog.getSelectedCity() != null && placeDialog.getSelectedTown() != null) {
                        // Name of the list item currently selected, or empty when none is; if the
                        // field text equals it, no new search is made and the list stays as it is.
                        String oldSchoolName = getViewDelegate().getAdapter().getSelectedIndex() != -1
                                && getViewDelegate().getAdapter().getItem(getViewDelegate().getAdapter().getSelectedIndex()) != null
                                ? getViewDelegate().getAdapter().getItem(getViewDelegate().getAdapter().getSelectedIndex()).name : "";
                        if (TextUtils.equals(oldSchoolName, s.toString())) {
                            return;
                        }
                        startSearch(placeDialog.getSelectedProvince().id, placeDialog.getSelectedCity().id, placeDialog.getSelectedTown().id);
                    }
                } else {
                    // An emptied field resets the state view and, with a full place chosen,
                    // searches that town again from page 1.
                    getViewDelegate().getStateView().reset();
                    if (placeDialog != null && placeDialog.getSelectedProvince() != null
                            && placeDialog.getSelectedCity() != null && placeDialog.getSelectedTown() != null) {
                        startSearch(placeDialog.getSelectedProvince().id, placeDialog.getSelectedCity().id, placeDialog.getSelectedTown().id);
                    }
                }
                // Any edit turns the manual-name flag off; onSubmit sets it to true right after
                // filling the field, so it stays on only until the next edit.
                getViewDelegate().setIgnoreChange(false);
            }
        });
        getViewDelegate().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    @Override
    public void release() {
        super.release();
        EventBusHelper.getDefault().unregister(this);
    }

    @Override
    public <T> void onDataLoaded(T note) {
        if (note instanceof TaskListResponse) {
            TaskListResponse schools = (TaskListResponse) note;
            // A missing or empty first page shows state 1; an empty later page just ends loading
            // more. Either way the adapter is left as it was.
            if (schools.data != null && schools.data.list != null && schools.data.list.size() > 0) {
                // The first page replaces the list and ends a pull-to-refresh; later pages are
                // appended after the existing items.
                if (schools.data.paging.isFirstPage) {
                    getViewDelegate().getAdapter().clearData();
                    getViewDelegate().getRefreshLayout().finishRefresh();
                }
                getViewDelegate().getAdapter().addData(schools.data.list);

                // Assignment inside the condition: hasMore becomes true unless the server marks
                // this page as last, and loadMore relies on that value.
                if (hasMore = !schools.data.paging.isLastPage) {
                    getViewDelegate().getRefreshLayout().finishLoadMore();
                } else {
                    getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                }

                getViewDelegate().showContentState(0);
            } else if (currentPage > 1) {
                hasMore = false;
                getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
            } else {
                getViewDelegate().showContentState(1);
            }
        } else if (note instanceof String) {
            String tag = (String) note;
            // A string result is checked only for this tag, which closes the screen after a
            // profile update.
            if ("Update_Register_Success".equals(tag)){
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Focus is cleared before handling any click, including clicks on ids not handled below.
        getViewDelegate().clearSchoolFocus();

        int id = v.getId();
        if (id == R.id.iv_title_back) {
            // In registration mode the back button does nothing, so that flow cannot leave from
            // this button.
            if (!FROM_REGISTER.equals(source)) {
                finish();
            }
        } else if (id == R.id.tv_title_right) {
            SchoolInfo selectedSchool = getViewDelegate().getSelectedSchool();
            if (selectedSchool == null) {
                // No school picked from the list: accept the name entered through the help dialog
                String schoolName = getViewDelegate().getSchoolNameEdit().getText().toString().trim();
                // The typed name counts only when it came from the help dialog (flag still set)
                // and is not blank; for example, text typed straight into the field leaves the
                // flag false, so the toast asks for a school.
                if (!getViewDelegate().isIgnoreChange() || TextUtils.isEmpty(schoolName)) {
                    ToastUtils.getInstance().show("请选择所在学校！");
                    return;
                } else {
                    // A manually entered school carries only its name; its id stays unset and is
                    // passed on as it is.
                    selectedSchool = new SchoolInfo();
                    selectedSchool.name = schoolName;
                }
            }
            // A town must be chosen before either mode can continue; province and city are then
            // read from the same dialog.
            if (placeDialog == null || placeDialog.getSelectedTown() == null) {
                ToastUtils.getInstance().show("请选择所在地区！");
                return;
            }
            if (FROM_REGISTER.equals(source)) {
                registerUser.school = selectedSchool;
                // 省市区
                registerUser.province = placeDialog.getSelectedProvince();
                registerUser.city = placeDialog.getSelectedCity();
                registerUser.town = placeDialog.getSelectedTown();

                // Go to select class
                SelectClassActivity.startRegister(this, registerUser);
            } else {
                // Sends the place ids, the school id and name and the current user to the
                // presenter; onDataLoaded closes the screen on the Update_Register_Success result.
                UserProfileUpdate updatePassword = UserProfileUpdate.getUpdateSchool(placeDialog.getSelectedProvince().id,
                        placeDialog.getSelectedCity().id, placeDialog.getSelectedTown().id,
                        selectedSchool.id, selectedSchool.name, userInfo);
                getPresenter().updatePassword(updatePassword);
            }
        } else if (id == R.id.ll_select_place) {  // pop up the place selection dialog
            showPlaceDialog();
        } else if (id == R.id.iv_help) {  // help: enter the school name manually
            KeyboardUtils.hideKeyboard(getHostActivity());
            showSchoolNameDialog();
        }
    }

    /**
     * Pop up the place selection dialog
     */
    private void showPlaceDialog() {
        // Created once and kept, so the last selection survives between openings and can be read
        // by the text watcher, confirm and loadMore.
        if (placeDialog == null) {
            placeDialog = new PlaceDialog();
            placeDialog.setListener(new PlaceDialog.OnPlaceSelectedListener() {
                @Override
                public void onSelected(CharIndexItem province, CharIndexItem city, CharIndexItem town, String details) {
                    // A new place clears the school name and shows content state 2 before
                    // searching the chosen town.
                    getViewDelegate().setPlaceName(details);
                    getViewDelegate().fillSchoolName("");
                    getViewDelegate().showContentState(2);

                    startSearch(province.id, city.id, town.id);
                }
            });
        }
        // show dialog
        if (!placeDialog.isShowing()) {
            // The isShowing check stops a second show while the dialog is already open.
            placeDialog.show(getSupportFragmentManager());
        }
    }

    /**
     * Pop up the dialog for filling in the school name
     */
    private void showSchoolNameDialog() {
        // Created once and reused; its listener fills the field and turns on manual-name mode.
        if (schoolNameDialog == null) {
            schoolNameDialog = new SetSchoolNameDialog();
            schoolNameDialog.setListener(new SetSchoolNameDialog.OnSchoolNameSubmitListener() {
                @Override
                public void onSubmit(String schoolName) {
                    getViewDelegate().fillSchoolName(schoolName);
                    getViewDelegate().setIgnoreChange(true);

                    getViewDelegate().showContentState(2);
                    // Searches only once a place is chosen in placeDialog.
                    if (placeDialog != null && placeDialog.getSelectedProvince() != null
                            && placeDialog.getSelectedCity() != null && placeDialog.getSelectedTown() != null) {
                        startSearch(placeDialog.getSelectedProvince().id, placeDialog.getSelectedCity().id, placeDialog.getSelectedTown().id);
                    }
                }
            });
        }
        // show dialog
        if (!schoolNameDialog.isDialogShowing()) {
            schoolNameDialog.showDialog(getSupportFragmentManager());
        }
    }

    /**
     * Make request to fetch schools of the given place
     *
     * @param provinceId province id
     * @param cityId     city id
     * @param townId     town id
     */
    private void startSearch(String provinceId, String cityId, String townId) {
        // Every new search empties the list and sets paging back to page 1, so only loadMore moves
        // on to later pages.
        getViewDelegate().getAdapter().clearData();
        resetPaging();

        // 请求网络
        getPresenter().fetchTimeOrder(provinceId, cityId, townId, getViewDelegate().getSchoolName(), currentPage, PAGE_SIZE);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // hasMore comes from the last response's isLastPage flag; the request reuses the place
        // still selected in placeDialog and the current school name.
        if (hasMore) {
            // 请求网络
            currentPage++;
            getPresenter().fetchTimeOrder(placeDialog.getSelectedProvince().id, placeDialog.getSelectedCity().id,
                    placeDialog.getSelectedTown().id, getViewDelegate().getSchoolName(), currentPage, PAGE_SIZE);
        } else {
            getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Reset paging
     */
    private void resetPaging() {
        // Page numbers start at 1, and onDataLoaded treats an empty result on a page above 1 as
        // the end of the list.
        currentPage = 1;
        hasMore = true;
    }

    @Subscribe
    public void onMessageEvent(EventHolder eventHolder) {
        // Only code 113 is handled; it closes this screen, and every other code is ignored.
        switch (eventHolder.code) {
            case 113:
                finish();
                break;
            default:
                break;
        }
    }
}
