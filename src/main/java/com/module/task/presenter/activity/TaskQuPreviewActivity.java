/*
 * Previews the questions chosen for a task and lets the user save or submit them. start() opens it
 * for a result, and onInit asks the presenter for the question list in order, which arrives as a
 * QuestionListResult and is shown by the view. Save and submit both send the adapter's current
 * list to the presenter after showing loading. The presenter then answers with a status string
 * that hides loading and finishes this screen with a result code the caller can read.
 */
package com.module.task.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.task.R;

import app.task.QuestionPresenter;
import app.task.QuestionPresenter.QuestionListResult;
import app.task.view.TaskQuestionPreviewActivity;

public class TaskQuPreviewActivity extends ActivityPresenter<QuestionPresenter, TaskQuestionPreviewActivity> {
    /**
     * Result codes read by the caller in onActivityResult to tell a submit from a save.
     */
    public static final int RESULT_SUBMITTED = 2;
    public static final int RESULT_SAVED = 3;

    /**
     * Request code passed to startActivityForResult by start().
     */
    public static final int REQUEST_CODE = 1;

    /**
     * Title-bar action; it does the same save as the tv_select_question button in onClick.
     */
    private void onSelectClick(View view) {
        getViewDelegate().getStateView().showLoading();
        getPresenter().saveQuestions(getViewDelegate().getAdapter().getDataList());
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TaskQuPreviewActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public Class<QuestionPresenter> getPresenterClass() {
        return QuestionPresenter.class;
    }

    @Override
    public Class<TaskQuestionPreviewActivity> getViewClass() {
        return TaskQuestionPreviewActivity.class;
    }

    @Override
    public void onInit(Bundle bundle) {
        // These are the two view ids that onClick handles.
        bindClickIds(new int[]{R.id.tv_select_question, R.id.tv_submit});
        getViewDelegate().showTitleBar(view -> onSelectClick(view));
        getPresenter().loadQuestionsByOrder();
    }

    @Override
    public <T> void onResult(T result) {
        if (result instanceof QuestionListResult) {
            getViewDelegate().onSuccess((QuestionListResult) result);
        } else if (result instanceof String) {
            // Loading is hidden for every string result, including ones with no case below.
            getViewDelegate().getStateView().hideLoading();
            String msg = (String) result;
            switch (msg) {
            case "Save_Question":
                // Outside selection mode no result is set, so the caller receives the default
                // RESULT_CANCELED instead of RESULT_SAVED.
                if (getViewDelegate().isInSelectionMode()) {
                    setResult(RESULT_SAVED);
                }
                finish();
                break;
            // A submit always reports RESULT_SUBMITTED, whatever the selection mode.
            case "Save_Question_Submit":
                setResult(RESULT_SUBMITTED);
                finish();
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_select_question) {
            getViewDelegate().getStateView().showLoading();
            getPresenter().saveQuestions(getViewDelegate().getAdapter().getDataList());
        } else if (id == R.id.tv_submit) {
            getViewDelegate().getStateView().showLoading();
            getPresenter().submitQuestions(getViewDelegate().getAdapter().getDataList());
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
