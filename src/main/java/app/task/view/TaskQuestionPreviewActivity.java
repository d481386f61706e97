/*
 * Lists question-bank questions vertically with a "共选择N道题" count above them. onSuccess fills both
 * the list and the count from a QuestionListResult. The adapter's removal callback updates the
 * count and turns on selection mode, which isInSelectionMode reports.
 */
package app.task.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.base.widget.TitleCommonView;
import com.module.task.R;
import com.module.task.presenter.adapter.TaskQuestionPreviewAdapter;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.navicon.NavIcons;
import app.task.QuestionPresenter;

public class TaskQuestionPreviewActivity extends BaseActivity2 {
    private TaskQuestionPreviewAdapter previewAdapter;
    private StateView stateView;
    private TextView countView;
    private TitleCommonView titleView;
    /**
     * Becomes true on the first removal reported by the adapter and is never set back to false
     * here.
     */
    private boolean selectionMode = false;

    public TaskQuestionPreviewActivity() {
    }

    /**
     * A count of 5 shows "共选择5道题".
     */
    private void showSelectedCount(int count) {
        this.countView.setText("共选择" + count + "道题");
    }

    public boolean isInSelectionMode() {
        return this.selectionMode;
    }

    public void showTitleBar(View.OnClickListener backClick) {
        new TitleCommonView.Builder(this.titleView).addTab("题库").setBackIcon(NavIcons.getIconResource("return")).setBackClickListener(backClick).build();
    }

    @Override
    public <T> void onSuccess(T response) {
        super.onSuccess(response);
        // Other response types are ignored, so the state view stays on loading.
        if(response instanceof QuestionPresenter.QuestionListResult) {
            QuestionPresenter.QuestionListResult result = (QuestionPresenter.QuestionListResult)response;
            this.showSelectedCount(result.count);
            this.previewAdapter.setData(result.questions);
            this.stateView.showContent();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_question_preview;
    }

    @Override
    public void initViews() {
        StatusBarHelper.getInstance().setStatusBarColor(this.activity, -1);
        StatusBarHelper.getInstance().setStatusBarLightMode(this.activity, true);
        this.stateView = (StateView)this.findView(R.id.state_view);
        this.countView = (TextView)this.findView(R.id.tv_select_number);
        RecyclerView recyclerView = (RecyclerView)this.findView(R.id.view_parent_recycler);
        this.titleView = (TitleCommonView)this.findView(R.id.rl_title);
        LinearLayoutManager stringLinearLayoutManager = new LinearLayoutManager(this.activity);
        stringLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(stringLinearLayoutManager);
        recyclerView.setAdapter(this.previewAdapter = new TaskQuestionPreviewAdapter(this.activity, new TaskQuestionPreviewAdapter.OnQuestionRemovedListener() {
            @Override
            public void onQuestionRemoved(int count) {
                if(!TaskQuestionPreviewActivity.this.selectionMode) {
                    TaskQuestionPreviewActivity.this.selectionMode = true;
                }

                TaskQuestionPreviewActivity.this.showSelectedCount(count);
            }
        }));
        // Loading shows until onSuccess receives a QuestionListResult or onError shows the error.
        this.stateView.showLoading();
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        this.stateView.showError(throwable);
    }

    public TaskQuestionPreviewAdapter getAdapter() {
        return this.previewAdapter;
    }

    public final StateView getStateView() {
        return this.stateView;
    }
}
