/*
 * Shows the analysis of one answered question. initView binds the text views, the StateView and a
 * vertical list backed by AnswerDetailsOptionAdapter. showDetails then fills them from a
 * QuestionResultDetail and switches the state view to the content, or to its empty state when
 * there is no detail. showDetails needs initView to have run first, because the views and the
 * adapter are only assigned there.
 */
package app.module.withread.view.question;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.widget.TextView;

import com.app.base.widget.stateview.StateView;
import com.module.withread.R;
import com.module.withread.presenter.adapter.AnswerDetailsOptionAdapter;

import app.data.bean.QuestionResultDetail;
import base.ui.view.BaseActivity2;

/**
 * 描    述：关卡答题解析Fragment
 */
public class AnswerDetailsView extends BaseActivity2 {
    private StateView stateView;
    private TextView questionView;
    private TextView userAnswerView;
    private TextView correctAnswerView;
    private TextView dimensionView;
    private RecyclerView recyclerView;
    private AnswerDetailsOptionAdapter adapter;

    @Override
    public int getLayoutId() {
        // The layout must contain every id looked up in initView.
        return R.layout.fragment_accompany_answer_details;
    }

    @Override
    public void initView() {
        stateView = (StateView) findView(R.id.state_view);
        questionView = (TextView) findView(R.id.tv_question);
        userAnswerView = (TextView) findView(R.id.tv_user_answer);
        correctAnswerView = (TextView) findView(R.id.tv_correct_answer);
        dimensionView = (TextView) findView(R.id.tv_research_dimension);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        // The adapter is created once here and reused by each showDetails call.
        adapter = new AnswerDetailsOptionAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The question with its options marked right, wrong or not chosen, the user's answer ("未作答"
     * when empty), the right answer and the ability the question tests.
     */
    public void showDetails(QuestionResultDetail detail) {
        if (detail == null) {
            // Only the empty state is shown. The texts and options from an earlier call stay in
            // the views.
            stateView.showEmpty();
            return;
        }
        // For example, orderNo 3 and content "Who is the narrator?" produce "3.Who is the
        // narrator?".
        questionView.setText(detail.orderNo + "." + detail.content);
        String userAnswer = detail.userAnswer == null || detail.userAnswer.isEmpty() ? "未作答" : detail.userAnswer;
        userAnswerView.setText("你的答案：" + userAnswer);
        correctAnswerView.setText("正确答案：" + detail.correctAnswer);
        dimensionView.setText(detail.researchDimension);
        // The options are cleared before adding, so a repeated call lists this detail's options
        // instead of appending them.
        adapter.clear();
        adapter.addAll(detail.optionList);
        // The content is shown only after every view has been filled.
        stateView.showContent();
    }

    /**
     * Returns null until initView has run.
     */
    public StateView getStateView() {
        return stateView;
    }
}
