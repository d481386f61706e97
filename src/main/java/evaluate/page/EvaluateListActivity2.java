/*
 * Shows an assessment page with two stacked lists, current assessments (EvaluationSummary) and
 * history (EvaluationBean), inside a StateView that starts out loading. initView must run first
 * because it creates both adapters and finds the state view. Callers then feed data through
 * showQuestionList and showHistoryList. Each of these checks the other adapter too, so the page
 * only shows an empty state when both lists have nothing.
 */
package evaluate.page;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.evaluate.R;
import com.module.evaluate.presenter.adapter.EvaluateHistoryListAdapter;
import com.module.evaluate.presenter.adapter.EvaluateListAdapter;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.util.CollectionUtils;
import app.base.util.state.DefaultEmptyState;
import app.data.bean.EvaluationBean;
import app.data.bean.EvaluationSummary;

import java.util.List;

public class EvaluateListActivity2 extends BaseActivity2 {

    private EvaluateListAdapter listAdapter;
    private EvaluateHistoryListAdapter historyAdapter;
    private StateView stateView;

    public EvaluateListActivity2() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate_list;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setStatusBarLightMode(activity, true);
        stateView = (StateView) findView(R.id.state_view);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_view);
        RecyclerView recyclerViewHistory = (RecyclerView) findView(R.id.recycler_view_history);
        TextView title = (TextView) findView(R.id.tv_title);
        title.setText("阅读能力测评");
        activity.findViewById(R.id.iv_title_back).setOnClickListener(v -> onBackClick(v));
        // Vertical scrolling is turned off for this list and for the history list below, so
        // neither list scrolls on its own.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter is assigned inside the call so the show methods and getters can reach it.
        recyclerView.setAdapter( listAdapter = new EvaluateListAdapter(activity) );
        recyclerViewHistory.setLayoutManager(new LinearLayoutManager(activity) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerViewHistory.setAdapter( historyAdapter = new EvaluateHistoryListAdapter(activity) );
        // Loading stays visible until one of the show methods switches the state.
        stateView.showLoading();
    }

    /**
     * A non-empty list replaces the adapter's items. A null or empty list leaves the current items
     * in place and shows the default empty state only if the history adapter is also empty. For
     * example, no summaries but three history items keeps content visible.
     */
    public void showQuestionList(List<EvaluationSummary> evaluationSummaryList) {
        if (evaluationSummaryList != null && evaluationSummaryList.size() > 0) {
            listAdapter.clear();
            listAdapter.addAll(evaluationSummaryList);
            stateView.showContent();
        } else {
            if (CollectionUtils.isNullOrEmpty(historyAdapter.getData())) {
                stateView.showState(new DefaultEmptyState());
            } else {
                stateView.showContent();
            }

        }
    }

    /**
     * Mirrors showQuestionList with the two adapters swapped, except that the empty state here
     * carries the text 暂无信息.
     */
    public void showHistoryList(List<EvaluationBean> history) {
        if (history != null && history.size() > 0) {
            historyAdapter.clear();
            historyAdapter.addAll(history);
            stateView.showContent();
        } else {
            if (CollectionUtils.isNullOrEmpty(listAdapter.getData())) {
                stateView.showState(new DefaultEmptyState("暂无信息"));
            } else {
                stateView.showContent();
            }

        }
    }

    private void onBackClick(View v) {
        activity.finish();
    }

    /**
     * These getters hand the adapters and state view to the code that drives this page.
     */
    public EvaluateHistoryListAdapter getHistoryAdapter() {
        return historyAdapter;
    }

    public EvaluateListAdapter getListAdapter() {
        return listAdapter;
    }

    public StateView getStateView() {
        return stateView;
    }
}
