/*
 * Shows a matching question: an optional heading, up to two lists of item titles, and an answer
 * list filled from the question's options. onViewCreated wires the three non-scrolling lists, sets
 * up the buttons from the arguments, then calls bindQuestion, which picks what to show from the
 * number of content entries and each entry's showType. On the next button, an answer goes to the
 * listener only when the answer adapter holds exactly one answer per option; onNext fires in every
 * case. setListener must be called before any bound view is clicked, because onClick uses the
 * listener without a null check.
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
import com.module.evaluate.R;
import com.module.evaluate.presenter.activity.EvaluateTestActivity;
import com.module.evaluate.presenter.adapter.EvaluateQuMatchingAnswerAdapter;
import com.module.evaluate.presenter.adapter.EvaluateQuMatchingTitleAdapter;

import app.base.core.util.DensityUtil;
import app.log.LogUtils;
import app.data.bean.QuestionResult;
import app.data.bean.QuestionContent;
import app.data.bean.QuestionGroup;

import java.util.List;
import java.util.Locale;

public class QuMatchingFragment extends BaseFragment {

    /**
     * Restored from the arguments before bindQuestion runs; onClick also reads it to size-check
     * and label the result.
     */
    private QuestionGroup question;

    private RecyclerView firstRecycler;
    private EvaluateQuMatchingTitleAdapter firstTitleAdapter;

    private RecyclerView secondRecycler;
    private EvaluateQuMatchingTitleAdapter secondTitleAdapter;

    private RecyclerView answerRecycler;
    private EvaluateQuMatchingAnswerAdapter answerAdapter;

    private TextView lastButton;
    private TextView nextButton;
    private TextView questionText;

    /**
     * Assigned before bindQuestion runs, because the heading text includes it as a prefix.
     */
    private int position;

    private EvaluateTestActivity.QuestionActionListener listener;

    private static final String KEY_POSITION = "TAG_POSITION";
    private static final String KEY_NUMBER = "TAG_NUMBER";
    private static final String KEY_DATA = "TAG_DATA";
    private static final String KEY_LAST_QUESTION_GROUP = "TAG_LAST_QUESTION_GROUP";

    /**
     * Returns early on a null question. The adapters are cleared before each refill, so calling
     * this again replaces the lists instead of appending to them.
     */
    private void bindQuestion() {
        if (question == null) {
            return;
        }

        // Three entries: entry 0 is the heading and entries 1 and 2 feed the two title lists. Each
        // part is shown only when its showType matches the expected string and is hidden
        // otherwise.
        if (question.contentList != null && question.contentList.size() == 3) {
            QuestionContent title = question.contentList.get(0);
            if ("content".equals(title.showType)) {
                questionText.setVisibility(View.VISIBLE);
                // For example, position 4 with content "Y" becomes "4.Y".
                questionText.setText(String.format(Locale.getDefault(), "%1$d.%2$s", position, title.content));
            } else {
                questionText.setVisibility(View.GONE);
            }

            QuestionContent contentBody1 = question.contentList.get(1);
            if ("contentBodyList".equals(contentBody1.showType)) {
                firstRecycler.setVisibility(View.VISIBLE);

                firstTitleAdapter.clear();
                firstTitleAdapter.addAll(contentBody1.questionContentBodyList);
            } else {
                firstRecycler.setVisibility(View.GONE);
            }

            QuestionContent contentBody2 = question.contentList.get(2);
            if ("contentBodyList".equals(contentBody2.showType)) {
                secondRecycler.setVisibility(View.VISIBLE);

                secondTitleAdapter.clear();
                secondTitleAdapter.addAll(contentBody2.questionContentBodyList);
            } else {
                secondRecycler.setVisibility(View.GONE);
            }

        } else if (question.contentList != null && question.contentList.size() == 2) {
            // Two entries: same handling for the heading and the first list, while the second list
            // is always hidden.
            QuestionContent title = question.contentList.get(0);
            if ("content".equals(title.showType)) {
                questionText.setVisibility(View.VISIBLE);
                questionText.setText(String.format(Locale.getDefault(), "%1$d.%2$s", position, title.content));
            } else {
                questionText.setVisibility(View.GONE);
            }

            QuestionContent contentBody1 = question.contentList.get(1);
            if ("contentBodyList".equals(contentBody1.showType)) {
                firstRecycler.setVisibility(View.VISIBLE);

                firstTitleAdapter.clear();
                firstTitleAdapter.addAll(contentBody1.questionContentBodyList);
            } else {
                firstRecycler.setVisibility(View.GONE);
            }

            secondRecycler.setVisibility(View.GONE);

        } else {
            // Any other count, including a null list, hides the heading and both title lists; the
            // answer list is still decided separately below.
            questionText.setVisibility(View.GONE);
            firstRecycler.setVisibility(View.GONE);
            secondRecycler.setVisibility(View.GONE);
        }

        // A null or empty option list hides the answer list, which leaves the answer count at
        // whatever the adapter held before.
        if (question.questionOptionList != null && question.questionOptionList.size() > 0) {
            answerRecycler.setVisibility(View.VISIBLE);

            answerAdapter.clear();
            answerAdapter.addAll(question.questionOptionList);
        } else {
            answerRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Same rules as the button setup in QuMatchOneFragment. Position 1 gets the inactive previous
     * style, and when position equals the total count the next label switches to submit on the
     * last group or to finish-group otherwise.
     */
    private void updateButtons(int position, int number, boolean last_question_group) {
        if (position == 1) {
            lastButton.setBackgroundResource(R.drawable.bg_btn_normal);
            lastButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtGray));
        } else {
            lastButton.setBackgroundResource(R.drawable.bg_btn);
            lastButton.setTextColor(Color.WHITE);
        }

        lastButton.setText("上一题");
        nextButton.setBackgroundResource(R.drawable.bg_btn);
        nextButton.setTextColor(Color.WHITE);

        if (number == position) {
            if (last_question_group) {
                nextButton.setText("提交试卷");
            } else {
                nextButton.setText("完成本组答题");
            }
        } else {
            nextButton.setText("下一题");
        }
    }

    public static QuMatchingFragment newInstance(int position, int number, boolean last_question_group, QuestionGroup data) {
        QuMatchingFragment f = new QuMatchingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_NUMBER, number);
        bundle.putInt(KEY_POSITION, position);
        bundle.putSerializable(KEY_DATA, data);
        bundle.putBoolean(KEY_LAST_QUESTION_GROUP, last_question_group);
        f.setArguments(bundle);
        return f;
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
            // Used without a null check in the loop below, even though the condition further down
            // checks getAnswers for null.
            List<String> results = answerAdapter.getAnswers();

            String a = "Match_One_";
            for (String s: results) {
                a = a + ","+ s;
            }
            LogUtils.log(a);

            // A partial match records nothing. For example, with 4 options and 3 answers no result
            // is sent, but onNext below still runs, so the user can move on.
            if (answerAdapter.getAnswers() != null && question.questionOptionList != null && answerAdapter.getAnswers().size() == question.questionOptionList.size()) {
                QuestionResult result = new QuestionResult();
                result.questionId = question.questionId;
                result.questionType = question.questionType;
                result.questResults = answerAdapter.getAnswers();

                listener.onAnswer(position, result);
            }

            listener.onNext(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qu_matching, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        firstRecycler = get(R.id.recycler_view_1);
        secondRecycler = get(R.id.recycler_view_2);
        answerRecycler = get(R.id.recycler_view_3);
        lastButton = get(R.id.tv_last);
        nextButton = get(R.id.tv_next);
        questionText = get(R.id.tv_question);

        firstRecycler.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Both title adapters are the same class and differ only in the second constructor
        // argument, 1 or 2.
        firstTitleAdapter = new EvaluateQuMatchingTitleAdapter(getActivity(), 1);
        firstRecycler.setAdapter(firstTitleAdapter);

        secondRecycler.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        secondTitleAdapter = new EvaluateQuMatchingTitleAdapter(getActivity(), 2);
        secondRecycler.setAdapter(secondTitleAdapter);

        answerRecycler.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        answerAdapter = new EvaluateQuMatchingAnswerAdapter(getActivity());
        answerRecycler.setAdapter(answerAdapter);
        answerRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // The first item gets no top offset and every later item gets 10dp, so the gap
                // appears only between items.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = DensityUtil.dp2px(0.0F);
                } else {
                    outRect.top = DensityUtil.dp2px(10.0F);
                }
            }
        });

        // The count defaults to 0 when absent; updateButtons compares it with position to pick the
        // next-button label.
        position = getArguments().getInt(KEY_POSITION);
        int number = getArguments().getInt(KEY_NUMBER, 0);
        boolean last_question_group = getArguments().getBoolean(KEY_LAST_QUESTION_GROUP);
        updateButtons(position, number, last_question_group);

        question = (QuestionGroup) getArguments().getSerializable(KEY_DATA);
        // Runs after position and question are set, since it reads both.
        bindQuestion();

        // Routes taps on the back, previous and next views to onClick.
        bindClickIds(new int[]{R.id.ll_back, R.id.tv_last, R.id.tv_next});
    }
}
