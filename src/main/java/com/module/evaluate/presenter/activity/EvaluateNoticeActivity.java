/*
 * Shows the instructions screen before an evaluation test and carries the shared transData on to
 * it. onInit reads the bean from the intent and requests the evaluation's info. A successful
 * response copies the time and question counts into the bean and picks which text to show by user
 * type. Pressing start opens the test with the same bean.
 */
package com.module.evaluate.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.evaluate.R;

import app.api.response.QuestionInfoResponse;
import app.presenter.EvaluateReportPresenter;
import d.n.a.e.model.EvalTransBean;

public class EvaluateNoticeActivity extends ActivityPresenter<EvaluateReportPresenter, evaluate.page.EvaluateNoticeActivity> {

    private EvalTransBean transData;

    /**
     * Works like start but also finishes the calling activity, so going back from this screen
     * skips it.
     */
    public static void startAndFinish(Activity context, EvalTransBean transData) {
        Intent intent = new Intent(context, EvaluateNoticeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_TRANS", transData);
        intent.putExtras(bundle);
        context.startActivity(intent);
        context.finish();
    }

    public static void start(Activity context, EvalTransBean transData) {
        Intent intent = new Intent(context, EvaluateNoticeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_TRANS", transData);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public Class<EvaluateReportPresenter> getPresenterClass() {
        return EvaluateReportPresenter.class;
    }

    @Override
    public Class<evaluate.page.EvaluateNoticeActivity> getViewClass() {
        return evaluate.page.EvaluateNoticeActivity.class;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        transData = (EvalTransBean) getIntent().getSerializableExtra("KEY_TRANS");
        getPresenter().loadReport(transData.evalId);
        bindClickListeners(new int[]{R.id.tv_start});
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof QuestionInfoResponse) {
            QuestionInfoResponse z = (QuestionInfoResponse) data;
            if (z.code == 200) {
                if (z.data == null)
                    return;
                // Multiplying by the long 1000L makes the product a long, so it cannot overflow
                // int; for example, 900 becomes 900000.
                transData.time = z.data.time * 1000L;
                transData.questionGroupNum = z.data.questionGroupNum;
                transData.questionNum = z.data.questionNum;
                // userType 1, as the evaluation list screen sets it, shows the reward text; any
                // other value shows the plain content.
                if (transData.userType == 1)
                    getViewDelegate().showContent(z.data.contentReward);
                else
                    getViewDelegate().showContent(z.data.content);
            }
        }
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_start) {
            // Passes the bean as it stands; if start is pressed before the info response, the time
            // and question counts keep their earlier values.
            EvaluateTestActivity.start(this, transData);
        }
    }
}
