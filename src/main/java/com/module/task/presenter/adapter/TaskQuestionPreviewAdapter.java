/*
 * Previews chosen QuestionInfo questions and lets the user delete them. Each row shows a numbered
 * title marked as single or multiple choice, an optional digest, a nested list of answer options,
 * the correct answer, a dimension text and a delete button. bindPosition builds the title from the
 * row position, then calls bindData for the rest. Deleting removes the item from dataList, reports
 * the remaining count to OnQuestionRemovedListener and refreshes the whole list so the numbers
 * follow the new positions.
 */
package com.module.task.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.task.R;

import app.data.bean.QuestionInfo;
import app.data.bean.QuestionOption;

public class TaskQuestionPreviewAdapter extends AdapterPresenter<QuestionInfo> {

    /**
     * Nested adapter for one question's options; each row shows the option's order number and
     * content joined by ". ".
     */
    public static class AnswerSAdapter extends AdapterPresenter<QuestionOption> {
        public static class AnswerViewHolder extends BaseViewHolder<QuestionOption> {
            private TextView answerView;

            public AnswerViewHolder(ViewGroup itemView, int layoutId, int itemType) {
                super(itemView, layoutId, itemType);
                answerView = get(R.id.tv_question_answer);
            }

            @Override
            public void bindData(QuestionOption questionOption) {
                answerView.setText(questionOption.getOrderNo() + ". " + questionOption.getContent());
            }
        }

        @Override
        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            return new AnswerViewHolder(parent, R.layout.item_question_answers, viewType);
        }

        public AnswerSAdapter(Context context) {
            super(context);
        }
    }

    public class TaskQuestionSViewHolder extends BaseViewHolder<QuestionInfo> {
        private TextView titleView;
        private TextView digestView;
        private RecyclerView answersView;
        private AnswerSAdapter answerAdapter;
        private TextView correctAnswerView;
        private TextView capacityView;
        private ImageView deleteButton;

        public TaskQuestionSViewHolder(ViewGroup itemView, int layoutId, int itemType) {
            super(itemView, layoutId, itemType);
            titleView = get(R.id.tv_question_title);
            digestView = get(R.id.tv_digest);
            answersView = get(R.id.recycler_view_answers);
            correctAnswerView = get(R.id.tv_correct_answer);
            capacityView = get(R.id.tv_capacity);
            deleteButton = get(R.id.iv_delete);

            // The vertical layout manager is set once per holder, because the same RecyclerView is
            // reused for every question the holder binds.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            answersView.setLayoutManager(layoutManager);
        }

        @Override
        public void bindPosition(int pos) {
            // The item is read from dataList by position. The 0-based position becomes a 1-based
            // number, so position 0 gives "1. ".
            QuestionInfo questionInfo = dataList.get(pos);
            String titleTip = (pos+1) + ". ";
            // An isChoices value of 0 gets the single-choice label; any other value gets the
            // multiple-choice label.
            if (questionInfo.getIsChoices() == 0) {
                titleTip += "【单选题】 ";
            } else {
                titleTip += "【多选题】 ";
            }

            String title = titleTip + questionInfo.getContent();

            titleView.setText(title);

            bindData(questionInfo);

            // pos is captured at bind time. This stays correct because removeQuestion calls
            // notifyDataSetChanged, which rebinds the visible rows with their new positions.
            deleteButton.setOnClickListener(v -> onDeleteClicked(pos, v));
        }

        private void onDeleteClicked(int pos, View v) {
            removeQuestion(pos);
        }

        @Override
        public void bindData(QuestionInfo questionInfo) {
            if (TextUtils.isEmpty(questionInfo.getBookdigestText())) {
                digestView.setVisibility(View.GONE);
            } else {
                digestView.setVisibility(View.VISIBLE);
                digestView.setText(questionInfo.getBookdigestText());
            }

            // A new option adapter is made on every bind, so options left from the question the
            // holder showed before are never carried over before addData fills it.
            answerAdapter = new AnswerSAdapter(getContext());
            answersView.setAdapter(answerAdapter);
            answerAdapter.addData(questionInfo.getOptionList());

            correctAnswerView.setText(questionInfo.getCorrectAnswer());
            capacityView.setText(questionInfo.getResearchDimension());
        }
    }

    /**
     * May be null; removeQuestion checks it before calling.
     */
    private OnQuestionRemovedListener listener;

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TaskQuestionSViewHolder(parent, R.layout.item_task_preview_questions, viewType);
    }

    /**
     * The item is removed before the listener is called, so the count is the one after deletion:
     * with 5 questions the listener gets 4.
     */
    private void removeQuestion(int pos) {
        dataList.remove(pos);
        if (listener != null) {
            listener.onQuestionRemoved(dataList.size());
        }
        notifyDataSetChanged();
    }

    public TaskQuestionPreviewAdapter(Context context, OnQuestionRemovedListener listener) {
        super(context);
        this.listener = listener;
    }

    public interface OnQuestionRemovedListener {
        void onQuestionRemoved(int size);
    }
}
