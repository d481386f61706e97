/*
 * Shows a history of evaluations with one row per item: its title, the user's rank and the
 * creation time formatted as a date. The adapter itself only picks the item_evaluate_history_list
 * layout.
 */
package com.module.evaluate.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.evaluate.R;

import app.data.bean.EvaluationBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EvaluateHistoryListAdapter extends AdapterPresenter<EvaluationBean> {
    public EvaluateHistoryListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new EvaluateHistoryViewHolder(parent, R.layout.item_evaluate_history_list, viewType);
    }

    public static class EvaluateHistoryViewHolder extends BaseViewHolder<EvaluationBean> {
        public TextView titleText = (TextView) get(R.id.tv_title);
        public TextView levelText = (TextView) get(R.id.tv_evaluate_level);
        public TextView timeText = (TextView) get(R.id.tv_evaluate_time);

        public EvaluateHistoryViewHolder(ViewGroup parent, int res, int viewType) {
            super(parent, res, viewType);
        }

        @Override
        public void bindData(EvaluationBean data) {
            titleText.setText(data.title);
            levelText.setText(data.userRank);
            // A new formatter is built on every bind and gives a four-digit year, then two-digit
            // month and day, joined by dots. SimpleDateFormat.format accepts a Date or a Number of
            // epoch milliseconds and throws for any other type.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            String time = sdf.format(data.createTime);
            timeText.setText(time);
        }
    }
}
