/*
 * Shows one answer option of a question as its letter and its text. The background and text colors
 * come from a status set by AccompanyUserAnswerAdapter: 0 and 1 get a filled background with white
 * bold text, and 2 restores the row's default style.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.withread.R;

import app.data.bean.OptionItem;

public class AccompanyUserAnswerOptionAdapter extends AdapterPresenter<OptionItem> {

    public AccompanyUserAnswerOptionAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Every option uses a single layout and holder type.
        return new OptionViewHolder(parent, R.layout.item_accompany_user_answer_option, viewType);
    }

    public static class OptionViewHolder extends BaseViewHolder<OptionItem> {
        private TextView orderNoView;
        private LinearLayout backgroundLayout;
        private TextView contentView;
        /**
         * Holds the background the layout had when the holder was created, so status 2 can put it
         * back after a recycled holder has shown a blue or red fill.
         */
        private Drawable defaultBackground;

        public OptionViewHolder(ViewGroup parent, int resId, int viewType) {
            super(parent, resId, viewType);
            this.orderNoView = (TextView) get(R.id.tv_order_no);
            this.backgroundLayout = (LinearLayout) get(R.id.ll_answer_bg);
            this.defaultBackground = this.backgroundLayout.getBackground();
            this.contentView = (TextView) get(R.id.tv_answer_content);
        }

        @Override
        public void bindData(OptionItem data) {
            this.contentView.setText(data.content);
            this.orderNoView.setText(data.orderNo);
            // 0-深蓝背景, 1-红色背景, 2-默认样式
            if (data.status == 0) {
                // Each status branch sets the background, color and typeface of both text views.
                // This way nothing from a previously bound option stays on a recycled row. A
                // status outside 0 to 2 changes none of them.
                this.backgroundLayout.setBackgroundResource(R.drawable.shape_round_dark_blue_bg_4);
                this.contentView.setTextColor(Color.WHITE);
                this.contentView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                this.orderNoView.setTextColor(Color.WHITE);
                this.orderNoView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else if (data.status == 1) {
                this.backgroundLayout.setBackgroundResource(R.drawable.shape_round_red_bg_4);
                this.contentView.setTextColor(Color.WHITE);
                this.contentView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                this.orderNoView.setTextColor(Color.WHITE);
                this.orderNoView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else if (data.status == 2) {
                this.backgroundLayout.setBackground(this.defaultBackground);
                this.contentView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                this.contentView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                this.orderNoView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                this.orderNoView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }
}
