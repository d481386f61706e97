/*
 * Shows a list of answer options, each row with an order label, content text and a background, and
 * styles every row from the option's status code. The adapter only creates holders inflated from
 * the option layout and reports each position as its own id. All per-row work happens in the
 * holder's onBindData, which sets both texts first and then the colour, typeface and background
 * that match the status.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.withread.R;

import app.data.bean.OptionItem;

/**
 * 包名：com.module.withread.presenter.adapter
 */
public class AnswerDetailsOptionAdapter extends AdapterPresenter<OptionItem> {
    /**
     * 构造函数
     *
     * @param context 上下文内容
     */
    public AnswerDetailsOptionAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new OptionViewHolder(parent, R.layout.item_note_book_option, viewType);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever it moves to another
        // position.
        return position;
    }

    public static class OptionViewHolder extends BaseViewHolder<OptionItem> {
        private TextView orderNoView;
        private TextView contentView;
        private LinearLayout backgroundLayout;

        public OptionViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
            orderNoView = (TextView) get(R.id.tv_order_no);
            backgroundLayout = (LinearLayout) get(R.id.ll_answer_bg);
            contentView = (TextView) get(R.id.tv_answer_content);
        }


        @Override
        public void onBindData(OptionItem data) {
            contentView.setText(data.content);
            orderNoView.setText(data.orderNo);
            int status = data.status;
            // Status 0 and 1 both use white bold text and differ only in their background
            // drawable, while status 2 clears the background and uses dark gray normal text. Any
            // other value touches no styling, so a reused holder keeps whatever its last bind set.
            if (status == 0) {
                backgroundLayout.setBackgroundResource(R.drawable.shape_round_dark_blue_bg_4);
                contentView.setTextColor(Color.WHITE);
                contentView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                orderNoView.setTextColor(Color.WHITE);
                orderNoView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else if (status == 1) {
                backgroundLayout.setBackgroundResource(R.drawable.shape_round_red_bg_4);
                contentView.setTextColor(Color.WHITE);
                contentView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                orderNoView.setTextColor(Color.WHITE);
                orderNoView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else if (status == 2) {
                // Passing null removes the rounded background that the other two branches install.
                backgroundLayout.setBackground(null);
                contentView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                contentView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                orderNoView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                orderNoView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }
}
