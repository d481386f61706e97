/*
 * Base activity that keeps fonts at the default scale and registers each instance with AppManager
 * between onCreate and onDestroy. It forwards view lookup and click binding to a ViewHelper. Each
 * setContentView overload builds that helper, so get and the bind methods work only after
 * setContentView has run; before that viewHelper is null.
 */
package com.module.base.frame.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.base.core.manager.AppManager;
import app.base.core.mvc.ui.helper.ClickDelegate;
import app.base.core.mvc.ui.helper.ViewFinder;
import app.base.core.mvc.ui.helper.ViewHelper;

public abstract class BaseActivity extends FragmentActivity implements ViewFinder, ClickDelegate, View.OnClickListener {

    private ViewHelper viewHelper;

    @Override
    public void bindClickIds(int[] viewIds) {
        viewHelper.bindClickIds(viewIds);
    }

    @Override
    public void initListeners() {
        viewHelper.initListeners();
    }

    @Override
    public void bindTouchIds(int[] viewIds) {
        viewHelper.bindTouchIds(viewIds);
    }

    @Override
    public <T extends View> T get(int id) {
        return viewHelper.get(id);
    }

    @Override
    public Resources getResources() {
        // When the system font scale differs from 1, the Resources configuration is replaced with
        // a default Configuration, whose fontScale is 1. Text then ignores the user's font size
        // setting, and the same updated Resources object is returned.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {// 非默认值
        	Configuration newConfig = new Configuration();
            newConfig.setToDefaults();// 设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void bindLongClickIds(int[] viewIds) {
        viewHelper.bindLongClickIds(viewIds);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A font scale change arrives here. Calling getResources applies the reset again before
        // the superclass handles the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper = new ViewHelper(view, this);
    }

    @Override
    public void bindChildClickIds(int[] parentIds, int childId) {
        viewHelper.bindChildClickIds(parentIds, childId);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Unlike the View overloads, this roots the helper at the window's decor view, so lookups
        // search the whole window rather than only the layout passed in.
        View decorView = getWindow().getDecorView();
        viewHelper = new ViewHelper(decorView, this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper = new ViewHelper(view, this);
    }
}
