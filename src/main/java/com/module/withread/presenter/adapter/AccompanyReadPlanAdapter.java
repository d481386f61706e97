/*
 * Shows a teacher's reading plans in a list whose row layout depends on each plan's status: 0 to
 * begin, 1 in progress, 2 completed. getItemViewType turns the status into a view type,
 * onCreateHolder picks the matching holder, and onBindHolder passes the item to that holder's
 * bindData. updatePlanStatus and removeItem change the adapter's list in place and send the
 * matching RecyclerView notifications. When a removal leaves the list empty, the PlanEmptyListener
 * set through setEmptyListener is called.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.withread.R;

import reading.task.model.ReadTaskSummary;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AccompanyReadPlanAdapter extends AdapterPresenter<ReadTaskSummary> {

    /**
     * Called only from removeItem, and only when the list has just become empty; stays null until
     * setEmptyListener is called.
     */
    private PlanEmptyListener emptyListener;

    public AccompanyReadPlanAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The plan's status is used directly as the view type, so 0, 1 and 2 must match the
        // branches in onCreateHolder. A null item maps to -1.
        return getItem(position) != null ? getItem(position).status : -1;
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0, 1 or 2, including the -1 used for a null item, falls through
        // to the null return below.
        if (viewType == 0) {
            return new ToBeginPlanViewHolder(parent, R.layout.item_accompany_read_plan_list_to_begin, viewType);
        } else if (viewType == 1) {
            return new InProgressPlanViewHolder(parent, R.layout.item_accompany_read_plan_list_doing, viewType);
        } else if (viewType == 2) {
            return new CompletedPlanViewHolder(parent, R.layout.item_accompany_read_plan_list_completed, viewType);
        }
        return null;
    }

    @Override
    public void onBindHolder(@NonNull BaseViewHolder holder, int position) {
        // Each holder type is tested with instanceof, so the cast always matches the holder that
        // onCreateHolder built for this view type.
        if (holder instanceof ToBeginPlanViewHolder) {
            ((ToBeginPlanViewHolder) holder).bindData(getItem(position));
        } else if (holder instanceof InProgressPlanViewHolder) {
            ((InProgressPlanViewHolder) holder).bindData(getItem(position));
        } else if (holder instanceof CompletedPlanViewHolder) {
            ((CompletedPlanViewHolder) holder).bindData(getItem(position));
        }
    }

    /**
     * Row for a plan that has not started yet. It shows the time left until the push time, the
     * date range and the total day count, and offers edit and delete.
     */
    public static class ToBeginPlanViewHolder extends BaseViewHolder<ReadTaskSummary> {
        private TextView classNameView;
        private TextView bookNameView;
        private ImageView coverView;
        private TextView timeView;
        private TextView planTimeView;
        private TextView totalTimeView;
        private TextView editView;
        private TextView deleteView;

        /**
         * Each holder has its own formatter, so holders never share one SimpleDateFormat instance.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

        public ToBeginPlanViewHolder(ViewGroup parent, int resId, int viewType) {
            super(parent, resId, viewType);
            classNameView = (TextView) get(R.id.tv_class_name);
            bookNameView = (TextView) get(R.id.tv_book_name);
            coverView = (ImageView) get(R.id.iv_book_cover);
            timeView = (TextView) get(R.id.tv_time);
            planTimeView = (TextView) get(R.id.tv_plan_time);
            totalTimeView = (TextView) get(R.id.tv_total_time);
            editView = (TextView) get(R.id.tv_edit_1);
            deleteView = (TextView) get(R.id.tv_delete_1);
        }

        @Override
        public void bindData(ReadTaskSummary data) {
            classNameView.setText(data.className);
            bookNameView.setText(data.bookName);
            // If the cover fails to load, Glide shows the default cover drawable.
            Glide.with(getContext()).load(data.coverUrl).apply(new RequestOptions().error(R.drawable.ic_default_cover)).into(coverView);
            timeView.setText(this.formatPushCountdown(data));
            // Both ends of the plan are formatted as yyyy.MM.dd and joined with a full-width
            // tilde, for example 2.5.yyyy-style dates become "yyyy.MM.dd～yyyy.MM.dd".
            planTimeView.setText(String.format(Locale.getDefault(), "%1$s～%2$s", dateFormat.format(data.beginTime), dateFormat.format(data.endTime)));
            // Uses the sumDays value sent with the plan; computePlanDays below is not used here.
            totalTimeView.setText(String.format(Locale.getDefault(), "共%d天", data.sumDays));
            // Only delete and edit take clicks on this row type; the base holder's bindClick
            // handles how the clicks are delivered.
            bindClick(new int[]{R.id.tv_delete_1, R.id.tv_edit_1});
        }

        /**
         * Rounds the time left until pushTime up to whole days when it is more than 24 hours, and
         * up to whole hours otherwise. A push time that is now or already past shows "0小时".
         */
        private String formatPushCountdown(ReadTaskSummary plan) {
            long remaining = plan.pushTime - System.currentTimeMillis();
            if (remaining <= 0) {
                return "0小时";
            } else if (remaining > 24 * 60 * 60 * 1000) {
                int days = (int) (remaining / (24 * 60 * 60 * 1000));
                // A partial day counts as a full day. For example, 25 hours left gives days = 1
                // with 1 hour remaining, so the text is "2天".
                return (remaining % (24 * 60 * 60 * 1000) > 0) ? (days + 1) + "天" : days + "天";
            } else {
                int hours = (int) (remaining / (60 * 60 * 1000));
                // Partial hours round up in the same way: 90 minutes left gives hours = 1 with 30
                // minutes remaining, so the text is "2小时".
                return (remaining % (60 * 60 * 1000) > 0) ? (hours + 1) + "小时" : hours + "小时";
            }
        }

        /**
         * Counts the days from beginTime to endTime, with any part of a day counted as a full day.
         * For example, a span of 36 hours gives temp = 1 plus a remainder, so the result is 2.
         */
        private int computePlanDays(ReadTaskSummary plan) {
            long temp = (plan.endTime - plan.beginTime) / (24 * 60 * 60 * 1000);
            int days = (int) ((plan.endTime - plan.beginTime) % (24 * 60 * 60 * 1000) > 0 ? temp + 1 : temp);
            return days;
        }
    }

    /**
     * Row for a running plan. It shows the current checkpoint and the answer count, switches its
     * layout between running and paused, and changes its actions once the last checkpoint has been
     * reached.
     */
    public static class InProgressPlanViewHolder extends BaseViewHolder<ReadTaskSummary> {
        private TextView classNameView;
        private TextView bookNameView;
        private ImageView coverView;
        private LinearLayout inProgressLayout;
        private TextView currentCheckPointView;
        private TextView progressView;
        private LinearLayout pauseLayout;
        private TextView planTimeView;
        private TextView remainTimeView;
        private TextView editView;
        private View deleteTempLayout;
        private TextView deleteTempView;
        private TextView deleteView;
        private View controlLayout;
        private TextView controlView;
        private TextView dataView;
        private LinearLayout timeLayout;

        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

        public InProgressPlanViewHolder(ViewGroup parent, int resId, int viewType) {
            super(parent, resId, viewType);
            classNameView = (TextView) get(R.id.tv_class_name);
            bookNameView = (TextView) get(R.id.tv_book_name);
            coverView = (ImageView) get(R.id.iv_book_cover);
            inProgressLayout = (LinearLayout) get(R.id.ll_in_progress);
            currentCheckPointView = (TextView) get(R.id.tv_current_check_point);
            progressView = (TextView) get(R.id.tv_progress);
            pauseLayout = (LinearLayout) get(R.id.ll_pause);
            planTimeView = (TextView) get(R.id.tv_plan_time);
            remainTimeView = (TextView) get(R.id.tv_remain_time);
            editView = (TextView) get(R.id.tv_edit_2);
            deleteTempLayout = get(R.id.v_delete_2_temp);
            deleteTempView = (TextView) get(R.id.tv_delete_2_temp);
            deleteView = (TextView) get(R.id.tv_delete_2);
            controlLayout = get(R.id.v_control_2);
            controlView = (TextView) get(R.id.tv_control_2);
            dataView = (TextView) get(R.id.tv_data_2);
            timeLayout = (LinearLayout) get(R.id.ll_time);
        }

        @Override
        public void bindData(ReadTaskSummary data) {
            classNameView.setText(data.className);
            bookNameView.setText(data.bookName);
            Glide.with(getContext()).load(data.coverUrl).apply(new RequestOptions().error(R.drawable.ic_default_cover)).into(coverView);
            // Shows the current checkpoint out of the total number of checkpoints.
            currentCheckPointView.setText(String.format(Locale.getDefault(), "第%1$d关（共%2$d关）", data.nowResource, data.sumResource));
            // Shows how many students have answered out of the class size.
            progressView.setText(String.format(Locale.getDefault(), "%1$d/%2$d", data.anwsUserNum, data.classUserNum));
            // stopStatus 1 shows the progress block and the date row, and labels the control
            // "暂停计划". Any other value shows the paused block and labels it "开启计划". Every view is
            // set in both branches so that a recycled holder does not keep state from an earlier
            // item.
            if (data.stopStatus == 1) {
                inProgressLayout.setVisibility(View.VISIBLE);
                pauseLayout.setVisibility(View.GONE);
                controlView.setText("暂停计划");
                timeLayout.setVisibility(View.VISIBLE);
            } else {
                inProgressLayout.setVisibility(View.GONE);
                pauseLayout.setVisibility(View.VISIBLE);
                controlView.setText("开启计划");
                timeLayout.setVisibility(View.GONE);
            }
            planTimeView.setText(String.format(Locale.getDefault(), "%1$s～%2$s", dateFormat.format(data.beginTime), dateFormat.format(data.endTime)));
            remainTimeView.setText(String.format(Locale.getDefault(), "剩余%d天", data.remainDays));
            // When nowResource has reached sumResource, edit and the control button are hidden. A
            // placeholder is shown in the delete slot, with its text made invisible, and edit is
            // left out of the clickable ids.
            if (data.nowResource >= data.sumResource) {
                editView.setVisibility(View.INVISIBLE);
                controlView.setVisibility(View.GONE);
                controlLayout.setVisibility(View.GONE);

                deleteTempView.setVisibility(View.INVISIBLE);
                deleteTempLayout.setVisibility(View.VISIBLE);
                // tv_control_2 is still passed to bindClick even though the control view was
                // hidden just above.
                bindClick(new int[]{R.id.tv_control_2, R.id.tv_data_2, R.id.tv_delete_2});
            } else {
                // Before the last checkpoint, every action is shown and the delete placeholder is
                // removed again.
                editView.setVisibility(View.VISIBLE);
                controlView.setVisibility(View.VISIBLE);
                controlLayout.setVisibility(View.VISIBLE);

                deleteTempView.setVisibility(View.GONE);
                deleteTempLayout.setVisibility(View.GONE);
                bindClick(new int[]{R.id.tv_edit_2, R.id.tv_delete_2, R.id.tv_control_2, R.id.tv_data_2});
            }
        }
    }

    /**
     * Row for a finished plan. It shows only the date range and offers the report and data
     * actions.
     */
    public static class CompletedPlanViewHolder extends BaseViewHolder<ReadTaskSummary> {
        private TextView classNameView;
        private TextView bookNameView;
        private ImageView coverView;
        private TextView planTimeView;
        private TextView reportView;
        private TextView dataView;

        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

        public CompletedPlanViewHolder(ViewGroup parent, int resId, int viewType) {
            super(parent, resId, viewType);
            classNameView = (TextView) get(R.id.tv_class_name);
            bookNameView = (TextView) get(R.id.tv_book_name);
            coverView = (ImageView) get(R.id.iv_book_cover);
            planTimeView = (TextView) get(R.id.tv_plan_time);
            reportView = (TextView) get(R.id.tv_report_3);
            dataView = (TextView) get(R.id.tv_data_3);
        }

        @Override
        public void bindData(ReadTaskSummary data) {
            classNameView.setText(data.className);
            bookNameView.setText(data.bookName);
            Glide.with(getContext()).load(data.coverUrl).apply(new RequestOptions().error(R.drawable.ic_default_cover)).into(coverView);
            planTimeView.setText(String.format(Locale.getDefault(), "%1$s～%2$s", dateFormat.format(data.beginTime), dateFormat.format(data.endTime)));
            bindClick(new int[]{R.id.tv_report_3, R.id.tv_data_3});
        }
    }

    /**
     * Toggles a plan between stopStatus 0 and 1 and stores the new endTime and remainDays. It then
     * puts a copy of the list, with the same item at the same index, into dataList and redraws
     * that row. A null item changes nothing. A stopStatus other than 0 or 1 returns early, but
     * endTime and remainDays have already been written by then.
     */
    public void updatePlanStatus(int position, long endTime, int remainDays) {
        ReadTaskSummary item = getItem(position);
        if (item == null) {
            return;
        }
        item.endTime = endTime;
        item.remainDays = remainDays;
        if (item.stopStatus == 0) {
            item.stopStatus = 1;
        } else if (item.stopStatus == 1) {
            item.stopStatus = 0;
        } else {
            return;
        }
        // The copy keeps the original order: the items before position, then the changed item,
        // then the items after it.
        List<ReadTaskSummary> evaluationSampleList = new ArrayList<>();
        int size = getDataList().size();
        // For a one-item list, position is 0 and subList(1, 1) is empty, so the copy holds just
        // the item.
        if (position == 0) {
            evaluationSampleList.add(item);
            evaluationSampleList.addAll(getDataList().subList(position + 1, size));
        } else if (position == size - 1) {
            evaluationSampleList.addAll(getDataList().subList(0, position));
            evaluationSampleList.add(item);
        } else {
            evaluationSampleList.addAll(getDataList().subList(0, position));
            evaluationSampleList.add(item);
            evaluationSampleList.addAll(getDataList().subList(position + 1, size));
        }

        dataList = evaluationSampleList;
        // Only the toggled row is rebound; the rest of the list keeps its order, so no other rows
        // move.
        notifyItemChanged(position);
    }

    /**
     * Removes the row at position, leaving a null item untouched, and calls the empty listener
     * once the last row is gone.
     */
    public void removeItem(int position) {
        ReadTaskSummary item = getItem(position);
        if (item == null) {
            return;
        }
        dataList.remove(position);
        // notifyItemRemoved animates the removal. The range change that follows rebinds every row
        // after it, so their holders see their new, shifted positions. For example, removing index
        // 1 from 4 items rebinds indices 1 and 2.
        notifyItemRemoved(position);
        this.notifyItemRangeChanged(position, dataList.size() - position);
        if (emptyListener != null && dataList.size()  == 0) {
            emptyListener.onEmpty();
        }
    }

    public void setEmptyListener(PlanEmptyListener listener) {
        this.emptyListener = listener;
    }

    /**
     * Callback used to react when removeItem empties the plan list.
     */
    public interface PlanEmptyListener {
        void onEmpty();
    }
}
