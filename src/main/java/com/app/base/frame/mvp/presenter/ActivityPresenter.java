package com.app.base.frame.mvp.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.module.base.frame.base.BaseActivity;

import app.base.core.mvc.contract.view.DialogView;
import app.base.core.mvc.ui.helper.ViewHelper;
import shared.basic.core.mvp.contract.model.BaseModel;
import shared.basic.core.mvp.contract.view.BaseView;

/**
 * A screen with a data class M and a view delegate V. The screens name the two classes in
 * getPresenterClass, getModelClass, getViewClass, getDelegateClass or getViewDelegateClass, in
 * either order, so each class returned is sorted by its type: a BaseModel is M, a BaseView is V.
 * Both are made by reflection in onCreate; V's layout becomes the content view, M reports to this
 * screen (an error the screen doesn't take goes on to V), then V's initView and the screen's init
 * run. On destroy the release hooks run, then M is destroyed.
 */
public abstract class ActivityPresenter<M extends BaseModel, V extends BaseView> extends BaseActivity implements DialogView, DelegateClasses {
    private M presenter;
    private V viewDelegate;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = (M) DelegateClasses.make(this, BaseModel.class, null);
        viewDelegate = (V) DelegateClasses.make(this, BaseView.class, null);
        setContentView(viewDelegate.create(this, getLayoutInflater(), null));
        if (presenter != null) {
            presenter.attachView(this);
        }
        viewDelegate.initView();
        initView(savedInstanceState);
        initData(savedInstanceState);
        onInit(savedInstanceState);
        init(savedInstanceState);
        initialize(savedInstanceState);
        inCreate(savedInstanceState);
    }

    public static Object newInstance(Class<?> c) {
        try {
            return c.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("can't create " + c.getName(), e);
        }
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void onInit(Bundle savedInstanceState) {
    }

    public void init(Bundle savedInstanceState) {
    }

    public void initialize(Bundle savedInstanceState) {
    }

    public void inCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        onBeforeDestroy();
        onRelease();
        release();
        destroy();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        super.onDestroy();
    }

    /**
     * Hook for screens that want to hear of granted permissions; nothing here calls it.
     */
    public void onPermissionsGranted() {
    }

    public void onBeforeDestroy() {
    }

    public void onRelease() {
    }

    public void release() {
    }

    public void destroy() {
    }

    @Override
    public void onError(Throwable e) {
        DialogView.super.onError(e);
        viewDelegate.onError(e);
    }

    public M getPresenter() {
        return presenter;
    }

    public M getModel() {
        return presenter;
    }

    public V getViewDelegate() {
        return viewDelegate;
    }

    public V getDelegate() {
        return viewDelegate;
    }

    public V getView() {
        return viewDelegate;
    }

    public Context getContext() {
        return this;
    }

    /**
     * True until the screen starts finishing.
     */
    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    public FragmentActivity getActivity() {
        return this;
    }

    public FragmentActivity getHostActivity() {
        return this;
    }

    public FragmentActivity getFragmentActivity() {
        return this;
    }

    public FragmentActivity getContextActivity() {
        return this;
    }

    public FragmentActivity getCurrentActivity() {
        return this;
    }

    /**
     * The screens bind their clicks under many names; all of them bind this screen's onClick to
     * the views with these ids.
     */
    @Override
    public void bindClickIds(int... viewIds) {
        super.bindClickIds(viewIds);
    }

    public void setClickListeners(int... viewIds) {
        bindClickIds(viewIds);
    }

    public void addClickListeners(int... viewIds) {
        bindClickIds(viewIds);
    }

    public void bindClickListeners(int... viewIds) {
        bindClickIds(viewIds);
    }

    public void bindClickListener(int... viewIds) {
        bindClickIds(viewIds);
    }

    public void registerClickViews(int... viewIds) {
        bindClickIds(viewIds);
    }

    public void registerClickIds(int... viewIds) {
        bindClickIds(viewIds);
    }

    public void setClickViews(int... viewIds) {
        bindClickIds(viewIds);
    }

    public void setOnClickIds(int... viewIds) {
        bindClickIds(viewIds);
    }

    public void setClickIds(int... viewIds) {
        bindClickIds(viewIds);
    }

    public void bindClickViews(int... viewIds) {
        bindClickIds(viewIds);
    }

    public void setOnClickListeners(int... viewIds) {
        bindClickIds(viewIds);
    }

    public void setOnClickListener(int... viewIds) {
        bindClickIds(viewIds);
    }

    public void setOnClickViews(int... viewIds) {
        bindClickIds(viewIds);
    }

    public void setOnSafeClickIds(int... viewIds) {
        bindClickIds(viewIds);
    }

    public void setClickIdsWithTag(int... viewIds) {
        bindClickIds(viewIds);
    }

    public void bindExtraClickIds(int... viewIds) {
        bindClickIds(viewIds);
    }

    public void setDebouncedClickListeners(int[] viewIds, long seconds) {
        ViewHelper.bindThrottledClickIds(this, this, viewIds, seconds);
    }

    public void bindThrottledClickIds(int[] viewIds, long seconds) {
        ViewHelper.bindThrottledClickIds(this, this, viewIds, seconds);
    }

    /**
     * One click per second.
     */
    public void registerDebounceClickViews(int[] viewIds) {
        ViewHelper.bindThrottledClickIds(this, this, viewIds, 1);
    }
}
