/*
 * Each row's holder looks up its two text views once. On every bind it writes the numbered title
 * and the message, and sets a background chosen by the adapter's type.
 */
package com.module.evaluate.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.evaluate.R;

import app.data.bean.TitleMessage;

/**
 * The numbered lines of a matching question's content, one row per title and message. Type 1 is
 * the first list, type 2 the second, which is drawn on the light background.
 */
public class EvaluateQuMatchingTitleAdapter extends AdapterPresenter<TitleMessage> {
    /**
     * Set once per adapter. Only 2 changes the background; any other value leaves rows
     * transparent.
     */
    private final int type;

    public EvaluateQuMatchingTitleAdapter(Context context) {
        this(context, 1);
    }

    public EvaluateQuMatchingTitleAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same row layout.
        return new TitleViewHolder(parent, R.layout.item_evaluate_qu_matching_title, viewType);
    }

    public class TitleViewHolder extends BaseViewHolder<TitleMessage> {
        /**
         * These initializers run after the super constructor has inflated the row, so get can find
         * the views.
         */
        private TextView titleText = (TextView) get(R.id.tv_title);
        private TextView contentText = (TextView) get(R.id.tv_content);

        public TitleViewHolder(ViewGroup parent, int resId, int viewType) {
            super(parent, resId, viewType);
        }

        @Override
        public void bindData(TitleMessage data) {
            // A title of "3" shows as "3.".
            titleText.setText(String.format("%s.", data.title));
            contentText.setText(data.message);
            itemView.setBackgroundResource(type == 2 ? R.color.colorLightBlue : android.R.color.transparent);
        }
    }
}
