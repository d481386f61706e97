/*
 * Shows the options of a question in an accuracy-rate view, each as "letter. text". Options with
 * status 2 are shown in bold and the theme color, and all other options in normal dark gray.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.withread.R;

import reading.task.model.QuestionOption;

public class AccuracyRateOptionsAdapter extends AdapterPresenter<QuestionOption> {

    public AccuracyRateOptionsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new AccuracyOptionViewHolder(parent, R.layout.item_accompany_read_accuracy_rate_option_list, viewType);
    }

    /**
     * An inner class of the adapter; binding needs only the item and the holder's context.
     */
    public class AccuracyOptionViewHolder extends BaseViewHolder<QuestionOption> {
        private TextView orderNoView;
        private TextView contentView;

        public AccuracyOptionViewHolder(ViewGroup parent, int resId, int viewType) {
            super(parent, resId, viewType);
            orderNoView = (TextView) get(R.id.tv_option_order_no);
            contentView = (TextView) get(R.id.tv_option_content);
        }

        @Override
        public void bindData(QuestionOption data) {
            // Adds a period and a space after the order letter, for example "B. ".
            orderNoView.setText(String.format("%1$s. ", data.orderNo));
            contentView.setText(data.content);
            // 2-高亮显示
            if (data.status == 2) {
                orderNoView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                orderNoView.setTextColor(ContextCompat.getColor(getContext(), R.color.themeColor));

                contentView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                contentView.setTextColor(ContextCompat.getColor(getContext(), R.color.themeColor));
            } else {
                orderNoView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                orderNoView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));

                contentView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                contentView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
            }
        }
    }
}
