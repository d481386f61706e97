/*
 * Shows one user's answer results: an accuracy value, counts of right and wrong answers, and a
 * per-question list. initViews wires up the views and adapter. Outside code then calls
 * showUserAnswer with the statistics response and setTitle for the heading.
 */
package app.withread.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.withread.R;
import com.module.withread.presenter.adapter.AccompanyUserAnswerAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.api.response.QuestionStatisticsResponse;

import java.util.Locale;

/**
 * 伴读 用户答题详情页面
 */
public class AccompanyUserAnswerFragment extends BaseActivity2 {

    private SmartRefreshLayout refreshLayout;
    private TextView titleText;
    private StateView stateView;
    private AccompanyUserAnswerAdapter answerAdapter;

    //答题详情
    private TextView accuracyText;
    private TextView correctNumText;
    private TextView wrongNumText;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_accompany_user_answer_info;
    }

    @Override
    public void initViews() {
        // A theme-coloured status bar with light mode off, unlike the translucent headers of the
        // sibling screens.
        StatusBarHelper.getInstance().setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.themeColor));
        StatusBarHelper.getInstance().setLightMode(activity, false);
        titleText = findView(R.id.tv_title);
        stateView = findView(R.id.state_view);
        refreshLayout = findView(R.id.refresh_layout);
        accuracyText = findView(R.id.tv_accuracy);
        correctNumText = findView(R.id.tv_correct_number);
        wrongNumText = findView(R.id.tv_error_number);
        RecyclerView recyclerView = findView(R.id.recycler_view);

        // Both pull-to-refresh and load-more are disabled, because the whole result arrives in one
        // showUserAnswer call.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        // 列表
        answerAdapter = new AccompanyUserAnswerAdapter(activity);
        // The list never scrolls on its own; any scrolling is left to the enclosing layout, so
        // every row is laid out.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(answerAdapter);
    }

    public AccompanyUserAnswerAdapter getAnswerAdapter() {
        return answerAdapter;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }

    /**
     * Replaces the list rather than appending, because clear runs before addAll. statics and
     * statics.data must be non-null. scale is shown as-is, and each count is formatted with the
     * suffix, so rightNum 7 shows as "7道题".
     */
    public void showUserAnswer(QuestionStatisticsResponse statics) {
        answerAdapter.clear();
        answerAdapter.addAll(statics.data.questionList);
        accuracyText.setText(statics.data.scale);
        correctNumText.setText(String.format(Locale.getDefault(), "%d道题", statics.data.rightNum));
        wrongNumText.setText(String.format(Locale.getDefault(), "%d道题", statics.data.wrongNum));

    }

    /**
     * A null or empty title hides the title view entirely instead of showing blank text.
     */
    public void setTitle(String title){
        if(TextUtils.isEmpty(title)){
            titleText.setVisibility(View.GONE);
        }else{
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
    }
}
