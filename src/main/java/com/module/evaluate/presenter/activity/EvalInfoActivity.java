/*
 * Shows one evaluation's details for a class and lets the user urge participants or open the class
 * report. start packs the evaluation and class ids, a status, and the evaluated and total counts
 * into the intent, and onInit reads them back, so the screen must be launched with those extras.
 * onInit renders the status, makes an initial presenter request and wires the list and button
 * clicks. Presenter results come back through onSuccess, which chooses its action by the response
 * type.
 */
package com.module.evaluate.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.base.base.EasyWebActivity;
import com.module.evaluate.R;
import com.module.evaluate.presenter.dialog.ShowEvalReportDialog;

import app.cache.DebugLog;
import app.api.response.BooleanResponse;
import app.api.response.ScoreResponse;
import app.data.bean.EvaluationUserBean;
import app.data.behavior.FunctionBehavior;
import app.analytics.EventRecorder;
import app.analytics.MobLogBean;
import app.webpath.WebAppUrls;
import app.presenter.AccountPresenter;
import evaluate.view.EvalInfoPage;

import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.base.core.util.ToastUtils;

public class EvalInfoActivity extends ActivityPresenter<AccountPresenter, EvalInfoPage> {

    private String evalId;

    private String classId;

    private int status;

    private int evalNum;

    private int allNum;

    public static void start(Context context, String evalId, String classId, int status, int evalNum, int allNum) {
        Intent intent = new Intent(context, EvalInfoActivity.class);
        intent.putExtra("evalId", evalId);
        intent.putExtra("classId", classId);
        intent.putExtra("status", status);
        intent.putExtra("evalNum", evalNum);
        intent.putExtra("allNum", allNum);
        context.startActivity(intent);
    }

    private void showReport() {
        // The prompt dialog appears only when not everyone is evaluated and status is not 2; for
        // example, evalNum 3 of allNum 5 with status 1 shows it, while 5 of 5 opens the report
        // page directly.
        boolean canShow = evalNum != allNum && status != 2;
        if (canShow) {
            ShowEvalReportDialog reportDialog = new ShowEvalReportDialog(evalNum, allNum);
            // Confirming the dialog opens the same class report as the direct path and then closes
            // the dialog.
            reportDialog.setListener(() -> {
                EasyWebActivity.start(getActivity(), WebAppUrls.buildClassEvaluationReportUrl(classId, evalId));
                reportDialog.dismiss();
            });
            reportDialog.showDialog(this.getSupportFragmentManager());
        } else {
            EasyWebActivity.start(getActivity(), WebAppUrls.buildClassEvaluationReportUrl(classId, evalId));
        }
    }

    @Override
    public Class<AccountPresenter> getPresenterClass() {
        return AccountPresenter.class;
    }

    @Override
    public Class<EvalInfoPage> getViewClass() {
        return EvalInfoPage.class;
    }

    @Override
    public void onInit(Bundle bundle) {
        evalId = getIntent().getExtras().getString("evalId");
        classId = getIntent().getExtras().getString("classId");
        status = getIntent().getExtras().getInt("status");
        evalNum = getIntent().getExtras().getInt("evalNum");
        allNum = getIntent().getExtras().getInt("allNum");
        // The same status sets the initial view state here and is passed again when scores are
        // bound in onSuccess.
        getViewDelegate().showStatus(status);
        getPresenter().login(evalId, classId);

        getViewDelegate().getEvalAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder helper, int position) {
                EvaluationUserBean bean = getViewDelegate().getEvalAdapter().getItem(position);
                // Only entries whose isExam flag is 1 open a per-user report; taps on other rows
                // do nothing.
                if (bean.isExam == 1) {
                    EasyWebActivity.start(getActivity(), WebAppUrls.buildUserEvaluationReportUrl(bean.evalUserId, evalId));
                }
            }
        });

        // These ids are routed to onClick; a view not listed here never reaches it.
        bindClickListeners(new int[]{R.id.iv_title_back, R.id.tv_eval_info_supervise, R.id.btn_eval_info_show_report});
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof ScoreResponse) {
            ScoreResponse response = (ScoreResponse) data;
            getViewDelegate().bindEvalInfo(response.data, status);
        } else if (data instanceof BooleanResponse) {
            BooleanResponse response = (BooleanResponse) data;
            // Only code 200 counts as success; any other code shows the failure toast.
            if (response.code == 200)
                ToastUtils.getInstance().show("督促成功");
            else {
                ToastUtils.getInstance().show("督促失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_title_back) {
            finish();
        } else if (id == R.id.tv_eval_info_supervise) {
            // Each of the two action buttons records an analytics event and a function log entry
            // before it acts.
            EventRecorder.getInstance().recordNativeEvent(new MobLogBean("8003"));
            DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3429"));
            getPresenter().register(evalId, classId);
        } else if (id == R.id.btn_eval_info_show_report) {
            EventRecorder.getInstance().recordNativeEvent(new MobLogBean("8004"));
            DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3430"));
            showReport();
        }
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }
}
