/*
 * Lists the reading-ability evaluations a student can take, plus their history, and starts an
 * evaluation when one is tapped. A tap shows loading; if no evaluation user is held yet, it first
 * creates one, and the EvaluationActionRequest result stores it in currentEval and then submits.
 * Otherwise it submits the stored user directly. The EvaluationCompleteResponse either shows a
 * notice dialog or fills the shared transData and opens the notice or questionnaire page. From
 * onInit until onRelease, an event-bus event with code 300 reloads the data.
 */
package com.module.evaluate.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.base.base.EasyWebActivity;
import com.module.base.presenter.dialog.evaluate.CommonDialog;
import com.module.base.presenter.dialog.evaluate.CommonNoticeDialog;

import app.api.response.EvaluationActionRequest;
import app.api.response.EvaluationCompleteResponse;
import app.api.response.EvaluationListResponse;
import app.api.response.GroupListResponse;
import app.cache.DebugLog;
import app.data.behavior.FunctionBehavior;
import app.data.bean.EvaluationBean;
import app.data.bean.EvaluationSummary;
import app.data.bean.StudentProfile;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import app.presenter.EvaluateReportPresenter;
import app.webpath.WebAppUrls;
import d.n.a.e.model.EvalTransBean;
import evaluate.page.EvaluateListActivity2;

import app.base.core.frame.adapter.listener.OnItemClickListener;

/**
 * 阅读能力测评列表
 */
@Route(path = "/module_eval/activity/EvalListActivity")
public class EvaluateListActivity extends ActivityPresenter<EvaluateReportPresenter, EvaluateListActivity2> {

    /**
     * Evaluation user from the last create call; once it is set, later taps reuse its evalUserId
     * instead of creating a new one.
     */
    private StudentProfile currentEval;
    /**
     * Created on first use and reused afterwards, so its listener is attached only once.
     */
    private CommonNoticeDialog noticeDialog;
    /**
     * Bean received through the intent; it is filled in place with ids and handed on to the next
     * page.
     */
    private EvalTransBean transData;

    public static void start(Context context, EvalTransBean transData) {
        Intent intent = new Intent(context, EvaluateListActivity.class);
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
    public Class<EvaluateListActivity2> getViewClass() {
        return EvaluateListActivity2.class;
    }

    @Override
    public void onInit(Bundle bundle) {
        // Paired with the unregister in onRelease; onMessageEvent only receives events between the
        // two calls.
        EventBusHelper.getDefault().register(this);
        // openNoticePage and openQuestionnairePage write into this bean, so the screen must be
        // launched through start with KEY_TRANS set.
        transData = (EvalTransBean) getIntent().getSerializableExtra("KEY_TRANS");
        getViewDelegate().getStateView().setRetryListener(this::requestEvalList);
        // 点击
        getViewDelegate().getListAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder helper, int position) {
                EvaluationSummary bean = getViewDelegate().getListAdapter().getItem(position);
                getViewDelegate().getStateView().showLoading();
                // On the first tap currentEval is null, so the flow is create, then submit from
                // onSuccess; later taps go straight to submit.
                if (currentEval == null) {
                    getPresenter().createEvaluation(bean.evaluationId);
                } else {
                    getPresenter().submitAccount(bean.evaluationId, currentEval.evalUserId);
                }
                DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3432"));
            }
        });
        getViewDelegate().getHistoryAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder helper, int position) {
                DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3432"));
                EvaluationBean bean = getViewDelegate().getHistoryAdapter().getItem(position);
                EasyWebActivity.start(getActivity(), WebAppUrls.buildUserEvaluationReportUrl(bean.evalUserId, bean.evaluationId));
            }
        });
        // This is the same request the retry listener and the code-300 event make, so all three
        // refresh the screen the same way.
        getPresenter().loadEvaluateEnable();
    }

    @Override
    public void onRelease() {
        super.onRelease();
        EventBusHelper.getDefault().unregister(this);
    }

    private void requestEvalList() {
        getPresenter().loadEvaluateEnable();
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof EvaluationListResponse) {
            EvaluationListResponse response = (EvaluationListResponse) data;
            getViewDelegate().showQuestionList(response.data);
        } else if (data instanceof EvaluationActionRequest) {
            EvaluationActionRequest response = (EvaluationActionRequest) data;
            currentEval = response.data;
            // Submits with the evaluation id carried on the create response, chaining the two
            // calls so the user id is known before the submit.
            getPresenter().submitAccount(response.evaluationId, currentEval.evalUserId);
        } else if (data instanceof GroupListResponse) {
            GroupListResponse response = (GroupListResponse) data;
            getViewDelegate().showHistoryList(response.data.list);
        } else if (data instanceof EvaluationCompleteResponse) {
            EvaluationCompleteResponse response = (EvaluationCompleteResponse) data;
            // Codes 300, 301 and 302 only show a notice, 200 moves on to a new page, and any other
            // code does neither.
            switch (response.code) {
                case 300:
                    showNoticeDialog("阅读能力测评已结束！");
                    break;
                case 301:
                    showNoticeDialog("今天不可再参与阅读能力测评，明天再来吧！");
                    break;
                case 302:
                    // 谨防重复答题
                    showNoticeDialog("已完成阅读能力测评，不可重复参与！");
                    break;
                case 200:
                    if (response.data.complete) {
                        // 问卷已完成，进入测评须知页
                        openNoticePage(response.evaluationId, response.data.evaluationId);
                    } else {
                        // 问卷未完成，进入问卷页
                        openQuestionnairePage(response.evaluationId, response.data.evaluationId);
                    }
                    break;
            }
            // Runs for every code and clears the loading state shown when the item was tapped.
            getViewDelegate().getStateView().showContent();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        getViewDelegate().getStateView().showState(throwable);
    }

    @Subscribe
    public void onMessageEvent(EventHolder event) {
        // Only code 300 causes a reload; other event codes are ignored.
        if (event.code == 300) {
            getPresenter().loadEvaluateEnable();
        }
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

    private void showNoticeDialog(String notice) {
        if (noticeDialog == null) {
            noticeDialog = new CommonNoticeDialog();
            noticeDialog.setListener(index -> {
                dismissNotice(index);
            });
        }
        // A notice already on screen is left as it is, so repeated responses neither stack dialogs
        // nor replace its message.
        if (!noticeDialog.isDialogShowing()) {
            CommonDialog.DialogParams params = new CommonDialog.DialogParams();
            params.buttonType = 0;
            params.message = notice;
            params.title = "温馨提示";
            params.sureText = "我知道了";
            noticeDialog.setParams(params);
            noticeDialog.showDialog(this.getSupportFragmentManager());
        }
    }

    private void dismissNotice(int index) {
        // The button index is ignored; any button closes the dialog.
        noticeDialog.dismiss();
    }

    private void openNoticePage(String evalId, String questionnaireId) {
        transData.evalId = evalId;
        // Reads currentEval, so it must already hold an evaluation user when a 200 response
        // arrives.
        transData.evalUserId = currentEval.evalUserId;
        transData.questionnaireId = questionnaireId;
        // userType 1 makes the notice page show its reward content.
        transData.userType = 1;
        EvaluateNoticeActivity.start(getActivity(), transData);
    }

    private void openQuestionnairePage(String evalId, String questionnaireId) {
        transData.evalId = evalId;
        transData.evalUserId = currentEval.evalUserId;
        transData.questionnaireId = questionnaireId;
        transData.userType = 1;
        EvaluateQuestionnaireActivity.start(getActivity(), transData);
    }
}
