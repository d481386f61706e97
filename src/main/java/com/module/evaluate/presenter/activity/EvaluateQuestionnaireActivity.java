/*
 * Loads a questionnaire for the current evaluation and lets the user answer it or skip it, then
 * hands the EvalTransBean on to EvaluateNoticeActivity. initData requests the questions right
 * away. onSuccess stores the returned answer record and shows the questions, and later treats the
 * submit_success string as the end of the questionnaire. Skipping and a successful submit both go
 * through goNotice and differ only in the isSkip flag they record.
 */
package com.module.evaluate.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.evaluate.R;

import app.base.core.util.ToastUtils;
import d.n.a.e.model.EvalTransBean;
import app.data.bean.EvalAnswerRecord;
import app.util.CollectionUtils;
import app.model.request.EvaluationUserRequest;
import app.model.request.AnswerQuestionsRequest;
import app.api.response.EvaluationAnswerResponse;
import app.presenter.SubmitPresenter;

public class EvaluateQuestionnaireActivity
        extends ActivityPresenter<SubmitPresenter, evaluate.page.EvaluateQuestionnaireActivity> {

    private EvalTransBean transData;
    /**
     * This is filled from the question response in onSuccess, and submit reads its userAnswerId,
     * so answers can only be sent after the questions have loaded.
     */
    private EvalAnswerRecord userAnswer;    // 答案填空

    public static void start(Activity context, EvalTransBean transData) {
        Intent intent = new Intent(context, EvaluateQuestionnaireActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_TRANS", transData);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public Class<SubmitPresenter> getModelClass() {
        return SubmitPresenter.class;
    }

    @Override
    public Class<evaluate.page.EvaluateQuestionnaireActivity> getViewClass() {
        return evaluate.page.EvaluateQuestionnaireActivity.class;
    }

    @Override
    public void onError(Throwable e) {
        getViewDelegate().getStateView().showError(e);
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        transData = (EvalTransBean) getIntent().getSerializableExtra("KEY_TRANS");
        bindClickIds(new int[]{R.id.iv_title_back, R.id.tv_title_right, R.id.tv_submit});

        // 获取问题 - 第一步做的事
        EvaluationUserRequest request = new EvaluationUserRequest();
        // Questions are fetched with the questionnaire ID and the evaluation user ID from the
        // passed bean.
        request.evaluationId = transData.questionnaireId;
        request.evalUserId = transData.evalUserId;
        getModel().submitSurvey(request);
    }

    @Override
    public <T> void onSuccess(T model) {
        if (model instanceof EvaluationAnswerResponse) {
            EvaluationAnswerResponse response = (EvaluationAnswerResponse) model;
            // Kept so the submit request can name the answer record it belongs to.
            userAnswer = response.data.tuserAnswerDto;
            // 填空问题
            getViewDelegate().showQuestions(response.data.questionDtoList);

        } else if (model instanceof String && "submit_success".equals(model)) {
            // A successful submit is recorded as not skipped.
            goNotice(false);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_title_back) {
            finish();

        } else if (id == R.id.tv_title_right) {
            // 跳过直接到 开始答题
            goNotice(true);

        } else if (id == R.id.tv_submit) {
            // 提交
            if (CollectionUtils.isNullOrEmpty(getViewDelegate().getAnswers())) {
                ToastUtils.getInstance().show("请完成全部信息填写");
                return;
            }
            AnswerQuestionsRequest request = new AnswerQuestionsRequest();
            request.answerId = userAnswer.userAnswerId;  // 关键一笔的回答ID
            request.questAnswerList = getViewDelegate().getAnswers();
            getModel().submitAnswers(request);
        }
    }

    private void goNotice(boolean isSkip) {
        // The flag is written onto the shared bean before it is forwarded, so later screens can
        // tell a skip from a completed questionnaire.
        transData.isSkip = isSkip;
        EvaluateNoticeActivity.startAndFinish(getActivity(), transData);
        finish();
    }

}
