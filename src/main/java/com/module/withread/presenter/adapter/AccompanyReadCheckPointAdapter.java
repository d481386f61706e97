/*
 * Lists class read tasks, with each row showing the task name, a 推送时间 push date, and how many of
 * the classes have completed the task. ReadCheckPointHolder is an inner class, so all holders
 * share the adapter's single dateFormat.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.withread.R;

import reading.task.model.ClassReadTask;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AccompanyReadCheckPointAdapter extends AdapterPresenter<ClassReadTask> {

    /**
     * Formats dates as year.month.day with no time, in the device locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    public AccompanyReadCheckPointAdapter(Context host) {
        super(host);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ReadCheckPointHolder(parent, R.layout.item_accompany_read_check_ponit, viewType);
    }

    public class ReadCheckPointHolder extends BaseViewHolder<ClassReadTask> {

        private TextView nameView;
        private TextView timeView;
        private TextView progressView;

        public ReadCheckPointHolder(ViewGroup itemView, int layoutId, int viewType) {
            super(itemView, layoutId, viewType);
            nameView = (TextView) get(R.id.tv_name);
            timeView = (TextView) get(R.id.tv_time);
            progressView = (TextView) get(R.id.tv_check_point_progress);
        }

        @Override
        public void bindData(ClassReadTask itemData) {
            nameView.setText(itemData.name);

            // pushTime goes straight to SimpleDateFormat.format, which accepts a Date or a Number
            // of milliseconds.
            String pushTime = String.format(Locale.getDefault(), "推送时间：%s", dateFormat.format(itemData.pushTime));
            timeView.setText(pushTime);

            // completeNum comes first and classNum second, so 3 of 5 classes done reads "3/5".
            String completeStr = String.format(Locale.getDefault(), "%1$d/%2$d", itemData.completeNum, itemData.classNum);
            progressView.setText(completeStr);
        }
    }
}
