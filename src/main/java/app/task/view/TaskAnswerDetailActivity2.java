/*
 * Shows a student's answers to a set of reading questions, one swipeable page per question, with a
 * strip of numbered tabs above. showResult inflates one page per question, fills it with
 * bindAnswerItem and gives the pages to the ViewPager. Because initViews linked the tabs to the
 * pager, setting the adapter creates one tab per page, and only then are the tabs given custom
 * views. A blue or red tab marks a right or wrong answer. showEmpty swaps the content for a notice
 * when nothing has been submitted.
 */
package app.task.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.google.android.material.tabs.TabLayout;
import com.module.base.presenter.adapter.ViewVPAdapter;
import com.module.base.widget.TitleCommonView;
import com.module.task.R;
import com.module.task.presenter.adapter.TaskAnswerAdapter;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.data.bean.ReadingContent;
import app.data.bean.ReadingQuestion;
import app.api.response.ChoiceQuestionResponse;
import app.navicon.NavIcons;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务答题详情
 */
public class TaskAnswerDetailActivity2 extends BaseActivity2 {
    private LinearLayout emptyLayout;
    private TextView emptyNoticeView;
    private TabLayout tabLayout;
    private TitleCommonView titleView;
    private TextView tipTitleView;
    private TextView tipView;
    private ViewPager viewPager;
    private LinearLayout contentLayout;

    /**
     * Fills one question page. The options go into a list, the question text and digest are hidden
     * when empty, and the correct-versus-student notice appears only for wrong answers.
     */
    private void bindAnswerItem(View itemView, ReadingQuestion question) {
        final TextView titleView = (TextView)itemView.findViewById(R.id.tv_task_answer_title);
        TextView digestView = (TextView)itemView.findViewById(R.id.tv_task_answer_content);
        RecyclerView recyclerView = (RecyclerView)itemView.findViewById(R.id.recycler_view_task_answer_detail);
        TextView answerNotice = (TextView)itemView.findViewById(R.id.tv_answer_notice);
        // Vertical scrolling is turned off, so the options list never scrolls on its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        AdapterPresenter<ReadingContent> adapter = new TaskAnswerAdapter(this.activity);
        recyclerView.setAdapter(adapter);
        adapter.setData(question.getContents());
        if(TextUtils.isEmpty(question.getContent())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(question.getContent());
        }

        if(TextUtils.isEmpty(question.getBookdigestText())) {
            digestView.setVisibility(View.GONE);
        } else {
            digestView.setVisibility(View.VISIBLE);
            digestView.setText(question.getBookdigestText());
        }

        if(question.isCorrect()) {
            answerNotice.setVisibility(View.GONE);
        } else {
            answerNotice.setVisibility(View.VISIBLE);
            // For correct answer "B" and student answer "C", this reads "正确选项为B，学生选项为C".
            answerNotice.setText("正确选项为" + question.getCorrectAnswer() + "，学生选项为" + question.getUserAnswer());
        }

    }

    /**
     * Hides the questions and shows the not-yet-submitted notice in their place.
     */
    public void showEmpty() {
        this.contentLayout.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.emptyNoticeView.setText("学生尚未提交作业，暂无相关试题详情");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_answer_detail;
    }

    @Override
    public void initViews() {
        StatusBarHelper.getInstance().setStatusBarColor(this.activity, -1);
        this.titleView = (TitleCommonView)this.findView(R.id.rl_title);
        this.tipTitleView = (TextView)this.findView(R.id.tv_tip_title);
        this.tipView = (TextView)this.findView(R.id.tv_tip);
        this.tabLayout = (TabLayout)this.findView(R.id.tab_layout_task);
        this.viewPager = (ViewPager)this.findView(R.id.view_pager);
        this.emptyLayout = (LinearLayout)this.findView(R.id.empty_data_layout);
        this.emptyNoticeView = (TextView)this.findView(R.id.tv_empty_data_notice);
        this.contentLayout = (LinearLayout)this.findView(R.id.ll_content);
        // Starts with the content shown and the empty notice hidden, until showResult or showEmpty
        // decides.
        this.emptyLayout.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.VISIBLE);
        // Tabs are created from the pager's adapter, so they only exist after showResult sets that
        // adapter.
        this.tabLayout.setupWithViewPager(this.viewPager);
        // Scrollable, so many questions fit in one row.
        this.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    public void showResult(final ChoiceQuestionResponse.ChoiceQuestionData data) {
        this.emptyLayout.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.VISIBLE);
        // For totalNum 10 and rightNum 7, this shows "共10题，答对7题".
        this.tipView.setText("共" + data.totalNum + "题，答对" + data.rightNum + "题");
        List<ReadingQuestion> questionList = data.questionList;
        LayoutInflater mInflater = LayoutInflater.from(this.activity);
        List<View> views = new ArrayList();

        for(int index = 0; index < questionList.size(); ++index) {
            // Pages are inflated without a parent, and the ViewPager adapter adds them later.
            View v = mInflater.inflate(R.layout.item_answer_detail_view, null);
            ReadingQuestion question = questionList.get(index);
            this.bindAnswerItem(v, question);
            views.add(v);
        }

        ViewVPAdapter adapter = new ViewVPAdapter(views);
        // Setting the adapter rebuilds the tabs through setupWithViewPager. The tab loop below
        // must therefore come after this line, or getTabAt would find no tabs.
        this.viewPager.setAdapter(adapter);

        TextView textView;
        for(int index = 0; index < questionList.size(); ++index) {
            ReadingQuestion question = questionList.get(index);
            // Tab index i matches question i because there is one page, and so one tab, per
            // question.
            final TabLayout.Tab tab = this.tabLayout.getTabAt(index);
            tab.setCustomView(R.layout.item_tab_task_answer_detail);
            textView = (TextView)tab.getCustomView().findViewById(R.id.tv_task_answer_detail_tab);
            if(question.isCorrect()) {
                textView.setBackgroundResource(R.drawable.selector_circle_blue_task);
            } else {
                textView.setBackgroundResource(R.drawable.selector_circle_red_task);
            }

            // Tab labels count from 1: index 0 shows "1".
            textView.setText("" + (index + 1));
            // Only the first tab starts marked selected. Its text size still comes from the tab
            // layout until the listener below changes it.
            if(index == 0) {
                textView.setSelected(true);
            }
        }

        // The selected tab uses 18sp text and the others 15sp.
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView)tab.getCustomView().findViewById(R.id.tv_task_answer_detail_tab);
                textView.setSelected(true);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
                // Selecting a tab also moves the pager to the matching page.
                TaskAnswerDetailActivity2.this.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView)tab.getCustomView().findViewById(R.id.tv_task_answer_detail_tab);
                textView.setSelected(false);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Opens on the last question. Moving the pager also selects the last tab, so the listener
        // marks it selected at 18sp and unmarks the first tab at 15sp.
        this.viewPager.setCurrentItem(questionList.size() - 1);
    }

    public void setTitle(String type) {
        // For type "选择", this shows "选择试题".
        this.tipTitleView.setText(type + "试题");
    }

    public void showTitleBar(View.OnClickListener backClick, String name) {
        // The title reads "<name>-答题详情".
        new TitleCommonView.Builder(this.titleView).addTab(name + "-" + "答题详情").setBackIcon(NavIcons.getIconResource("return")).setBackClickListener(backClick).build();
    }
}
