/*
 * Shows the outcome of a finished evaluation, namely whether time ran out, the time used and the
 * award list, and links to the full web report. When the questionnaire was skipped, it also shows
 * an identity code. For user type 2 the code comes straight from the passed bean; for other user
 * types it is requested through the presenter. onSuccess displays the fetched code and posts event
 * 300.
 */
package com.module.evaluate.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.base.base.EasyWebActivity;
import com.module.evaluate.R;

import d.n.a.e.model.EvalTransBean;
import app.model.request.RegisterRequest;
import app.api.response.EvaluationActionRequest;
import app.task.event.EventPoster;
import app.presenter.EvaluateReportPresenter;
import app.webpath.WebAppUrls;

public class EvaluateResultActivity extends ActivityPresenter<EvaluateReportPresenter, evaluate.page.EvaluateResultActivity> {

    private EvalTransBean transData;

    public static void start(Activity activity, EvalTransBean data) {
        Intent intent = new Intent(activity, EvaluateResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_TRANS", data);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // This finishes the launching activity, so Back from here does not return to it.
        activity.finish();
    }

    @Override
    public Class<EvaluateReportPresenter> getModelClass() {
        return EvaluateReportPresenter.class;
    }

    @Override
    public Class<evaluate.page.EvaluateResultActivity> getViewClass() {
        return evaluate.page.EvaluateResultActivity.class;
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        transData = (EvalTransBean) getIntent().getSerializableExtra("KEY_TRANS");
        getViewDelegate().showResult(transData.isTimeOut, transData.usedTime);
        getViewDelegate().updateReportButton(transData.from);

        bindClickIds(new int[]{R.id.btn_to_report,R.id.btn_back});
        getViewDelegate().showResultList(transData.awardList);

        // 跳过问卷调查后执行
        if (transData.isSkip) {
            // userType 为 2 时直接展示问卷编码
            if (transData.userType == 2) {
                getViewDelegate().showIdentityHint(transData.questionnaireCode);
            } else {
                // 如果不是。可以请求 问卷结果
                RegisterRequest request = RegisterRequest.getQuestionnaireCode();
                request.userType = transData.userType;
                getModel().loadUserInfo(request);
            }
        }
    }

    @Override
    public <T> void onSuccess(T model) {
        if (model instanceof EvaluationActionRequest) {
            EvaluationActionRequest response = (EvaluationActionRequest) model;
            // The fetched questionCode fills the same hint that user type 2 fills from
            // questionnaireCode, and then event 300 is posted.
            getViewDelegate().showIdentityHint(response.data.questionCode);

            EventPoster.postEventCode300();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_to_report) {
            // The report URL is built from the evaluation user ID and the evaluation ID carried in
            // the bean.
            EasyWebActivity.start(getActivity(), WebAppUrls.buildUserEvaluationReportUrl(transData.evalUserId, transData.evalId));

        } else if (id == R.id.btn_back) {
            finish();
        }
    }

}
