/*
 * Activity base that pairs the screen with a model of type M. onCreate creates the model by
 * reflection from getModelClass, inflates getLayoutId and sets it as content, attaches the model
 * to this activity, then calls initView. onDestroy runs onBeforeDestroy, then destroys and drops
 * the model before the superclass teardown.
 */
package com.module.base.frame.presenter;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.module.base.frame.base.BaseActivity;

import shared.basic.core.mvp.contract.model.BaseModel;
import app.base.core.mvc.contract.view.DialogView;
import app.log.LogUtils;

/**
 * @Function Activity 的控制层基类
 */
public abstract class ActivityController<M extends BaseModel> extends BaseActivity implements DialogView {
    private static final String TAG = "ActivityController";
    private M model;


    /**
     * 初始化视图
     * @param savedInstanceState
     */
    public abstract void initView(Bundle savedInstanceState);

    /**
     * 获取布局文件ID
     * @return 布局id
     */
    public abstract int getLayoutId();

    /**
     * 获取Model类
     * @return Model
     */
    public abstract Class<M> getModelClass();

    /**
     * 获取当前所属的Activity
     * @return 宿主
     */
    public abstract FragmentActivity getHostActivity();

    /**
     * Throws instead of returning null, so calls before onCreate or after onDestroy fail at once.
     */
    public M getModel() throws RuntimeException {
        if(model == null) {
            throw new RuntimeException("rootmodel's id can't be null");
        }
        return model;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // newInstance needs an accessible no-argument constructor on the model class; a
            // failure here is only printed.
            model = getModelClass().newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // Inflating without a parent routes through the View overload of setContentView, which
        // roots the ViewHelper at this layout.
        final View view = getLayoutInflater().inflate(getLayoutId(), null, false);
        setContentView(view);
        model.attachView(this);
        initView(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        onBeforeDestroy();
        try {
            if(model != null) {
                model.destroy();
                model = null;
            }
        } catch (Exception ex) {
            LogUtils.d(TAG, "onDestroy not effective!");
        }
        super.onDestroy();
    }

    /**
     * 销毁前调用
     */
    public void onBeforeDestroy() {}
}
