/*
 * Shows one matching question whose answer is picked from a choice list, with an optional list of
 * item titles above it. newInstance stores the position, total count, last-group flag and
 * QuestionGroup in the arguments, and onViewCreated reads them back to set up the buttons and fill
 * both lists. On the next button, the titles of the checked options become the answer, which goes
 * to the listener only when at least one option is checked; onNext fires either way. setListener
 * must be called before any bound view is clicked, because onClick uses the listener without a
 * null check.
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
import com.module.evaluate.presenter.adapter.EvaluateQuMatchingTitleAdapter;

import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.base.core.util.DensityUtil;
import app.log.LogUtils;
import app.data.bean.QuestionResult;
import app.data.bean.QuestionOptionGroup;
import app.data.bean.QuestionGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QuMatchOneFragment extends BaseFragment {

    /**
     * Restored from the arguments in onViewCreated; onClick reads its id and type to build the
     * result.
     */
    private QuestionGroup question;

    private TextView questionText;

    private RecyclerView titleRecycler;
    private EvaluateQuMatchingTitleAdapter titleAdapter;

    private RecyclerView answerRecycler;
    private EvaluateQuChoiceAdapter choiceAdapter;

    private TextView lastButton;
    private TextView nextButton;

    /**
     * Index from the arguments: compared with 1 and with the total count to style the buttons,
     * shown as the question-number prefix, and passed to every listener callback.
     */
    private int position;

    private EvaluateTestActivity.QuestionActionListener listener;

    /**
     * The argument keys have the same string values as the ones in QuMatchingFragment.
     */
    private static final String KEY_POSITION = "TAG_POSITION";
    private static final String KEY_NUMBER = "TAG_NUMBER";
    private static final String KEY_DATA = "TAG_DATA";
    private static final String KEY_LAST_QUESTION_GROUP = "TAG_LAST_QUESTION_GROUP";

    /**
     * A position of 1 greys out the previous button; every other position gets the active style.
     * Example: position 5 of 5 with last_question_group true shows the submit label, position 5 of
     * 5 in an earlier group shows the finish-group label, and position 2 of 5 shows the
     * next-question label.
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

    /**
     * Returns the checked options' titles in the order the adapter gives them, or an empty list
     * when the checked list is null or empty. The result is never null.
     */
    private List<String> collectTitles() {
        List<String> titles = new ArrayList<>();

        if (choiceAdapter.getCheckedItems() != null && choiceAdapter.getCheckedItems().size() > 0) {
            for (QuestionOptionGroup o : choiceAdapter.getCheckedItems()) {
                titles.add(o.title);
            }
        }

        return titles;
    }

    public static QuMatchOneFragment newInstance(int position, int number, boolean last_question_group, QuestionGroup data) {
        QuMatchOneFragment f = new QuMatchOneFragment();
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
            List<String> results = collectTitles();

            String a = "Match_";
            for (String s : results) {
                a = a + "," + s;
            }
            LogUtils.log(a);

            // An empty selection records no answer, but onNext below still runs, so the user can
            // move on without choosing.
            if (results.size() > 0) {
                QuestionResult result = new QuestionResult();
                result.questionId = question.questionId;
                result.questionType = question.questionType;
                result.questResults = results;

                listener.onAnswer(position, result);
            }

            listener.onNext(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_match_one, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        questionText = get(R.id.tv_question);
        titleRecycler = get(R.id.recycler_view_title_content);
        answerRecycler = get(R.id.recycler_view_answer);
        lastButton = get(R.id.tv_last);
        nextButton = get(R.id.tv_next);

        // Overriding canScrollVertically to return false stops this list from scrolling vertically
        // on its own.
        answerRecycler.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        choiceAdapter = new EvaluateQuChoiceAdapter(getActivity());
        answerRecycler.setAdapter(choiceAdapter);
        choiceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int position) {
                super.onItemClick(viewHolder, position);

                // The adapter handles the selection change; this fragment only forwards the tapped
                // position.
                choiceAdapter.checkItem(position);
            }
        });
        answerRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Every item, including the first, gets a 10dp top gap.
                outRect.top = DensityUtil.dp2px(10.0F);
            }
        });

        titleRecycler.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        titleAdapter = new EvaluateQuMatchingTitleAdapter(getActivity());
        titleRecycler.setAdapter(titleAdapter);

        // Both ints default to 0 when absent, so a missing count can only match position 0.
        position = getArguments().getInt(KEY_POSITION);
        int number = getArguments().getInt(KEY_NUMBER, 0);
        boolean last_question_group = getArguments().getBoolean(KEY_LAST_QUESTION_GROUP);
        updateButtons(position, number, last_question_group);

        question = (QuestionGroup) getArguments().getSerializable(KEY_DATA);

        // Multi-select is turned off before the options are loaded.
        choiceAdapter.setMultiSelect(false);
        choiceAdapter.clear();
        choiceAdapter.addAll(question.questionOptionList);

        // Assumes contentList has at least one entry. For example, position 3 with content "X"
        // displays "3.X".
        questionText.setText(String.format(Locale.getDefault(), "%1$d.%2$s", position, question.contentList.get(0).content));

        // The second content entry's body list fills the title list only when that entry exists;
        // otherwise the title list stays empty.
        if (question.contentList.size() >= 2) {
            titleAdapter.addAll(question.contentList.get(1).questionContentBodyList);
        }

        // Routes taps on these three views to onClick.
        bindClickIds(new int[]{R.id.ll_back, R.id.tv_last, R.id.tv_next});
    }
}
