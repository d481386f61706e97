/*
 * Collects a verification code and asks the presenter to fetch the matching evaluation. On a
 * successful login response, it fills an EvalTransBean with the returned identifiers and school
 * details, marked with userType 2, opens the questionnaire screen and closes itself.
 */
package com.module.evaluate.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.evaluate.R;

import d.n.a.e.model.EvalTransBean;
import app.evaluation.bean.EvaluationLoginResponse;
import evaluate.page.EvaluateVerifyActivity2;
import app.presenter.QuestionnairePresenter;

/**
 * Registered with ARouter under this path so other modules can open it by path rather than by
 * class.
 */
@Route(path = "/module_eval/activity/EvalVerifyActivity")
public class EvaluateVerifyActivity
        extends ActivityPresenter<QuestionnairePresenter, EvaluateVerifyActivity2> {

    @Override
    public Class<QuestionnairePresenter> getPresenterClass() {
        return QuestionnairePresenter.class;
    }

    @Override
    public Class<EvaluateVerifyActivity2> getViewClass() {
        return EvaluateVerifyActivity2.class;
    }

    @Override
    public void initView(Bundle bundle) {

        setClickViews(new int[]{R.id.iv_title_back, R.id.tv_sure});
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_title_back) {
            finish();
        } else if (id == R.id.tv_sure) {
            submitVerifyCode();
        }
    }

    private void submitVerifyCode() {
        String code = getViewDelegate().getVerifyCode();
        // An empty code sends no request.
        if (!TextUtils.isEmpty(code)) getPresenter().fetchEvaluation(code);
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, EvaluateVerifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof EvaluationLoginResponse) {
            EvaluationLoginResponse response = (EvaluationLoginResponse) data;
            EvalTransBean evalInfo = new EvalTransBean();
            // userType 2 makes the test screen show a plain interrupt confirmation without the
            // daily limit notice.
            evalInfo.from = 3;
            evalInfo.userType = 2;
            EvaluationLoginResponse.EvaluationLogin info = response.data;
            evalInfo.evalId = info.evaluationId;
            evalInfo.questionnaireCode = response.questionnaireCode;
            evalInfo.schoolName = info.schoolName;
            evalInfo.gradeName = info.gradeName;
            evalInfo.password = info.password;
            evalInfo.evalUserId = response.evalUserId;
            evalInfo.questionnaireId = response.questionnaireId;
            EvaluateQuestionnaireActivity.start(EvaluateVerifyActivity.this, evalInfo);
            // Closes itself so back from the questionnaire does not return to code entry.
            finish();
        }
    }
}
