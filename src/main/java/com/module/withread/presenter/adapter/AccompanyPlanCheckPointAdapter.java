/*
 * Shows plan checkpoints as a list where each row has a cycled icon, a numbered name, and either a
 * completion time or 未挑战. PlanCheckPointHolder binds by position rather than by item, because the
 * position picks which of five icon variants appears. A completed checkpoint shows its check
 * variant inside completedLayout; any other checkpoint shows its normal variant in
 * notCompleteIcon.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.withread.R;

import app.data.bean.CheckpointBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AccompanyPlanCheckPointAdapter extends AdapterPresenter<CheckpointBean> {

    public AccompanyPlanCheckPointAdapter(Context host) {
        super(host);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new PlanCheckPointHolder(parent, R.layout.item_accompany_plan_check_point_list, viewType);
    }

    public class PlanCheckPointHolder extends BaseViewHolder<CheckpointBean> {

        private ImageView notCompleteIcon;
        private FrameLayout completedLayout;
        private ImageView completedIcon;
        private TextView nameView;
        private TextView timeView;

        /**
         * One formatter per holder, in the device locale, producing year.month.day hour:minute
         * text for completion times.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());

        /**
         * Both icon arrays hold five drawables in the same order, so index i picks matching check
         * and normal art for the same variant.
         */
        private int[] checkIcons = new int[]{
                R.drawable.ic_accompany_plan_1_check,
                R.drawable.ic_accompany_plan_2_check,
                R.drawable.ic_accompany_plan_3_check,
                R.drawable.ic_accompany_plan_4_check,
                R.drawable.ic_accompany_plan_5_check
        };

        private int[] normalIcons = new int[]{
                R.drawable.ic_accompany_plan_1_normal,
                R.drawable.ic_accompany_plan_2_normal,
                R.drawable.ic_accompany_plan_3_normal,
                R.drawable.ic_accompany_plan_4_normal,
                R.drawable.ic_accompany_plan_5_normal
        };

        public PlanCheckPointHolder(ViewGroup itemView, int layoutId, int viewType) {
            super(itemView, layoutId, viewType);
            notCompleteIcon = (ImageView) get(R.id.iv_not_complete);
            completedLayout = (FrameLayout) get(R.id.fl_completed);
            completedIcon = (ImageView) get(R.id.iv_completed);
            nameView = (TextView) get(R.id.tv_name);
            timeView = (TextView) get(R.id.tv_time);
        }

        @Override
        public void bindPosition(int position) {
            CheckpointBean checkpoint = getItem(position);
            // Each branch sets the visibility of both icon views, so a recycled row never shows
            // the completed and not-completed states together.
            if (checkpoint.isCompleted()) {
                notCompleteIcon.setVisibility(View.GONE);
                completedLayout.setVisibility(View.VISIBLE);
                // The position modulo 5 cycles through the icons, so position 6 uses index 1, the
                // second icon.
                completedIcon.setImageResource(checkIcons[position % normalIcons.length]);
                String completeTime = String.format(Locale.getDefault(),
                        "%s 完成",
                        dateFormat.format(checkpoint.completeTime));
                timeView.setText(completeTime);
            } else {
                notCompleteIcon.setVisibility(View.VISIBLE);
                completedLayout.setVisibility(View.GONE);
                notCompleteIcon.setImageResource(normalIcons[position % checkIcons.length]);
                timeView.setText("未挑战");
            }
            // An orderNo of 3 renders as "3. " followed by the checkpoint name, in both states.
            nameView.setText(String.format(Locale.getDefault(), "%1$d. %2$s", checkpoint.orderNo, checkpoint.name));
        }
    }
}
