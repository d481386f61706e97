/*
 * Shows one choice question in the view delegate: initView finds the state view, the question text
 * and the option list, and sets the option adapter on a vertical list. showQuestion then fills
 * these views, so initView must run first. The host reaches the adapter and the state view through
 * the two getters.
 */
package app.module.withread.view.question;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.widget.TextView;

import com.app.base.widget.stateview.StateView;
import com.module.withread.R;
import com.module.withread.presenter.adapter.AccompanyQuChoiceOptionAdapter;

import app.data.bean.ChoiceQuestionBean;
import base.ui.view.BaseActivity2;

/**
 * 描    述：关卡挑战选择题Fragment
 */
public class QuChoiceView extends BaseActivity2 {
    private StateView stateView;
    private TextView questionView;
    private RecyclerView recyclerView;
    private AccompanyQuChoiceOptionAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_accompany_qu_choice;
    }

    @Override
    public void initView() {
        stateView = (StateView) findView(R.id.state_view);
        questionView = (TextView) findView(R.id.tv_question);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        // context comes from the base view; the adapter must exist before showQuestion, which
        // fills it.
        adapter = new AccompanyQuChoiceOptionAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null question shows the empty state. A multiple-choice question lets several options be
     * checked.
     */
    public void showQuestion(ChoiceQuestionBean question) {
        if (question == null) {
            stateView.showEmpty();
            return;
        }
        // With orderNo 3 and content "X", a multiple-choice question reads "3.（多选）X" and a
        // single-choice one reads "3.X".
        questionView.setText(question.orderNo + "." + (question.isChoices() ? "（多选）" : "") + question.content);
        // Clearing first keeps the previous question's options out of the list.
        adapter.clear();
        // The mode is set before the rows are added, so each new row is bound in the right mode.
        adapter.setMultiChoice(question.isChoices());
        adapter.addAll(question.optionList);
        // The content is shown only once the text and the options are in place.
        stateView.showContent();
    }

    public AccompanyQuChoiceOptionAdapter getAdapter() {
        return adapter;
    }

    public StateView getStateView() {
        return stateView;
    }
}
