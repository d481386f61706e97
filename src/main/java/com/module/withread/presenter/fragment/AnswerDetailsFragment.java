/*
 * Shows one answer result passed in through the "DATA" argument, without any network request;
 * onDataLoaded is left empty. initView sets the retry action and shows the loading state, and then
 * loadDetails hands the stored detail straight to the view.
 */
package com.module.withread.presenter.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.base.core.util.state.retry.RetryListener;
import app.data.bean.QuestionResultDetail;
import app.classes.TaskDataPresenter;
import app.module.withread.view.question.AnswerDetailsView;
import com.app.base.frame.mvp.presenter.FragmentPresenter;

public class AnswerDetailsFragment extends FragmentPresenter<TaskDataPresenter, AnswerDetailsView> {

    /**
     * Reads the detail from the arguments on every call, so a retry shows the same object again.
     */
    private void loadDetails() {
        QuestionResultDetail detail = (QuestionResultDetail) getArguments().getSerializable("DATA");
        getViewDelegate().showDetails(detail);
    }

    /**
     * The detail is stored under "DATA", the key loadDetails reads back.
     */
    public static AnswerDetailsFragment newInstance(QuestionResultDetail data) {
        AnswerDetailsFragment fragment = new AnswerDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public <T> void onDataLoaded(T data) {

    }

    @Override
    public Class<TaskDataPresenter> getPresenterClass() {
        return TaskDataPresenter.class;
    }

    @Override
    public Class<AnswerDetailsView> getModelClass() {
        return AnswerDetailsView.class;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        getViewDelegate().getStateView().setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                loadDetails();
            }
        });

        getViewDelegate().getStateView().showLoading();
        loadDetails();
    }
}
