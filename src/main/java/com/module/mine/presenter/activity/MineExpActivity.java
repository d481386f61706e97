/*
 * Calls loadMedalStatus on start and, when a UserGradeResponse arrives, requests the award
 * experience table as a second step. Every loaded result, the grade response included, is passed
 * on to the view delegate's onDataLoaded.
 */
package com.module.mine.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.frame.mvp.presenter.ActivityPresenter;

import app.api.response.UserGradeResponse;
import app.account.MedalPresenter;
import app.mine.ui.MineExpActivity2;

@Route(path = "/module_mine/activity/MineExpActivity")
public class MineExpActivity extends ActivityPresenter<MedalPresenter, MineExpActivity2> {

    public static void start(Context context) {
        Intent intent = new Intent(context, MineExpActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Class<MedalPresenter> getModelClass() {
        return MedalPresenter.class;
    }

    @Override
    public Class<MineExpActivity2> getPresenterClass() {
        return MineExpActivity2.class;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getModel().loadMedalStatus();
    }

    @Override
    public <T> void onDataLoaded(T data) {
        if (data instanceof UserGradeResponse) {
            // The table request is chained on the grade response, so it is sent once per such
            // response; other result types pass straight through.
            getModel().loadAwardExpTable();
        }
        getViewDelegate().onDataLoaded(data);
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
