/*
 * Shows one choice question of the reading assessment and reports the checked options to the host
 * activity. newInstance packs the position, group size, last-group flag and question into the
 * arguments. onViewCreated reads them back, labels the navigation buttons, fills the option
 * adapter and sets the title. onClick turns the checked options into a QuestionResult and forwards
 * navigation to the listener. setListener must be called before any button is tapped, because
 * onClick calls the listener without a null check.
 */
package com.module.evaluate.presenter.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.module.base.frame.base.BaseFragment;
import com.app.base.frame.base.BaseViewHolder;
import com.module.evaluate.R;
import com.module.evaluate.presenter.activity.EvaluateTestActivity;
import com.module.evaluate.presenter.adapter.EvaluateQuChoiceAdapter;

import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.base.core.util.DensityUtil;
import app.log.LogUtils;
import app.data.bean.QuestionGroup;
import app.data.bean.QuestionOptionGroup;
import app.data.bean.QuestionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 阅读能力评测-选择题
 */

public class QuChoiceFragment extends BaseFragment {
    private static final String KEY_NUMBER = "TAG_NUMBER";
    private static final String KEY_POSITION = "TAG_POSITION";
    private static final String KEY_DATA = "TAG_DATA";
    private static final String KEY_LAST_QUESTION_GROUP = "TAG_LAST_QUESTION_GROUP";
    private EvaluateQuChoiceAdapter adapter;
    private EvaluateTestActivity.QuestionActionListener listener;
    /**
     * The index of this question within its group, counted from 1. It appears in the title and is
     * passed back with every listener call.
     */
    private int position;
    private RecyclerView recyclerView;
    private TextView questionView;
    private TextView prevButton;
    private TextView nextButton;
    private QuestionGroup question;

    public QuChoiceFragment() {
    }

    /**
     * number is the count of questions in the group; when pos equals it, the next button becomes a
     * finish-group or submit button.
     */
    public static QuChoiceFragment newInstance(int pos, int number,
                                               boolean isLastQuestionGroup, QuestionGroup q) {
        QuChoiceFragment fragment = new QuChoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_NUMBER, number);
        bundle.putInt(KEY_POSITION, pos);
        bundle.putSerializable(KEY_DATA, q);
        bundle.putBoolean(KEY_LAST_QUESTION_GROUP, isLastQuestionGroup);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(EvaluateTestActivity.QuestionActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_back) {
            listener.onBackHome(position);
        } else if (id == R.id.tv_last) {
            listener.onPrevious(position);
        } else if (id == R.id.tv_next) {
            LogUtils.e("[tv_next]");
            List<String> answerList = getAnswerTitles();
            // The joined string, for example "Choice_,A,C", is only logged and never sent
            // anywhere.
            String strChoices = "Choice_";
            for (String item : answerList) {
                strChoices += "," + item;
            }
            LogUtils.e(strChoices);
            // An empty selection sends no answer, but onNext is still called, so the user can move
            // on without answering.
            if (answerList.size() > 0) {
                QuestionResult result = new QuestionResult();
                result.questionId = question.questionId;
                result.questionType = question.questionType;
                result.questResults = answerList;
                listener.onAnswer(position, result);
            }
            listener.onNext(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qu_choice, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        questionView = get(R.id.tv_question);
        recyclerView = get(R.id.recycler_view);
        prevButton = get(R.id.tv_last);
        nextButton = get(R.id.tv_next);

        // Vertical scrolling is turned off so the option list never scrolls by itself inside the
        // page.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new EvaluateQuChoiceAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position) {
                super.onItemClick(holder, position);
                // Checking is handled by the adapter. Whether a tap replaces the selection or adds
                // to it depends on the multi-select flag set further down.
                adapter.checkItem(position);
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 10 dp above every option, including the first one.
                outRect.top = DensityUtil.dpToPx(10);
            }
        });

        position = getArguments().getInt(KEY_POSITION);
        int number = getArguments().getInt(KEY_NUMBER, 0);
        boolean isLastQuestionGroup = getArguments().getBoolean(KEY_LAST_QUESTION_GROUP);
        updateButtons(position, number, isLastQuestionGroup);

        question = (QuestionGroup) getArguments().getSerializable(KEY_DATA);

        // Only the exact type string "CHECKBOX" enables multi-select; any other type keeps the
        // adapter's default mode. A null questionType throws here.
        if (question.questionType.equals("CHECKBOX")) {
            //当前题为：check，多选
            adapter.setMultiSelect(true);
        }

        // Clearing first keeps the options from appearing twice if this fragment instance's view
        // is created again.
        adapter.clear();
        adapter.setData(question.questionOptionList);

        // Produces a title such as "3." followed by the text of the first content entry, so
        // contentList must hold at least one entry.
        String quDesc = String.format(Locale.getDefault(), "%1$d.%2$s", position,
                question.contentList.get(0).content);
        questionView.setText(quDesc);
        bindClickIds(new int[]{R.id.ll_back, R.id.tv_last, R.id.tv_next});
    }

    private void updateButtons(int pos, int number, boolean isLastQuestionGroup) {
        // Only the look changes for the first question. The previous button stays bound in
        // onClick, so tapping it still calls onPrevious.
        if (pos == 1) {
            prevButton.setBackgroundResource(R.drawable.bg_btn_normal);
            prevButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtGray));
        } else {
            prevButton.setBackgroundResource(R.drawable.bg_btn);
            prevButton.setTextColor(Color.WHITE);
        }
        prevButton.setText("上一题");

        nextButton.setBackgroundResource(R.drawable.bg_btn);
        nextButton.setTextColor(Color.WHITE);
        // For example, in a group of 5, position 5 reads "提交试卷" in the last group and "完成本组答题" in
        // any other group, while positions 1 to 4 read "下一题".
        if (number == pos) {
            if (isLastQuestionGroup) {
                nextButton.setText("提交试卷");
            } else{
                nextButton.setText("完成本组答题");
            }
        } else {
            nextButton.setText("下一题");
        }
    }

    private List<String> getAnswerTitles() {
        LogUtils.e("[getAnswers]");
        List<String> results = new ArrayList<>();
        // Returns an empty list when the adapter reports null or no checked items; onClick treats
        // that as unanswered.
        if (adapter.getCheckedItems() != null && adapter.getCheckedItems().size() > 0) {
            for (QuestionOptionGroup item : adapter.getCheckedItems()) {
                results.add(item.title);
            }
        }
        return results;
    }

}
