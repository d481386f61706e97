/*
 * Screen that lists questions in a vertical RecyclerView inside a SmartRefreshLayout. Paged
 * TypedPagedResponse data fills the adapter: a first page replaces the list and later pages append
 * to it. The adapter reports selection changes back through updateSelectedCount, which updates the
 * counter text and turns the preview button on or off. Outside code drives loading through the
 * getters for the refresh layout, the state view and the adapter.
 */
package app.task.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.base.widget.TitleCommonView;
import com.module.task.R;
import com.module.task.presenter.adapter.TaskQuestionSAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.api.response.TypedPagedResponse;
import app.base.core.util.ToastUtils;
import app.base.core.util.StatusBarHelper;
import base.ui.view.BaseActivity2;
import app.data.bean.QuestionInfo;
import app.navicon.NavIcons;

import java.util.List;

public class QuestionSelectPage extends BaseActivity2 {

    private StateView stateView;
    private TextView totalNumberText;
    private SmartRefreshLayout refreshLayout;
    private TextView selectedNumberText;
    private TextView previewText;
    private TitleCommonView titleView;
    private TaskQuestionSAdapter adapter;

    /**
     * Must run after initView, because titleView is only assigned there. The back icon is looked
     * up by the name "return".
     */
    public void initTitleBar(View.OnClickListener onClickListener) {
        new TitleCommonView.Builder(titleView)
                .addTab("题库")
                .setBackIcon(NavIcons.getIconResource("return"))
                .setBackClickListener(onClickListener)
                .build();
    }

    // The preview button is only usable once at least one question is selected
    public final void updateSelectedCount(int count) {
        // In Android, setOnClickListener sets clickable to true again. A click listener attached
        // to previewText after this call would therefore re-enable it even at count 0.
        if (count == 0) {
            previewText.setClickable(false);
            previewText.setBackgroundColor(ContextCompat.getColor(context, R.color.colorTxtGray));
        } else {
            previewText.setClickable(true);
            previewText.setBackgroundColor(ContextCompat.getColor(context, R.color.colorThemeTxt));
        }
        // The count is placed between two fixed text pieces. A count of 3, for example, puts "3"
        // in the middle of the label.
        selectedNumberText.setText("已选择" + count + "道题");
    }

    @Override
    public <T> void onDataLoaded(T data) {
        super.onDataLoaded(data);
        // Data of any other type gets only the handling done by super.
        if (data instanceof TypedPagedResponse) {
            TypedPagedResponse response = (TypedPagedResponse) data;
            // A first page clears the adapter, so a refresh replaces the list. Later pages only
            // append: with a page size of 20, loading page two leaves 40 items.
            if (response.data.paging.isFirstPage) {
                adapter.clear();
            }
            adapter.addAll(response.data.list);
            totalNumberText.setText("共" + response.data.paging.total + "题");
            refreshLayout.finishRefresh();
            // On the last page, the footer is put in its no-more-data state so further load-more
            // stops.
            if (response.data.paging.isLastPage) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
            stateView.showContent();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_question_select;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(context, Color.WHITE);
        StatusBarHelper.getInstance().setLightStatusBar(context, true);
        stateView = (StateView) findViewById(R.id.state_view);
        totalNumberText = (TextView) findViewById(R.id.tv_total_number);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.view_x_recycler);
        selectedNumberText = (TextView) findViewById(R.id.tv_selected_number);
        previewText = (TextView) findViewById(R.id.tv_preview);
        titleView = (TitleCommonView) findViewById(R.id.rl_title);
        // Runs before the adapter exists, so the preview button starts disabled and the label
        // starts at zero.
        updateSelectedCount(0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter calls updateSelectedCount with the new count each time the selection
        // changes.
        adapter = new TaskQuestionSAdapter(context, this::updateSelectedCount);
        recyclerView.setAdapter(adapter);
        // The loading state stays until onDataLoaded receives a TypedPagedResponse or onLoadError
        // runs.
        stateView.showLoading();
    }

    @Override
    public void onLoadError(Throwable error) {
        super.onLoadError(error);
        refreshLayout.finishRefresh();
        // After an error, load-more is also set to no more data, so the footer does not keep
        // triggering loads.
        refreshLayout.finishLoadMoreWithNoMoreData();
        stateView.showError(error);
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public List<QuestionInfo> getSelectedList() {
        return adapter.getSelectedQuestionList();
    }

    public final StateView getStateView() {
        return stateView;
    }

    public final TaskQuestionSAdapter getAdapter() {
        return adapter;
    }

    /**
     * Checks emptiness through getCheckedQuestionIds, not getSelectedList. It shows a toast and
     * returns false when nothing is checked.
     */
    public boolean checkSelection() {
        if (adapter.getCheckedQuestionIds().isEmpty()) {
            ToastUtils.getInstance().show("当前未选择题目");
            return false;
        }
        return true;
    }
}
