/*
 * Shows a row of grade-area tabs and tracks one selected index. setSelectedPosition flips the
 * selected flag on the old and new items and redraws only those two rows. selectByGradeType turns
 * a gradeAreaType into an index for setSelectedPosition, and falls back to the first item whose
 * gradeAreaType is 0. The tab holder reads each item's selected flag to pick the text color and to
 * show or hide the underline. Both index fields start at -1, meaning none.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.withread.R;

import reading.task.model.GradeAreaOption;

import java.util.ArrayList;
import java.util.List;

public class CompanyReadTabAdapter extends AdapterPresenter<GradeAreaOption> {
    /**
     * Index of the tab currently flagged selected, or -1 before any selection; only
     * setSelectedPosition changes it, and only after the row refreshes are queued.
     */
    public int selectedPosition = -1;
    public int defaultPosition = -1;//默认位置,即第一个gradeAreaType为0的条目

    public CompanyReadTabAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder(parent, R.layout.item_company_read_tab, viewType);
    }

    public void setSelectedPosition(int position) {
        // Selecting the current tab again does nothing, so no rows are redrawn.
        if (selectedPosition == position) return;
        List<GradeAreaOption> newOption = new ArrayList<>();
        // Walks every item, clearing the flag at the old index and setting it at the new one;
        // every other item keeps its flag. The same objects are collected and put back into
        // dataList, so the list keeps its order and size.
        for (int i = 0; i < dataList.size(); i++) {
            GradeAreaOption number = dataList.get(i);
            if (i == selectedPosition) {
                number.selected = false;
            } else if (i == position) {
                number.selected = true;
            }
            newOption.add(number);
        }
        dataList.clear();
        dataList.addAll(newOption);
        // Only the two changed rows are refreshed, and the old row is skipped when nothing was
        // selected yet; moving from 2 to 5 redraws rows 2 and 5.
        if (selectedPosition != -1) notifyItemChanged(selectedPosition);
        notifyItemChanged(position);
        selectedPosition = position;
    }

    /**
     * 根据gradeAreaType 选中tab
     *
     * @param gradeAreaType 0:系统默认
     */
    public void selectByGradeType(int gradeAreaType) {
        // -1 is the "not found" value, so a result of -1 is replaced by
        // defaultPosition below.
        int localSelectedPosition = -1;//如果都找不到，那么就选择默认位置
        // A later match overwrites an earlier one, so when several items share the gradeAreaType
        // the last one wins. defaultPosition is found only on the first call that sees a type-0
        // item, and is kept after that even if the data changes.
        for (int i = 0; i < dataList.size(); i++) {
            if (gradeAreaType == dataList.get(i).gradeAreaType) {
                localSelectedPosition = i;
            }
            if (defaultPosition == -1) {
                //首次记录gradeAreaType为0的位置作为默认位置
                if (dataList.get(i).gradeAreaType == 0) {
                    defaultPosition = i;
                }
            }

        }
        // If no item has type 0 either, defaultPosition is still -1 and that value is passed on.
        if (localSelectedPosition == -1) localSelectedPosition = defaultPosition;
        setSelectedPosition(localSelectedPosition);
    }

    public static class TabViewHolder extends BaseViewHolder<GradeAreaOption> {
        private TextView nameView;
        private View lineView;

        public TabViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
            nameView = get(R.id.tv_name);
            lineView = get(R.id.select_tab_line);
        }

        @Override
        public void bindData(GradeAreaOption data) {
            nameView.setText(data.name);
            // Selected tabs use the theme color and a visible underline; the rest use dark gray
            // with the underline INVISIBLE, which keeps its space so the tab height stays the
            // same.
            if (data.selected) {
                nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.themeColor));
                lineView.setVisibility(View.VISIBLE);
            } else {
                nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                lineView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
