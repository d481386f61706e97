/*
 * Drives the province, city, district and school picker used during registration. Each tap on a
 * list item records the choice for the current selection level in the view and asks the presenter
 * for the next level's list, and the results come back through onEvent to refill the adapter and
 * index bar. The header tabs let the user step back to an earlier level, clearing the later
 * choices and reloading that level's list. Picking a school, or typing one into the dialog, posts
 * a SchoolRegion with all chosen parts through EventPoster and closes the screen.
 */
package com.module.login.presenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.login.R;
import com.module.login.presenter.dialog.SetSchoolNameDialog;

import app.util.CollectionUtils;
import d.n.a.e.widget.CharIndexItem;
import app.community.ListLoader;
import app.task.event.EventPoster;
import app.login.register.RegionSelectActivity;
import d.n.a.e.model.SchoolRegion;
import app.api.response.ReadingRecordPageResponse;
import app.base.core.frame.adapter.listener.OnItemClickListener;

/**
 * 注册省市区校选择界面
 */
public class RegisterPositionActivity extends ActivityPresenter<ListLoader, RegionSelectActivity> {

    /**
     * Created on first use and kept, so the submit listener is attached only once.
     */
    private SetSchoolNameDialog schoolNameDialog;

    public static void start(FragmentActivity activity) {
        Intent intent = new Intent(activity, RegisterPositionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public Class<ListLoader> getPresenterClass() {
        return ListLoader.class;
    }

    @Override
    public Class<RegionSelectActivity> getViewClass() {
        return RegionSelectActivity.class;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        getViewDelegate().getAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int position) {
                CharIndexItem item = getViewDelegate().getAdapter().getItem(position);
                // The level read from the view chooses the step: 1 province, 2 city, 3 district, 4
                // school. Each step below 3 loads the next level keyed by the tapped item's id;
                // for example, tapping a province loads level 2 with that province's id as the
                // parent.
                int selectionLevel = getViewDelegate().getSelectionLevel();
                switch (selectionLevel) {
                    case 1: //省
                        getViewDelegate().selectProvince(item);
                        getPresenter().loadSortedList(item.id, 2);
                        break;
                    case 2: //市
                        getViewDelegate().selectCity(item);
                        getPresenter().loadSortedList(item.id, 3);
                        break;
                    case 3: //区
                        getViewDelegate().selectTown(item);
                        // Relies on the province and city chosen in the earlier steps still being
                        // set in the view, since their ids are read here without a null check.
                        getPresenter().loadDetail(getViewDelegate().getProvinceSelection().id, getViewDelegate().getCitySelection().id, getViewDelegate().getTownSelection().id);
                        break;
                    case 4: { //学校
                        SchoolRegion schoolRegion = new SchoolRegion();
                        schoolRegion.province = getViewDelegate().getProvinceSelection();
                        schoolRegion.city = getViewDelegate().getCitySelection();
                        schoolRegion.town = getViewDelegate().getTownSelection();
                        schoolRegion.school = item;
                        // The whole selection travels as one event; whoever listens for code 115
                        // receives it, then this screen closes.
                        EventPoster.postEventCode115(schoolRegion);
                        finish();
                        break;
                    }
                }
            }
        });
        bindClickListener(new int[]{R.id.tv_province, R.id.tv_city, R.id.tv_town, R.id.iv_back, R.id.tv_not_find});
        // The first list is keyed by parent id "1" at whatever level the view starts at.
        getPresenter().loadSortedList("1", getViewDelegate().getSelectionLevel());
    }

    @Override
    public <T> void onEvent(T response) {
        // Only paged list responses are handled; any other event is ignored.
        if (response instanceof ReadingRecordPageResponse) {
            ReadingRecordPageResponse pageResponse = (ReadingRecordPageResponse) response;
            // A null data block and an empty list both end in the empty state, and the adapter is
            // left as it was in that branch.
            if (pageResponse.data == null || CollectionUtils.isNullOrEmpty(pageResponse.data.list)) {
                getViewDelegate().getStateView().showEmpty();
            } else {
                // Cleared first so the items of the previous level are replaced, not appended to.
                getViewDelegate().getAdapter().clear();
                getViewDelegate().getAdapter().addData(pageResponse.data.list);
                getViewDelegate().showIndexBar(pageResponse.chars);
                getViewDelegate().getStateView().showContent();
            }
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Each tab works only once something at or above its level is chosen; otherwise the click
        // is ignored. The province tab resets every choice and reloads the top list with parent
        // "1".
        if (viewId == R.id.tv_province) {
            if (getViewDelegate().getProvinceSelection() == null) {
                return;
            }
            getViewDelegate().clearAll();
            getPresenter().loadSortedList("1", 1);
        } else if (viewId == R.id.tv_city) {
            if (getViewDelegate().getProvinceSelection() == null) {
                return;
            }
            // Keeps the province and reloads its cities, dropping the city and district.
            getViewDelegate().clearFromCity();
            getPresenter().loadSortedList(getViewDelegate().getProvinceSelection().id, 2);
        } else if (viewId == R.id.tv_town) {
            if (getViewDelegate().getCitySelection() == null) {
                return;
            }
            // Keeps province and city, drops only the district, and reloads that city's districts.
            getViewDelegate().clearTown();
            getPresenter().loadSortedList(getViewDelegate().getCitySelection().id, 3);
        } else if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.tv_not_find) {
            showSchoolNameDialog();
        }
    }

    /**
     * 显示手动输入学校界面
     */
    private void showSchoolNameDialog() {
        if (schoolNameDialog == null) {
            schoolNameDialog = new SetSchoolNameDialog();
            schoolNameDialog.setListener(new SetSchoolNameDialog.OnSchoolNameSubmitListener() {
                @Override
                public void onSubmit(String schoolName) {
                    submitSchool(schoolName);
                }
            });
        }
        // Avoids stacking a second copy of the dialog when the button is tapped again while it is
        // open.
        if (!schoolNameDialog.isDialogShowing()) {
            schoolNameDialog.showDialog(getSupportFragmentManager());
        }
    }

    /**
     * 保存手动输入的学校
     */
    private void submitSchool(String schoolName) {
        // A typed school has only a name and no id. The region parts are copied as they stand, so
        // any level not yet chosen goes out as null.
        CharIndexItem item = new CharIndexItem();
        item.name = schoolName;
        SchoolRegion schoolRegion = new SchoolRegion();
        schoolRegion.province = getViewDelegate().getProvinceSelection();
        schoolRegion.city = getViewDelegate().getCitySelection();
        schoolRegion.town = getViewDelegate().getTownSelection();
        schoolRegion.school = item;
        EventPoster.postEventCode115(schoolRegion);
        finish();
    }
}
