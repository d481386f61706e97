/*
 * Shows a plan's progress as one row per checkpoint, with a level title, a push date and time, and
 * state markers chosen by the checkpoint status. onBindData is left empty. All the work happens in
 * onBindPosition, which fetches the item from the enclosing adapter by position, which is why the
 * holder is an inner class. The row's original background is saved when the holder is built, so
 * the paused state can restore it after the other states have replaced it.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.withread.R;

import app.util.ChineseNumberConverter;
import reading.task.model.CheckpointItem;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 包名：com.module.withread.presenter.adapter
 */
public class ComReadProgressItemNewAdapter extends AdapterPresenter<CheckpointItem> {
    /**
     * 构造函数
     *
     * @param context 上下文内容
     */
    public ComReadProgressItemNewAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ProgressItemViewHolder(parent, R.layout.item_company_read_progress_new, viewType);
    }

    public class ProgressItemViewHolder extends BaseViewHolder<CheckpointItem> {
        private LinearLayout backgroundLayout;
        private TextView titleView;
        private LinearLayout inProgressLayout;
        private TextView dateView;
        private TextView timeView;
        private ImageView checkIcon;
        private TextView pauseFlagView;
        /**
         * The layout's initial background, captured before any bind changes it.
         */
        private android.graphics.drawable.Drawable layoutBackground;


        public ProgressItemViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
            backgroundLayout = (LinearLayout) get(R.id.ll_content_bg);
            layoutBackground = backgroundLayout.getBackground();
            titleView = (TextView) get(R.id.tv_name);
            inProgressLayout = (LinearLayout) get(R.id.ll_in_progress);
            dateView = (TextView) get(R.id.tv_date);
            timeView = (TextView) get(R.id.tv_time);
            checkIcon = (ImageView) get(R.id.iv_check_icon);
            pauseFlagView = (TextView) get(R.id.tv_pause_flag);
        }


        @Override
        public void onBindData(CheckpointItem data) {

        }

        /**
         * 格式化标题，两种显示标题：第X关，最终关卡
         */
        private String formatTitle(int orderNo) {
            // orderNo is 1-based. With 4 items, position 3 gives orderNo 4, which equals the count
            // and yields the final-level label.
            if (orderNo == ComReadProgressItemNewAdapter.this.getItemCount()) {
                return "最终关卡";
            }
            return String.format("第%s关", ChineseNumberConverter.toChineseNumber(orderNo));
        }

        @Override
        public void onBindPosition(int curPosition) {
            CheckpointItem data = ComReadProgressItemNewAdapter.this.getItem(curPosition);
            // Two formatters are created on each bind, one for the date and one for the hour and
            // minute of the same pushTime.
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            SimpleDateFormat hmTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
            dateView.setText(timeFormat.format(data.pushTime));
            timeView.setText(hmTime.format(data.pushTime));
            titleView.setText(formatTitle(curPosition + 1));
            int dataStatus = data.status;
            // Status 0 shows the in-progress block with a gray border. Status 1 adds the check
            // icon and a blue border. Status 2 hides both in favour of the pause flag. Every
            // branch sets all three views' visibility, so a reused holder shows no leftovers, but
            // other status values leave the views as they were.
            if (dataStatus == 0) {
                pauseFlagView.setVisibility(View.GONE);
                inProgressLayout.setVisibility(View.VISIBLE);
                checkIcon.setVisibility(View.GONE);
                backgroundLayout.setBackgroundResource(R.drawable.shape_round_gray_line_trans_bg_4);
            } else if (dataStatus == 1) {
                pauseFlagView.setVisibility(View.GONE);
                inProgressLayout.setVisibility(View.VISIBLE);
                checkIcon.setVisibility(View.VISIBLE);
                backgroundLayout.setBackgroundResource(R.drawable.shape_round_blue_line_trans_bg_4);
            } else if (dataStatus == 2) {//计划暂停
                pauseFlagView.setVisibility(View.VISIBLE);
                inProgressLayout.setVisibility(View.GONE);
                checkIcon.setVisibility(View.GONE);
                backgroundLayout.setBackground(layoutBackground);
            }
        }
    }
}
