/*
 * Binds each EvaluationTask into one list row showing its title, grade and class, a head count, a
 * date range and a status label. The adapter only creates ReportItemHolder rows. The base
 * AdapterPresenter holds the data and hands each row's task to bind.
 */
package com.module.evaluate.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.evaluate.R;

import app.data.bean.EvaluationTask;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EvaluateReportListAdapter extends AdapterPresenter<EvaluationTask> {

    public EvaluateReportListAdapter(Context cxt) {
        super(cxt);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ReportItemHolder(parent, R.layout.item_evaluate_report_list, viewType);
    }

    public static class ReportItemHolder extends BaseViewHolder<EvaluationTask> {
        /**
         * Each holder keeps one formatter and reuses it for both dates on every bind, producing a
         * four-digit year, month and day separated by dots.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        public TextView titleView;
        public TextView stateView;
        public TextView classView;
        public TextView examNumView;
        public TextView timeView;

        public ReportItemHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
            this.titleView = (TextView) get(R.id.tv_item_name);
            this.stateView = (TextView) get(R.id.tv_item_state);
            this.classView = (TextView) get(R.id.tv_eval_class);
            this.examNumView = (TextView) get(R.id.tv_eval_num);
            this.timeView = (TextView) get(R.id.tv_eval_time);
        }

        @Override
        public void bind(EvaluationTask item) {
            this.titleView.setText(item.getTitle());
            // The grade and class names are joined with no separator, so names "A" and "B" show as
            // "AB".
            this.classView.setText(String.format("%s%s", item.getGradeName(), item.getClassName()));
            // Shows the exam count over the total count, so 12 of 40 renders as "12/40".
            this.examNumView.setText(String.format(Locale.getDefault(), "%1$d/%2$d", item.getExamPeopleNum(), item.getAllPeopleNum()));
            // Both ends use the same dot pattern and are joined by a tilde. DateFormat.format
            // accepts a Date or a Number of milliseconds.
            this.timeView.setText(String.format("%1$s~%2$s", dateFormat.format(item.getStartTimeX()), dateFormat.format(item.getEndTimeX())));
            // Only a completed assessment gets the first label in colorYellow. Every other value, including
            // unknown ones, gets the second label in the theme color.
            if (item.getStatus() == EvaluationTask.STATUS_COMPLETED) {
                this.stateView.setText("已结束");
                this.stateView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorYellow));
            } else {
                this.stateView.setText("进行中");
                this.stateView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorThemeTxt));
            }
        }
    }
}
