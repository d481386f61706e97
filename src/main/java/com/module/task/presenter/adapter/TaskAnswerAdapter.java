/*
 * Binds ReadingContent answers to item_task_answer rows and styles each answer text by the bean's
 * status. Status 1 gives a white background with dark gray text, while 2 and 3 give a rounded dark
 * blue or red background with white text. The answer text is set on every bind.
 */
package com.module.task.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.task.R;

import app.data.bean.ReadingContent;

public class TaskAnswerAdapter extends AdapterPresenter<ReadingContent> {

    public TaskAnswerAdapter(Context context) {
        super(context);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new AnswerViewHolder(parent, R.layout.item_task_answer, viewType);
    }

    public class AnswerViewHolder extends BaseViewHolder<ReadingContent> {

        private TextView answerView;

        public AnswerViewHolder(ViewGroup parent, int layoutRes, int viewType) {
            super(parent, layoutRes, viewType);
            answerView = (TextView) get(R.id.tv_answer);
        }

        @Override
        public void setData(ReadingContent bean) {
            // Statuses other than 1, 2 and 3 change no style, so a reused view keeps the colors
            // from its previous bind.
            if (bean.getStatus() == 1) {
                answerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                answerView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
            } else if (bean.getStatus() == 2) {
                answerView.setBackgroundResource(R.drawable.shape_round_dark_blue_bg_4);
                answerView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
            } else if (bean.getStatus() == 3) {
                answerView.setBackgroundResource(R.drawable.shape_round_red_bg_4);
                answerView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
            }

            answerView.setText(bean.getContent());
        }
    }
}
