/*
 * Shows how one user answered a checkpoint of a class reading task. start passes the answer id,
 * user name and a ClassReadTask through the intent. initData reads them, sets the title, and
 * routes both the state view's retry and pull-to-refresh to loadAnswerInfo, which asks the
 * presenter for statistics by task id, checkpoint id and answer id. onDataLoaded picks error,
 * empty or content state from the response, and onError falls back to the content state.
 */
package com.module.withread.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.withread.R;

import app.api.response.QuestionStatisticsResponse;
import app.classes.GradePresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.base.util.state.DefaultEmptyState;
import app.base.core.util.state.retry.RetryListener;
import app.withread.activity.AccompanyUserAnswerFragment;
import reading.task.model.ClassReadTask;

/**
 * 用户答题情况
 */

public class CompanyUserAnswerInfoActivity extends ActivityPresenter<GradePresenter, AccompanyUserAnswerFragment> {

    /**
     * Read from the "ID" extra and sent as the third argument of every answer request.
     */
    public String answerInfoId;

    @Override
    public Class<GradePresenter> getPresenterClass() {
        return GradePresenter.class;
    }

    @Override
    public Class<AccompanyUserAnswerFragment> getViewDelegateClass() {
        return AccompanyUserAnswerFragment.class;
    }

    /**
     * Supplies the task and checkpoint ids for each request, so it must be read in initData before
     * loadAnswerInfo runs.
     */
    private ClassReadTask answerBean;

    @Override
    public void initData(Bundle savedInstanceState) {
        answerInfoId = getIntent().getStringExtra("ID");
        String userName = getIntent().getStringExtra("NAME");
        getViewDelegate().setTitle(userName);
        answerBean = (ClassReadTask) getIntent().getExtras().getSerializable("DATA");
        // Retry and pull-to-refresh both re-run the same request through retryLoad.
        getViewDelegate().getStateView().setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                retryLoad(CompanyUserAnswerInfoActivity.this);
            }
        });

        getViewDelegate().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                retryLoad(CompanyUserAnswerInfoActivity.this);
            }
        });

        setOnClickIds(new int[]{R.id.iv_title_back});
        loadAnswerInfo();
    }

    public static void retryLoad(CompanyUserAnswerInfoActivity activity) {
        activity.loadAnswerInfo();
    }

    private void loadAnswerInfo() {
        // The loading state is shown on pull-to-refresh as well, not only on the first load.
        getViewDelegate().getStateView().showLoading();
        getPresenter().editAnswer(answerBean.companyReadTaskId, answerBean.checkpointsId, answerInfoId);
    }

    public static void start(Context context, String answerInfoId, String userName, ClassReadTask accompanyAnswerBean) {
        Intent intent = new Intent(context, CompanyUserAnswerInfoActivity.class);
        intent.putExtra("ID", answerInfoId);
        intent.putExtra("NAME", userName);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", accompanyAnswerBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public <T> void onDataLoaded(T data) {
        if (data instanceof QuestionStatisticsResponse) {
            QuestionStatisticsResponse resp = (QuestionStatisticsResponse) data;
            // A missing body or question list shows an error with a message; the refresh and
            // load-more indicators are finished only in the other branch.
            if (null == resp.data || resp.data.questionList == null) {
                getViewDelegate().getStateView().showError(new DefaultEmptyState("数据存在问题"));
            } else {
                getViewDelegate().getRefreshLayout().finishRefresh();
                getViewDelegate().getRefreshLayout().finishLoadMore();
                // An empty but present list shows the default empty state with no message.
                if (resp.data.questionList.size() == 0) {
                    // 空
                    getViewDelegate().getStateView().showError(new DefaultEmptyState());
                } else {
                    getViewDelegate().showUserAnswer(resp);
                    getViewDelegate().getStateView().showContent();
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // After the base handling, the content state is shown again, so whatever list was already
        // displayed stays visible and the refresh indicator stops.
        super.onError(e);
        getViewDelegate().getStateView().showContent();
        getViewDelegate().getRefreshLayout().finishRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_title_back) {
            finish();
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }
}
