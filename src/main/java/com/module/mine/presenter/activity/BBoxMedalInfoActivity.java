/*
 * Shows one medal: initData takes the MedalInfo passed as the Serializable extra "data" and hands
 * it to the view delegate's bindMedal.
 */
package com.module.mine.presenter.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.frame.mvp.presenter.ActivityPresenter;

import app.data.bean.MedalInfo;
import app.account.FeedbackModel;
import app.mine.ui.BBBoxMedalDialog;

@Route(path = "/module_mine/activity/BBoxMedalInfoActivity")
public class BBoxMedalInfoActivity extends ActivityPresenter<FeedbackModel, BBBoxMedalDialog> {

    @Override
    public Class<FeedbackModel> getModelClass() {
        return FeedbackModel.class;
    }

    @Override
    public Class<BBBoxMedalDialog> getPresenterClass() {
        return BBBoxMedalDialog.class;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
// 接收传递过来的 medalInfo 对象
        Intent intent = getIntent();
        // A missing extra yields null, which is passed to bindMedal as is; an extra of another
        // type throws ClassCastException here.
        MedalInfo medalInfo = (MedalInfo) intent.getSerializableExtra("data");
        getViewDelegate().bindMedal(medalInfo);
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
