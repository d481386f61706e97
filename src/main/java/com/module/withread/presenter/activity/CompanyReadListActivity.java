/*
 * Lists the teacher's companion reading plans in pages of five, with pull-to-refresh, load-more
 * and a full-screen loading or empty state. pageNum and canLoadMore hold the paging position
 * between refreshList, loadNextPage, onDataReceived and onError. Row buttons open the editor in
 * mode 0, delete after a confirm dialog, toggle pause, or open data and report screens; tapping a
 * row opens a preview. Model replies are handled by type in onDataReceived, and the event code
 * 10015 that the editor posts on success triggers a full reload.
 */
package com.module.withread.presenter.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.base.presenter.activity.imageloader.ImageLoaderActivity;
import com.module.withread.R;

import app.analytics.EventRecorder;
import app.analytics.MobLogBean;
import app.api.response.EvaluationDetailResponse;
import app.api.response.PagedEvaluationResponse;
import app.api.response.ReadingTimeResponse;
import app.classes.GradePresenter;
import app.data.behavior.FunctionBehavior;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import app.cache.DebugLog;
import app.model.request.StopInfo;
import app.withread.activity.AccompanyReadPlanFragment;
import app.base.common.net.response.ResultEvent;
import app.base.core.frame.adapter.listener.OnItemClickListener;
import core.base.frame.ui.adapter.listener.OnItemChildClickListener;
import app.frame.core.dialog.DialogHelper;
import app.base.util.state.DefaultEmptyState;
import app.base.core.util.state.retry.RetryListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import reading.task.model.ArticleItem;
import reading.task.model.ReadTaskSummary;

import java.util.List;

@Route(path = "/module_with_read/activity/CompanyReadListActivity")
public class CompanyReadListActivity extends ActivityPresenter<GradePresenter, AccompanyReadPlanFragment> {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CompanyReadListActivity.class));
    }

    @Override
    public Class<GradePresenter> getModelClass() {
        return GradePresenter.class;
    }

    @Override
    public Class<AccompanyReadPlanFragment> getViewClass() {
        return AccompanyReadPlanFragment.class;
    }

    /**
     * 数据初始化
     */
    @Override
    public void initData(final Bundle savedInstanceState) {
        // Registered for the whole life of the screen so that it can refresh on event 10015;
        // unregistered in onDestroy.
        EventBusHelper.getInstance().register(this);
        bindClickIds(new int[]{R.id.iv_common_title_back, R.id.ll_to_submit_btn, R.id.ll_to_plan_description});
        // Retry shows the loading state again and restarts from page 1.
        getViewDelegate().getStateView().setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                getViewDelegate().getStateView().showLoading();
                refreshList();
            }
        });
        getViewDelegate().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshList();
            }
        });
        getViewDelegate().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {   //加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
        getViewDelegate().getPlanAdapter().setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseViewHolder baseViewHolder, int position, View childView) {
                final ReadTaskSummary item = getViewDelegate().getPlanAdapter().getItem(position);
                if (childView.getId() == R.id.tv_edit_1 || childView.getId() == R.id.tv_edit_2) {
                    DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3406"));
                    EventRecorder.getInstance().recordNativeEvent(new MobLogBean("7009"));
                    // Mode 0 makes the editor load the plan by id and update it instead of
                    // creating a new one.
                    CompanyReadEditActivity.startWithPlanItem(CompanyReadListActivity.this, item, 0);
                } else if (childView.getId() == R.id.tv_delete_1 || childView.getId() == R.id.tv_delete_2) {
                    DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3407"));
                    EventRecorder.getInstance().recordNativeEvent(new MobLogBean("7010"));
                    showDeleteDialog(item, position);
                } else if (childView.getId() == R.id.tv_control_2) {
                    // Analytics are logged only when resuming a paused plan (stopStatus 1);
                    // pausing is not logged.
                    if (1 == item.stopStatus) {
                        DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3408"));
                        EventRecorder.getInstance().recordNativeEvent(new MobLogBean("7011"));
                    }
                    // Shows loading until the reply carrying this position arrives and updates the
                    // row.
                    getViewDelegate().getStateView().showLoading();
                    StopInfo stopInfo = new StopInfo();
                    stopInfo.id = item.id;
                    // Flips the status: 1 becomes 0, and any other value becomes 1.
                    stopInfo.stopStatus = 1 == item.stopStatus ? 0 : 1;//切换计划的暂停状态
                    getModel().loginSuccessHandle(stopInfo, position);
                } else if (childView.getId() == R.id.tv_data_2 || childView.getId() == R.id.tv_data_3) {
                    DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3409"));
                    EventRecorder.getInstance().recordNativeEvent(new MobLogBean("7012"));
                    CompanyReadCheckPointListActivity.start(CompanyReadListActivity.this, item);
                } else if (childView.getId() == R.id.tv_report_3) {
                    EventRecorder.getInstance().recordNativeEvent(new MobLogBean("7019"));
                    DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3423"));
                    BookReportActivity.start(CompanyReadListActivity.this, item.bookName, item.id, item.className);
                }
            }
        });
        getViewDelegate().getPlanAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder baseViewHolder, int position) {
                EventRecorder.getInstance().recordEventId("7017");
                DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3421"));
                ReadTaskSummary item = getViewDelegate().getPlanAdapter().getItem(position);
                CompanyReadPreviewActivity.startFromEdit(getHostActivity(), item);
            }
        });
        // Requested once at start; the EvaluationDetailResponse branch in onDataReceived fills
        // planInfo for the description button.
        getModel().getSetting();

        getViewDelegate().getStateView().showLoading();
        refreshList();
    }

    /**
     * Page to request next; starts at 1 and is reset by every refresh.
     */
    private int pageNum = 1;
    private final int pageSize = 5;
    /**
     * Starts false, so load-more before the first page arrives only marks "no more data".
     */
    private boolean canLoadMore = false;

    private void refreshList() {
        pageNum = 1;
        // Clears any earlier "no more data" mark so that load-more works again after a refresh.
        getViewDelegate().getRefreshLayout().resetNoMoreData();
        getModel().getUsers(pageNum, pageSize);
    }

    private void loadNextPage() {
        // Moves forward one page only when the last response said more pages exist.
        if (canLoadMore) {
            pageNum++;
            getModel().getUsers(pageNum, pageSize);
        } else {
            getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 删除前的选择提示操作
     */
    private void showDeleteDialog(final ReadTaskSummary item, final int position) {
        // The first item is confirm, so it arrives as which 0 in onDeleteConfirmed.
        new DialogHelper.Builder(this)
                .setMessage("确定要删除该伴读计划吗？")
                .setItems(new String[]{"确定", "取消"})
                .setOnItemClickListener((dialog, which) -> onDeleteConfirmed(item, position, dialog, which))
                .show();
    }

    /**
     * Holds the description info, including its url; stays null until its reply arrives.
     */
    private ArticleItem planInfo;
    /**
     * 删除确认事件分发
     */
    private void onDeleteConfirmed (ReadTaskSummary item, int position, DialogInterface dialog, int which) {
        // Any choice other than 0, including cancel, does nothing.
        if (0 == which) {
            getViewDelegate().getStateView().showLoading();
            getModel().removeNotice(item.id, position);
        }
    }

    @Override
    public <T> void onDataReceived(T data) {
        if (data instanceof PagedEvaluationResponse) {
            PagedEvaluationResponse response = (PagedEvaluationResponse) data;
            List<ReadTaskSummary> readPlans = response.data.list;
            if (readPlans != null) {
                // An empty list ends both refresh and load-more spinners and shows the empty state
                // over the list.
                if (readPlans.size() == 0) {
                    getViewDelegate().getRefreshLayout().finishRefresh();
                    getViewDelegate().getRefreshLayout().finishLoadMore();
                    getViewDelegate().getStateView().hide();
                    getViewDelegate().getListStateView().showState(new DefaultEmptyState());
                } else {
                    Log.e("test", "" + response.data.paging.toString());
                    getViewDelegate().getRefreshLayout().finishRefresh();
                    // A first page clears the adapter before adding, so a refresh replaces rows
                    // instead of appending duplicates.
                    if (response.data.paging.isFirstPage) {
                        getViewDelegate().getPlanAdapter().clearData();
                    }
                    getViewDelegate().getPlanAdapter().addData(response.data.list);
                    // The server's last-page flag decides whether the next pull loads more or
                    // shows "no more data".
                    canLoadMore = !response.data.paging.isLastPage;
                    Log.e("test", "canLoadMore-" + canLoadMore);
                    if (canLoadMore) {
                        getViewDelegate().getRefreshLayout().finishLoadMore();
                    } else {
                        getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
                    }
                    getViewDelegate().getListStateView().hide();
                    getViewDelegate().getStateView().hide();
                }
            }
        } else if (data instanceof ReadingTimeResponse) {
            ReadingTimeResponse response = (ReadingTimeResponse) data;
            // Updates only the row at the position sent back in the reply, instead of reloading
            // the list.
            getViewDelegate().getPlanAdapter().updatePlanStatus(response.position,
                    response.data.endTime,
                    response.data.remainDays);
            getViewDelegate().getStateView().hide();
        } else if (data instanceof ResultEvent) {
            // A successful delete reloads from page 1 instead of removing the row locally.
            if ("DELETE_SUCCESS".equals(((ResultEvent) data).type)) {
                refreshList();
            }
        } else if (data instanceof EvaluationDetailResponse) {
            EvaluationDetailResponse response = (EvaluationDetailResponse) data;
            planInfo = response.data;
            getViewDelegate().bindTopInfo(planInfo);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Rolls back a failed load-more: if loading page 3 fails, pageNum returns to 2, so the
        // next pull asks for page 3 again.
        if (getViewDelegate().getRefreshLayout().isLoading() && pageNum > 1) {
            pageNum--;
        }
        // Passing false ends both spinners as failed, and both state views are hidden so that the
        // existing rows stay visible.
        getViewDelegate().getRefreshLayout().finishRefresh(false);
        getViewDelegate().getRefreshLayout().finishLoadMore(false);
        getViewDelegate().getListStateView().hide();
        getViewDelegate().getStateView().hide();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_common_title_back) {
            finish();
        } else if (id == R.id.ll_to_submit_btn) {
            DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3410"));
            EventRecorder.getInstance().recordNativeEvent(new MobLogBean("7013"));
            // Opens the book list in mode 0, unlike the editor's change-book button, which uses 1.
            CompanyReadBookListActivity.start(this, 0);
        } else if (id == R.id.ll_to_plan_description) {
            DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3405"));
            EventRecorder.getInstance().recordNativeEvent(new MobLogBean("7008"));
            // Ignored until the description info has loaded.
            if (planInfo != null) {
                ImageLoaderActivity.start(this, "伴读计划介绍", planInfo.url);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(EventHolder eventHolder) {
        switch (eventHolder.code) {
            case 10015:
                // The editor posts this on success, so the list reloads from page 1.
                refreshList();
                break;
            default:
                break;
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
