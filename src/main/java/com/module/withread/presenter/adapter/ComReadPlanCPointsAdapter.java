/*
 * Renders a plan's checkpoints as a list of titled buttons and tracks one selected index that
 * drives their styling. selectItem stores the new index and asks for both the new and the previous
 * row to rebind. onBindHolder hands each holder its position and the item count, and the holder
 * compares that position with the stored index. clear empties the list and resets the selection,
 * so a stale index cannot point into new data.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.withread.R;

import app.util.ChineseNumberConverter;
import reading.task.model.CheckpointItem;

/**
 * 页面名称：共读计划关卡列表的适配器
 * 包名：com.module.withread.presenter.adapter
 */
public class ComReadPlanCPointsAdapter extends AdapterPresenter<CheckpointItem> {
    /**
     * Holds NO_SELECTION (-1) until selectItem accepts an index, and is read by holders while they
     * bind.
     */
    private int selectedIndex = NO_SELECTION; // 当前选中项的下标
    public static final int NO_SELECTION = -1;

    /**
     * 获取共读计划关卡选中项
     */
    public static int getSelectedIndex(ComReadPlanCPointsAdapter comReadPlanCPointsAdapter) {
        return comReadPlanCPointsAdapter.selectedIndex;
    }

    /**
     * 构造函数
     *
     * @param context 上下文内容
     */
    public ComReadPlanCPointsAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(@NonNull BaseViewHolder viewHolder, int position) {
        if (viewHolder instanceof CheckPointViewHolder) {
            ((CheckPointViewHolder) viewHolder).bindPosition(position, items.size());
        }
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new CheckPointViewHolder(parent, R.layout.item_company_read_plan_checkpoint_list, viewType);
    }

    @Override
    public void clear() {
        super.clear();
        selectedIndex = NO_SELECTION; // 重置选中状态
    }

    /**
     * 设置选中的项目
     *
     * @param index 要选中的项目索引
     */
    public void selectItem(int index) {
        // 确保选择的索引在有效范围内
        if (index >= 0 && index < getItemCount()) {
            // The old index is kept so its row can be redrawn as unselected. Selecting the index
            // that is already selected just notifies that row twice.
            int previousSelectedIndex = selectedIndex;
            selectedIndex = index;
            // 通知新选中的项目发生了变化
            notifyItemChanged(index);
            // 如果之前有选中的项，也需要更新其状态
            if (previousSelectedIndex != NO_SELECTION) {
                notifyItemChanged(previousSelectedIndex);
            }
        }
    }

    /**
     * An inner, non-static class because bindPosition reads the enclosing adapter's selection
     * through ComReadPlanCPointsAdapter.this.
     */
    public class CheckPointViewHolder extends BaseViewHolder<CheckpointItem> {
        private TextView nameView;

        public CheckPointViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
            nameView = (TextView) get(R.id.tv_name);
        }


        /**
         * 格式化标题
         */
        private String formatTitle(int position, int count) {
            // position is 1-based here. With 5 items, position 5 equals count and gets the
            // final-level label, while position 3 becomes a level title built from
            // ChineseNumberConverter.toChineseNumber(3).
            if (position == count) {
                return "最终关卡";
            }
            return String.format("第%s关", ChineseNumberConverter.toChineseNumber(position));
        }

        /**
         * 绑定位置信息
         *
         * @param curPosition 当前项目位置
         */
        public void bindPosition(int curPosition, int totalCount) {
            nameView.setText(formatTitle(curPosition + 1, totalCount));

            // 设置选中状态
            if (curPosition == getSelectedIndex(ComReadPlanCPointsAdapter.this)) {
                // 选中状态
                nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                nameView.setBackgroundResource(R.drawable.shape_round_white_70);
            } else {
                // 未选中状态
                nameView.setTextColor(Color.WHITE);
                nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                nameView.setBackgroundResource(R.drawable.shape_round_white_70_line);
            }
            // The click listener on the name view is registered on every bind, so clicks work for
            // whichever position the holder currently shows.
            addOnClickListener(new int[]{R.id.tv_name});
        }
    }
}
