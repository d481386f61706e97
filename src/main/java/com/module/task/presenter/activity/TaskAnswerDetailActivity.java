/*
 * Shows the answers for one book and search type. onInit reads bookInfoId, searchType and
 * studentId from the launching intent, uses searchType as the title, and asks the presenter to
 * load the answers. The presenter reports back through onResult: a ChoiceQuestionResponse fills
 * the view with its data, and the string "TASK_ANSWER_EMPTY" switches the view to its empty state.
 */
package com.module.task.presenter.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.frame.mvp.presenter.ActivityPresenter;

import app.api.response.ChoiceQuestionResponse;
import app.task.TaskAnswerPresenter;
import app.task.view.TaskAnswerDetailActivity2;

@Route(path = "/module_task/activity/TaskAnswerDetailActivity")
public class TaskAnswerDetailActivity extends ActivityPresenter<TaskAnswerPresenter, TaskAnswerDetailActivity2> {

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public Class<TaskAnswerPresenter> getPresenterClass() {
        return TaskAnswerPresenter.class;
    }

    @Override
    public Class<TaskAnswerDetailActivity2> getViewClass() {
        return TaskAnswerDetailActivity2.class;
    }

    @Override
    public void onInit(Bundle bundle) {
        // getStringExtra gives null for a missing extra, and these values are passed to the title
        // and the presenter as they are.
        String bookInfoId = getIntent().getStringExtra("bookInfoId");
        String searchType = getIntent().getStringExtra("searchType");
        String studentId = getIntent().getStringExtra("studentId");
        getViewDelegate().setTitle(searchType);
        // The title bar's back action only finishes this screen.
        getViewDelegate().showTitleBar(view -> onBackClick(view), searchType);
        getPresenter().loadAnswers(bookInfoId, searchType, studentId);
    }

    @Override
    public <T> void onResult(T result) {
        if (result instanceof ChoiceQuestionResponse) {
            getViewDelegate().showResult(((ChoiceQuestionResponse) result).data);
        } else if (result instanceof String) {
            String msg = (String) result;
            // Any other string has no case here, so it changes nothing on screen.
            switch (msg) {
            case "TASK_ANSWER_EMPTY":
                getViewDelegate().showEmpty();
                break;
            }
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
