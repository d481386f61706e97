/*
 * Shows the details of one class checkpoint handed over by start, titled with its class name, and
 * switches among four pages of the view when the tab rows are tapped. It makes no model requests,
 * so onDataReceived has nothing to handle.
 */
package com.module.withread.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.withread.R;

import reading.task.model.ClassReadTask;
import app.classes.GradePresenter;
import app.withread.activity.AccompanyReadDataInfoActivity;

public class CompanyReadDataInfoActivity extends ActivityPresenter<GradePresenter, AccompanyReadDataInfoActivity> {
    private ClassReadTask checkPoint;


    @Override
    public Class<GradePresenter> getModelClass() {
        return GradePresenter.class;
    }

    @Override
    public Class<AccompanyReadDataInfoActivity> getViewClass() {
        return AccompanyReadDataInfoActivity.class;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The value is used right away, so the screen relies on start having put a ClassReadTask
        // under "DATA".
        checkPoint = (ClassReadTask) getIntent().getExtras().getSerializable("DATA");
        getViewDelegate().setTitle(checkPoint.className);
        getViewDelegate().setDataInfo(checkPoint);

        addClickListeners(new int[]{R.id.iv_title_back, R.id.rl_tab_1, R.id.rl_tab_2, R.id.rl_tab_3, R.id.rl_tab_4});
    }


    @Override
    public <T> void onDataReceived(T data) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.iv_title_back) {
            finish();
        } else if (i == R.id.rl_tab_1) {
            getViewDelegate().showPage(0);
        } else if (i == R.id.rl_tab_2) {
            getViewDelegate().showPage(1);

        } else if (i == R.id.rl_tab_3) {
            getViewDelegate().showPage(2);

        } else if (i == R.id.rl_tab_4) {
            getViewDelegate().showPage(3);

        }
    }

    /**
     * Callers such as the checkpoint list fill in the class fields first; className becomes this
     * screen's title.
     */
    public static void start(Context activity, ClassReadTask checkPoint) {
        Intent intent = new Intent(activity, CompanyReadDataInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", checkPoint);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
