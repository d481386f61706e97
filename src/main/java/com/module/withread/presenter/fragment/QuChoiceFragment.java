/*
 * Shows one choice question from the arguments and lets the user check options in the adapter,
 * with no network load; onDataLoaded is empty. buildAnswer turns the checked items into a
 * CheckpointAnswerBean for the current session user. The question field is set in initView and
 * again on retry, and buildAnswer reads it, so buildAnswer needs initView to have run first.
 */
package com.module.withread.presenter.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.base.core.util.state.retry.RetryListener;
import app.data.bean.CheckpointAnswerBean;
import app.data.bean.ChoiceQuestionBean;
import app.data.bean.UserAnswerItem;
import app.config.UserSession;
import app.classes.TaskDataPresenter;
import app.module.withread.view.question.QuChoiceView;
import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.FragmentPresenter;

import java.util.List;

public class QuChoiceFragment extends FragmentPresenter<TaskDataPresenter, QuChoiceView> {

    /**
     * Set from the "DATA" argument in initView and on retry; buildAnswer copies its orderNo and
     * questionId.
     */
    private ChoiceQuestionBean question;

    public static QuChoiceFragment newInstance(ChoiceQuestionBean data) {
        QuChoiceFragment fragment = new QuChoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public <T> void onDataLoaded(T data) {

    }

    /**
     * Returns null when nothing is checked, so callers must handle a missing answer. Otherwise it
     * joins the checked options' orderNo values with commas, in the order getCheckedItems returns
     * them; options 1 and 3 checked give "1,3".
     */
    public CheckpointAnswerBean buildAnswer() {
        List<UserAnswerItem> answers = getViewDelegate().getAdapter().getCheckedItems();
        if (answers == null || answers.size() == 0) return null;

        CheckpointAnswerBean answer = new CheckpointAnswerBean();
        StringBuilder multiUserAnswer = new StringBuilder();
        for (int i = 0; i < answers.size(); i++) {
            if (i > 0) multiUserAnswer.append(",");
            multiUserAnswer.append(answers.get(i).orderNo);
        }
        answer.orderNo = question.orderNo;
        answer.questionId = question.questionId;
        // The user id is read from the current session when the answer is built, not when the
        // question was shown.
        answer.userId = UserSession.getCurrentUser().userId;
        answer.userAnswer = multiUserAnswer.toString();
        return answer;
    }

    @Override
    public void onFailure(Throwable err) {
        // A null error is treated as recovery and shows the content instead of an error view.
        if (err != null){
            getViewDelegate().getStateView().showError(err);
        }else {
            getViewDelegate().getStateView().showContent();
        }
    }

    @Override
    public Class<TaskDataPresenter> getPresenterClass() {
        return TaskDataPresenter.class;
    }

    @Override
    public Class<QuChoiceView> getModelClass() {
        return QuChoiceView.class;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        getViewDelegate().getStateView().setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                // Retry reloads the question from the arguments rather than from the network.
                question = (ChoiceQuestionBean) getArguments().getSerializable("DATA");
                getViewDelegate().showQuestion(question);
            }
        });
        getViewDelegate().getAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position) {
                super.onItemClick(holder, position);
                // The adapter keeps the checked state; checkItem decides how a click affects the
                // other options.
                getViewDelegate().getAdapter().checkItem(position);
            }
        });

        getViewDelegate().getStateView().showLoading();
        question = (ChoiceQuestionBean) getArguments().getSerializable("DATA");
        getViewDelegate().showQuestion(question);
    }
}
