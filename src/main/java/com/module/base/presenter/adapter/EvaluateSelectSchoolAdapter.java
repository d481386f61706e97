/*
 * Single-choice list of ChannelItem names. The choice is kept both as selectedPosition and as the
 * selected flag on the items themselves. select() clears the old item's flag, sets the new one and
 * stores the index, and each flag change goes through updateItem, which swaps in a rebuilt list
 * and refreshes only that row. selectByName maps a name to its first matching index before calling
 * select, and getSelectedName reads the stored index back. setData clears the index, and the
 * holder styles each row by its flag.
 */
package com.module.base.presenter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.base.R;

import app.data.bean.ChannelItem;

import java.util.ArrayList;
import java.util.List;

public class EvaluateSelectSchoolAdapter extends AdapterPresenter<ChannelItem> {

    /**
     * -1 means nothing is chosen; otherwise this is an index into data.
     */
    private int selectedPosition = -1;

    public EvaluateSelectSchoolAdapter(Context context) {
        super(context);
    }

    @Override
    public void setData(List<ChannelItem> dataList) {
        super.setData(dataList);
        // Reset after new data so an index from the old list is never reused; flags already set on
        // the new items are left as given.
        selectedPosition = -1;
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new SchoolViewHolder(parent, R.layout.item_select_list, viewType);
    }

    public void select(int position) {
        // No data means nothing can be selected, so the call is a no-op.
        if (data == null) {
            return;
        }

        // First choice: only the new item changes. For example, select(2) flags item 2 and stores
        // 2.
        if (selectedPosition == -1) {
            // 还没选中过，直接更新该item
            ChannelItem item = data.get(position);
            item.selected = true;
            updateItem(position, item);
            selectedPosition = position;
        } else if (selectedPosition >= 0 && selectedPosition < data.size()){
            // 先取消之前选中的item，再选中新的item
            ChannelItem oldItem = data.get(selectedPosition);
            oldItem.selected = false;
            updateItem(selectedPosition, oldItem);
            ChannelItem newItem = data.get(position);
            newItem.selected = true;
            updateItem(position, newItem);
            selectedPosition = position;
        }
    }

    public void selectByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Linear scan in which the first item with an equal name wins; with no match the current
        // choice is left as it is.
        int selectItem = -1;
        int count = getItemCount();
        for(int i = 0; i < count; i++) {
            ChannelItem item = getItem(i);
            if (name.equals(item.name)) {
                selectItem = i;
                break;
            }
        }
        if (selectItem != -1) {
            select(selectItem);
        }
    }

    public String getSelectedName() {
        if (selectedPosition == -1) {
            // Null signals that nothing is chosen; otherwise the name is read from the current
            // list at the stored index.
            return null;
        }
        return data.get(selectedPosition).name;
    }

    // 用新建的列表替换指定位置的item，并只刷新该位置
    private void updateItem(int position, ChannelItem newItem) {
        // Builds a fresh list with newItem at position and the rest copied around it. For example,
        // with size 4 and position 2, items 0–1 are copied, then newItem, then item 3. With size
        // 1, position 0 takes the first branch and subList(1, 1) adds nothing.
        List<ChannelItem> newData = new ArrayList<>();
        if (position == 0) {
            // 第一个
            newData.add(newItem);
            newData.addAll(data.subList(1, data.size()));
        } else if (position == data.size() -1) {
            // 最后一个
            newData.addAll(data.subList(0, position));
            newData.add(newItem);
        } else {
            // 中间的
            newData.addAll(data.subList(0, position));
            newData.add(newItem);
            newData.addAll(data.subList(position + 1, data.size()));
        }
        data = newData;
        // Only the changed row is redrawn, not the whole list.
        notifyItemChanged(position);
    }

    public static class SchoolViewHolder extends BaseViewHolder<ChannelItem> {

        private TextView nameView;

        public SchoolViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
            // The text view is looked up once per holder and reused on every bind.
            nameView = (TextView) get(R.id.tv_content);
        }

        @Override
        public void bind(ChannelItem item) {
            nameView.setText(item.name);

            // Both branches set color and typeface, so a recycled view never keeps the previous
            // row's highlight.
            if (item.selected) {
                nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorThemeStudent));
                nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }
}
