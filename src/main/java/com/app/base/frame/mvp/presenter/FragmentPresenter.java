/*
 * Fragment base that builds its model M and view delegate V from the classes it names through
 * DelegateClasses, lets the delegate create the fragment's view, and runs the delegate's and the
 * fragment's init steps once that view exists. M is passed in as the current value, so it is made
 * once and survives view recreation, while V is made anew in each onCreateView. M is attached to
 * the fragment in every onCreateView and destroyed in onDestroy. Errors go first to the DialogView
 * default, then to the delegate.
 */
package com.app.base.frame.mvp.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.module.base.frame.base.BaseFragment;

import app.base.core.mvc.contract.view.DialogView;
import app.base.core.mvc.ui.helper.ViewHelper;
import shared.basic.core.mvp.contract.model.BaseModel;
import shared.basic.core.mvp.contract.view.BaseView;

/**
 * The fragment form of ActivityPresenter: M is made once and V for each new view in
 * onCreateView, V's layout is the fragment's view, and V's initView and the fragment's init run in
 * onViewCreated. M is destroyed in onDestroy.
 */
public abstract class FragmentPresenter<M extends BaseModel, V extends BaseView> extends BaseFragment implements DialogView, DelegateClasses {
    private M presenter;
    private V viewDelegate;

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Passing the current presenter makes this a no-op after the first view, so model state
        // outlives the view.
        presenter = (M) DelegateClasses.make(this, BaseModel.class, presenter);
        // null forces a fresh delegate for each new view.
        viewDelegate = (V) DelegateClasses.make(this, BaseView.class, null);
        if (presenter != null) {
            presenter.attachView(this);
        }
        // The view returned here is what onViewCreated later receives, and the delegate built
        // above is the one used there.
        return viewDelegate.create(requireActivity(), inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The delegate's views are set up before the four fragment hooks, which then run in this
        // fixed order.
        viewDelegate.initView();
        initView(view, savedInstanceState);
        onViewInit(view, savedInstanceState);
        onInitView(view, savedInstanceState);
        onInit(view, savedInstanceState);
    }

    public void initView(View view, @Nullable Bundle savedInstanceState) {
    }

    public void onViewInit(View view, @Nullable Bundle savedInstanceState) {
    }

    public void onInitView(View view, @Nullable Bundle savedInstanceState) {
    }

    public void onInit(View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        // Destroyed before super and then cleared, so a second onDestroy does nothing more here.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        super.onDestroy();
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

    public M getP() {
        return presenter;
    }

    public M presenter() {
        return presenter;
    }

    public V getViewDelegate() {
        return viewDelegate;
    }

    public V viewDelegate() {
        return viewDelegate;
    }

    @Override
    public void bindClickIds(int... viewIds) {
        super.bindClickIds(viewIds);
    }

    public void setClickListeners(int... viewIds) {
        bindClickIds(viewIds);
    }

    public void bindClickListeners(int... viewIds) {
        bindClickIds(viewIds);
    }

    public void setClickViews(int... viewIds) {
        bindClickIds(viewIds);
    }

    public void setOnClickListeners(int... viewIds) {
        bindClickIds(viewIds);
    }

    public void setOnClickViews(int... viewIds) {
        bindClickIds(viewIds);
    }

    public void bindThrottledClickIds(int[] viewIds, long seconds) {
        // Passes this fragment as both of the helper's first two arguments, along with the ids and
        // seconds.
        ViewHelper.bindThrottledClickIds(this, this, viewIds, seconds);
    }
}
