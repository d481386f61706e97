/*
 * Shows how many members have finished out of the total, above a three-column grid of member
 * completion entries. initView has to run first, because it looks up all five views and creates
 * the adapter that setCounts, setAnswers and the getters rely on. Callers supply data through
 * setCounts and setAnswers. They drive loading and empty states through the exposed StateView and
 * SmartRefreshLayout.
 */
package app.withread.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.withread.R;
import com.module.withread.presenter.adapter.AnswerDetailsAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;
import reading.task.model.MemberCompletion;

import java.util.List;
import java.util.Locale;

/**
 * 描    述：老师作答详情Fragment
 */
public class AnswerDetailsTeaFragment extends BaseActivity2 {
    private StateView stateView;
    private TextView completeNumberView;
    private TextView sumNumberView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private AnswerDetailsAdapter adapter;

    /**
     * Splits the ratio across two labels. With sum 30 and finishQty 12 they read "12人" and
     * "/30人）", and the second label carries the closing full-width bracket.
     */
    public void setCounts(int sum, int finishQty) {
        completeNumberView.setText(String.format(Locale.getDefault(), "%d人", finishQty));
        sumNumberView.setText(String.format(Locale.getDefault(), "/%d人）", sum));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_answer_details_tea;
    }

    @Override
    public void initView() {
        stateView = (StateView) findView(R.id.state_view);
        completeNumberView = (TextView) findView(R.id.tv_complete_number);
        sumNumberView = (TextView) findView(R.id.tv_sum_number);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);

        // The 3 passed here is the same value given to GridLayoutManager as its span count just
        // below.
        adapter = new AnswerDetailsAdapter(context, 3);

        // Returning false stops the grid from handling vertical scrolling itself.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        recyclerView.setAdapter(adapter);

        // Load-more is switched off here, so pull-to-refresh is the only gesture left on this
        // layout.
        refreshLayout.setEnableLoadMore(false);
    }


    public AnswerDetailsAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }


    /**
     * Clearing first makes each call replace the whole list instead of appending to it.
     */
    public void setAnswers(List<MemberCompletion> memberCompletions) {
        adapter.clear();
        adapter.addAll(memberCompletions);
    }
}
