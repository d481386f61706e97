/*
 * Shows a questionnaire as a non-scrolling list of questions inside a StateView, with a right-hand
 * title action labelled 跳过. initView builds the adapter and the list. showQuestions fills the list
 * or shows the empty state, and getAnswers reads the answers the adapter has collected. Dragging
 * across the list hides the soft keyboard.
 */
package evaluate.page;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.evaluate.R;
import com.module.evaluate.presenter.adapter.EvaluateQuestionnaireAdapter;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.util.CollectionUtils;
import app.util.KeyboardUtils;
import app.data.bean.QuestionBean;
import app.data.bean.QuestionResult;

import java.util.ArrayList;
import java.util.List;

public class EvaluateQuestionnaireActivity extends BaseActivity2 {

    private EvaluateQuestionnaireAdapter adapter;
    private StateView stateView;

    public EvaluateQuestionnaireActivity() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate_questionnaire;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setStatusBarLightMode(activity, true);
        stateView = (StateView) findView(R.id.state_view);
        TextView title      = (TextView) findView(R.id.tv_title);
        TextView sub_title  = (TextView) findView(R.id.tv_title_right);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_view);
        title.setText("调查问卷");
        sub_title.setVisibility(View.VISIBLE);
        sub_title.setText("跳过");

        // Created before the layout manager and attached below; showQuestions and getAnswers both
        // use this one instance.
        adapter = new EvaluateQuestionnaireAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter( adapter );
        recyclerView.setHasFixedSize(true);
        // 隐藏软键盘
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Returning false means the list never takes over the touch stream, so taps and typing
            // still reach the question items. The listener only hides the keyboard on a move.
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if( e.getAction() ==  MotionEvent.ACTION_MOVE){//如果是滚动的话
                    KeyboardUtils.hideKeyboard(activity);
                }
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }
        });
    }

    /**
     * Copies the values of the adapter's answer map into a new list, so changes to the returned
     * list leave the map untouched. The order follows the map's iteration order. A null map gives
     * null, not an empty list.
     */
    public List<QuestionResult> getAnswers() {
        return adapter.getAnswers() == null ? null : new ArrayList<>(adapter.getAnswers().values());
    }

    public StateView getStateView() {
        return stateView;
    }

    /**
     * Null or empty input shows the empty state and keeps the adapter's current items. Otherwise
     * the items are replaced and content is shown.
     */
    public void showQuestions(List<QuestionBean> questionList) {
        if (CollectionUtils.isNullOrEmpty(questionList)) {
            stateView.showEmpty();
        } else {
            adapter.clear();
            adapter.addAll(questionList);
            stateView.showContent();
        }
    }
}
