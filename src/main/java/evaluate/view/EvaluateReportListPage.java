/*
 * Screen listing evaluation tasks whose rows open the details screen for the tapped task. initView
 * builds the list with a 16dp gap above the first row and turns off both pull-to-refresh and
 * load-more, so rows arrive only through showReportList. A caller passes each response to
 * showReportList, which swaps in the new rows and shows content, or shows the empty state when
 * there is nothing to list.
 */
package evaluate.view;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.widget.stateview.StateView;
import com.module.evaluate.R;
import com.module.evaluate.presenter.activity.EvalInfoActivity;
import com.module.evaluate.presenter.adapter.EvaluateReportListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.base.core.frame.adapter.listener.OnItemClickListener;
import base.ui.view.BaseActivity2;
import app.util.CollectionUtils;
import app.base.core.util.DensityUtil;
import app.base.core.util.StatusBarHelper;
import app.api.response.ItemsResponse;
import app.data.bean.EvaluationTask;

public class EvaluateReportListPage extends BaseActivity2 {

    private StateView stateView;
    private SmartRefreshLayout refreshLayout;
    private EvaluateReportListAdapter reportAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_evaluate_report_list;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(
                activity, Color.WHITE);
        StatusBarHelper.getInstance().setLightStatusBar(
                activity, true);
        TextView tvTitle = findView(R.id.tv_title);
        stateView = findView(R.id.state_view);
        RecyclerView etsRecyclerView = findView(R.id.eval_list);
        refreshLayout = findView(R.id.refresh_layout);
        reportAdapter = new EvaluateReportListAdapter(activity);
        etsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        etsRecyclerView.setAdapter(reportAdapter);
        tvTitle.setText("阅读能力测评");
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // Each tapped row starts EvalInfoActivity with that task's evaluation id, class id, status
        // and its taken and total people counts, read from the adapter item at the tapped
        // position.
        reportAdapter.setOnItemClickListener(
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseViewHolder holder, int position) {
                        EvaluationTask task =
                                reportAdapter.getItem(position);
                        EvalInfoActivity.start(activity,
                                task.getEvaluationId(),
                                task.getClassId(), task.getStatus(),
                                task.getExamPeopleNum(),
                                task.getAllPeopleNum());
                    }
                });
        // Adds top padding only to the row at adapter position 0; other rows, and views with no
        // adapter position yet (reported as -1), get no offset. dp2px turns the 16dp into pixels
        // for the current screen density.
        etsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.top = DensityUtil.dp2px(16.0F);
                }
            }
        });
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }

    /**
     * A null response and a response whose data is null or empty both end in the empty state.
     * Otherwise the adapter is cleared before setData, so the list is replaced rather than
     * appended to, and any refresh or load-more indicator is stopped before the content is shown.
     */
    public void showReportList(ItemsResponse etsResponse) {
        if (etsResponse != null
                && !CollectionUtils.isNullOrEmpty(etsResponse.data)) {
            reportAdapter.clearData();
            reportAdapter.setData(etsResponse.data);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            stateView.showContent();
        } else {
            stateView.showEmpty("无数据");
        }
    }

}
