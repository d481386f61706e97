/*
 * Adapter for a list of CharIndexItem rows, each bound as its name in item_place_layout. setData
 * hands the list to the base adapter, clears the selection and builds a lookup from each charShow
 * item's first value to its index; getPositionByChar answers from that lookup. selectPosition
 * flags one item as selected, clears the previously selected one and refreshes both rows.
 * selectedPosition stays -1 until a selection is made.
 */
package com.module.login.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.login.R;

import d.n.a.e.widget.CharIndexItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectorSchoolAdapter extends AdapterPresenter<CharIndexItem> {

    /**
     * Index of the selected item, or -1 when none; setData resets it.
     */
    private int selectedPosition = -1;
    /**
     * Maps an item's first value to its index, only for items with charShow set; rebuilt on every
     * setData so indices from an older list never remain.
     */
    private HashMap<String, Integer> charIndexMap = new HashMap<>();

    public SelectorSchoolAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaceViewHolder(parent, R.layout.item_place_layout, viewType);
    }

    @Override
    public void setData(List<CharIndexItem> data) {
        super.setData(data);
        selectedPosition = -1;
        // A fresh map each time; if two charShow items share the same first value, put keeps the
        // later index.
        charIndexMap = new HashMap<>();
        for (int i = 0; i < data.size(); i++) {
            CharIndexItem item = data.get(i);
            if (item.charShow) {
                charIndexMap.put(item.first, i);
            }
        }
    }

    /**
     * position must be a valid index in dataList, since it is read with get and no bounds check.
     * When a previous selection exists but no longer fits the current list, nothing changes at
     * all.
     */
    public void selectPosition(int position) {
        if (dataList == null) {
            return;
        }
        if (selectedPosition == -1) {
            CharIndexItem newItem = dataList.get(position);
            newItem.selected = true;
            reorderItem(position, newItem);
            selectedPosition = position;
            notifyItemChanged(position);
        } else {
            if (selectedPosition >= 0 && selectedPosition < dataList.size()) {
                CharIndexItem oldItem = dataList.get(selectedPosition);
                oldItem.selected = false;
                reorderItem(selectedPosition, oldItem);
                notifyItemChanged(selectedPosition);

                CharIndexItem newItem = dataList.get(position);
                newItem.selected = true;
                reorderItem(position, newItem);
                selectedPosition = position;
                notifyItemChanged(position);
            }
        }
    }

    private void reorderItem(int position, CharIndexItem item) {
        List<CharIndexItem> items = new ArrayList<>();
        if (position > 0) {
            items.addAll(dataList.subList(0, position));
        }
        items.add(item);
        if (position < dataList.size() - 1) {
            items.addAll(dataList.subList(position + 1, dataList.size() - 1));
        }
    }

    /**
     * Returns -1 when no charShow item carries that value.
     */
    public int getPositionByChar(String ch){
        if (charIndexMap.containsKey(ch)){
            return charIndexMap.get(ch);
        }
        return -1;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public static class PlaceViewHolder extends BaseViewHolder<CharIndexItem> {
        /**
         * Field initializers run after the super constructor returns, so get can look up R.id.tv
         * in the already inflated item view.
         */
        public TextView nameView = (TextView) get(R.id.tv);

        public PlaceViewHolder(ViewGroup itemView, int resId, int viewType) {
            super(itemView, resId, viewType);
        }

        @Override
        public void bind(CharIndexItem item) {
            nameView.setText(item.name);
        }
    }
}
