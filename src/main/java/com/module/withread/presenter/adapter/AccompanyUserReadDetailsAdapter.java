/*
 * Shows each student's reading statistics in a table-like list with alternating row backgrounds.
 * It shows the name, word count, reading time and reading speed. Rows are bound by position
 * through bindItem, so the holder can both look up the item and choose the stripe from its index.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.withread.R;

import reading.task.model.UserReadStats;

public class AccompanyUserReadDetailsAdapter extends AdapterPresenter<UserReadStats> {

    public AccompanyUserReadDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ReadDetailViewHolder(parent, R.layout.item_accompany_read_details, viewType);
    }

    /**
     * An inner, non-static class, so bindItem can call the enclosing adapter's getItem.
     */
    public class ReadDetailViewHolder extends BaseViewHolder<UserReadStats> {
        private LinearLayout contentBgLayout;
        private TextView nameView;
        private TextView wordsView;
        private TextView timeView;
        private TextView speedView;

        public ReadDetailViewHolder(ViewGroup parent, int resId, int viewType) {
            super(parent, resId, viewType);
            contentBgLayout = (LinearLayout) get(R.id.ll_content_bg);
            nameView = (TextView) get(R.id.tv_name);
            wordsView = (TextView) get(R.id.tv_words_number);
            timeView = (TextView) get(R.id.tv_read_time);
            speedView = (TextView) get(R.id.tv_read_speed);
        }

        @Override
        public void bindItem(int position) {
            // Even rows, counting from 0, get the light blue rounded background, and odd rows have
            // it cleared. This alternates the stripes, and a recycled holder gets the right stripe
            // for its new position.
            if (position % 2 == 0) {
                contentBgLayout.setBackgroundResource(R.drawable.shape_round_light_blue_bg_4);
            } else {
                contentBgLayout.setBackground(null);
            }
            // The item is read from the adapter by position, since this holder is bound through
            // bindItem rather than bindData.
            UserReadStats item = AccompanyUserReadDetailsAdapter.this.getItem(position);
            nameView.setText(item.fullName);
            wordsView.setText(item.readWords);
            timeView.setText(item.readTimes);
            speedView.setText(item.readSpeed);
        }
    }
}
