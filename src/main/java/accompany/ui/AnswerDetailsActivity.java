/*
 * Shows the answer results of a question set: the accuracy text, right and wrong counts, and one
 * swipeable page per question, with previous and next buttons styled by position. initView must
 * run first, since every view field is assigned there. bindData fills the summary, builds the
 * pages through initPager, jumps to page 0 and reveals the content. currentIndex and questionCount
 * are shared by the buttons, showPage and the pager listener, so a tap and a swipe leave the same
 * index and arrow styling.
 */
package accompany.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.base.widget.stateview.StateView;
import com.module.base.presenter.adapter.FragmentVPAdapter;
import com.module.withread.R;
import com.module.withread.presenter.fragment.AnswerDetailsFragment;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.api.response.QuestionStatisticsResponse;
import app.data.bean.QuestionResultDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AnswerDetailsActivity extends BaseActivity2 {
    private StateView stateView;
    private TextView titleView;
    private TextView accuracyView;
    private TextView correctNumberView;
    private TextView errorNumberView;
    private ViewPager viewPager;
    private TextView lastButton;
    private TextView nextButton;

    /**
     * Zero-based index of the page on screen, kept inside [0, questionCount) by showPrevious,
     * showNext and the page listener.
     */
    private int currentIndex;
    /**
     * Stays 0 until initPager runs, so navigation and arrow styling do nothing before data is
     * bound.
     */
    private int questionCount;

    public StateView getStateView() {
        return stateView;
    }

    /**
     * At index 0 nothing changes, so the pager and the arrows are left as they are.
     */
    public void showPrevious() {
        if (currentIndex > 0) {
            currentIndex--;
            showPage(currentIndex);
        }
    }

    /**
     * Moves only if a later page exists; with 5 questions, index 4 stays at 4.
     */
    public void showNext() {
        if (currentIndex + 1 < questionCount) {
            currentIndex++;
            showPage(currentIndex);
        }
    }

    /**
     * initPager must come before resetToFirst, because showPage and refreshArrows check against
     * the questionCount that initPager sets.
     */
    public void bindData(QuestionStatisticsResponse response) {
        accuracyView.setText(response.data.scale);
        correctNumberView.setText(String.format(Locale.getDefault(), "%d道题", response.data.rightNum));
        errorNumberView.setText(String.format(Locale.getDefault(), "%d道题", response.data.wrongNum));
        initPager(response);
        resetToFirst();
        stateView.showContent();
    }

    // 设置标题文本，为空则隐藏
    public void setTitleText(String text) {
        if (TextUtils.isEmpty(text)) {
            // 如果传递的字符串为空，则直接隐藏标题
            titleView.setVisibility(View.GONE);
        } else {
            // 显示标题
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(text);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_accompany_answer_details;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setLightMode(activity, true);

        titleView = (TextView) findView(R.id.tv_title);
        stateView = (StateView) findView(R.id.state_view);
        accuracyView = (TextView) findView(R.id.tv_accuracy);
        correctNumberView = (TextView) findView(R.id.tv_correct_number);
        errorNumberView = (TextView) findView(R.id.tv_error_number);
        viewPager = (ViewPager) findView(R.id.view_pager);
        lastButton = (TextView) findView(R.id.tv_last);
        nextButton = (TextView) findView(R.id.tv_next);

        setTitleText("答题详情");
    }

    /**
     * An out-of-range position skips the move but still restyles the arrows from currentIndex;
     * false jumps straight to the page without animation.
     */
    public void showPage(int position) {
        if (position >= 0 && position < questionCount) {
            viewPager.setCurrentItem(position, false);
        }
        refreshArrows();
    }

    public void resetToFirst() {
        currentIndex = 0;
        showPage(currentIndex);
    }

    /**
     * Pages follow questionList order, so page i shows question i.
     */
    private void initPager(QuestionStatisticsResponse response) {
        final List<Fragment> fragments = new ArrayList<>();
        for (QuestionResultDetail detail : response.data.questionList) {
            fragments.add(AnswerDetailsFragment.newInstance(detail));
        }
        FragmentVPAdapter adapter = new FragmentVPAdapter(activity.getSupportFragmentManager(), fragments);

        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the selected page into [0, questionCount); with 3 questions, position 2
                // gives index 2.
                currentIndex = position % questionCount;
                refreshArrows();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        // Read by the listener at selection time, so it holds the list size once pages change.
        questionCount = response.data.questionList.size();
    }

    /**
     * Each flag greys and unbolds one button; with a single question both are true and both
     * buttons look disabled.
     */
    private void setArrowStyles(boolean isFirst, boolean lastPage) {
        if (isFirst) {
            lastButton.setTextColor(Color.parseColor("#CCCCCC"));
            lastButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            lastButton.setTextColor(ContextCompat.getColor(activity, R.color.colorTxtDarkGray));
            lastButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (lastPage) {
            nextButton.setTextColor(Color.parseColor("#CCCCCC"));
            nextButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            nextButton.setTextColor(ContextCompat.getColor(activity, R.color.colorTxtDarkGray));
            nextButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * With no questions, the guard leaves the button styles unchanged; with 4 questions, index 3
     * gives isFirst false and lastPage true.
     */
    private void refreshArrows() {
        if (currentIndex >= 0 && currentIndex < questionCount) {
            setArrowStyles(0 == currentIndex, (questionCount - 1) == currentIndex);
        }
    }
}
