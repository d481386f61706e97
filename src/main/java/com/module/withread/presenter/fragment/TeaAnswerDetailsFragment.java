/*
 * Shows a teacher which class members have completed a checkpoint's answers, and lets the teacher
 * remind those who have not. loadSummary asks the presenter for the completion list, and
 * onDataLoaded fills the list and the total and completed counts and sets allCompleted. Tapping
 * the send-message view checks allCompleted and the submitting flag, records two analytics events
 * and posts a ClassCheckpoint built from the task; success returns as a ResultEvent. Tapping a
 * member whose completeStatus is 1 opens that member's answer details. submitting is cleared in
 * initView and whenever the fragment is shown again.
 */
package com.module.withread.presenter.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.common.net.response.ResultEvent;
import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.base.core.util.ToastUtils;
import app.base.util.state.DefaultEmptyState;
import app.base.core.util.state.retry.RetryListener;
import app.cache.DebugLog;
import app.analytics.EventRecorder;
import app.analytics.MobLogBean;
import app.data.behavior.FunctionBehavior;
import reading.task.model.ClassReadTask;
import reading.task.model.MemberCompletion;
import app.api.response.ClassCheckpoint;
import app.api.response.CompletionListResponse;
import app.classes.GradePresenter;
import app.withread.activity.AnswerDetailsTeaFragment;
import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.FragmentPresenter;
import com.module.withread.R;
import com.module.withread.presenter.activity.CompanyUserAnswerInfoActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class TeaAnswerDetailsFragment extends FragmentPresenter<GradePresenter, AnswerDetailsTeaFragment> {
    private ClassReadTask taskData;
    /**
     * True when totalNum equals completeNum in the last loaded summary. It is false before any
     * load, so a tap before the first response still sends.
     */
    private boolean allCompleted;
    /**
     * Blocks repeat sends while set. It is set when a reminder is posted and cleared only in
     * initView or when the fragment is shown again, not when the send succeeds or fails, so one
     * reminder goes out per showing.
     */
    private boolean submitting;

    public static TeaAnswerDetailsFragment newInstance(ClassReadTask data) {
        TeaAnswerDetailsFragment fragment = new TeaAnswerDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows the loading state itself, so retry and pull-to-refresh both cover the screen while
     * waiting.
     */
    private void loadSummary() {
        getViewDelegate().getStateView().showLoading();
        getPresenter().resetAnswer(taskData.companyReadTaskId, taskData.checkpointsId, taskData.classId);
    }

    @Override
    public <T> void onDataLoaded(T data) {
        if (data instanceof CompletionListResponse) {
            // The refresh spinner stops for every completion response, including empty ones.
            getViewDelegate().getRefreshLayout().finishRefresh();

            CompletionListResponse res = (CompletionListResponse) data;
            // A missing body or list and an empty list both show the empty state, and allCompleted
            // keeps its old value.
            if (res.data == null || res.data.list == null) {
                getViewDelegate().getStateView().showError(new DefaultEmptyState());
                return;
            }

            if (res.data.list.size() == 0) {
                getViewDelegate().getStateView().showError(new DefaultEmptyState());
                return;
            }

            getViewDelegate().setAnswers(res.data.list);
            getViewDelegate().setCounts(res.data.totalNum, res.data.completeNum);

            getViewDelegate().getStateView().showContent();

            // Example: totalNum 30 and completeNum 30 make it true, so the next reminder tap only
            // shows a toast; 30 and 28 leave it false.
            allCompleted = res.data.totalNum == res.data.completeNum;
        } else if (data instanceof ResultEvent) {
            // Only SEND_MESSAGE_SUCCESS is handled: it takes down the loading state shown by
            // onClick and confirms the reminder with a toast.
            switch (((ResultEvent) data).type) {
                case "SEND_MESSAGE_SUCCESS":
                    getViewDelegate().getStateView().showContent();
                    ToastUtils.getInstance().show("已提醒学生答题！");
                    break;
            }
        }
    }

    @Override
    public Class<GradePresenter> getPresenterClass() {
        return GradePresenter.class;
    }

    @Override
    public Class<AnswerDetailsTeaFragment> getModelClass() {
        return AnswerDetailsTeaFragment.class;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        if (taskData == null) {
            taskData = (ClassReadTask) getArguments().getSerializable("DATA");
        }

        // Registers the send-message view with the base class so that taps on it reach onClick.
        setOnClickListeners(new int[]{R.id.ll_send_message});

        getViewDelegate().getStateView().setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                loadSummary();
            }
        });

        getViewDelegate().getAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position) {
                super.onItemClick(holder, position);

                MemberCompletion completion = getViewDelegate().getAdapter().getItem(position);
                // Only members with completeStatus 1 open the answer page; taps on other members
                // do nothing.
                if (completion.completeStatus == 1) {
                    CompanyUserAnswerInfoActivity.start(getActivity(), completion.userId, completion.fullName, taskData);
                }
            }
        });
        getViewDelegate().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadSummary();
            }
        });

        getViewDelegate().getStateView().showLoading();

        submitting = false;

        if (taskData == null) {
            taskData = (ClassReadTask) getArguments().getSerializable("DATA");
        }

        loadSummary();
    }

    @Override
    public void onError(Throwable err) {
        // Errors from either request stop the refresh spinner and show the content instead of an
        // error view, so the last loaded list stays visible.
        super.onError(err);
        getViewDelegate().getRefreshLayout().finishRefresh();
        getViewDelegate().getStateView().showContent();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            submitting = false;

            // Each time the fragment is shown again, the list is kept from holding or taking
            // focus.
            getViewDelegate().getRecyclerView().setFocusable(false);
            getViewDelegate().getRecyclerView().setFocusableInTouchMode(false);
            getViewDelegate().getRecyclerView().clearFocus();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int ID = v.getId();
        if (ID == R.id.ll_send_message) {
            // The completion check comes before the submitting check, so a class that has all
            // completed gets the toast even after a send.
            if (allCompleted) {
                ToastUtils.getInstance().show("所有学生均完成答题，无需提示！");
                return;
            }

            if (submitting) return;

            // Both analytics events are recorded once per accepted tap, before the request is
            // posted.
            DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3411"));
            EventRecorder.getInstance().recordNativeEvent(new MobLogBean("7014"));
            submitting = true;
            getViewDelegate().getStateView().showLoading();

            // The reminder is built from the task's class, checkpoint ids and name. Success comes
            // back to onDataLoaded as a ResultEvent of type SEND_MESSAGE_SUCCESS.
            ClassCheckpoint checkpointInfo = new ClassCheckpoint();
            checkpointInfo.classId = taskData.classId;
            checkpointInfo.companyCheckpointsId = taskData.checkpointsId;
            checkpointInfo.companyReadTaskId = taskData.companyReadTaskId;
            checkpointInfo.companyCheckpointsName = taskData.name;
            getPresenter().postMessage(checkpointInfo);
        }
    }
}
