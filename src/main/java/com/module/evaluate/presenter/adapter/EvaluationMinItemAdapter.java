/*
 * Choice list for QuestionBodyBean, with a display mode fixed at construction. Mode 0 shows each
 * item's message as text. Any other mode shows a selected or normal selector image. Selection
 * works through selectedPosition, with -1 for none. selectItem marks the tapped bean selected and
 * the previous one normal, rewrites the backing list and redraws both rows.
 * EvaluationItemMatchAdapter builds it in image mode, mode 1.
 */
package com.module.evaluate.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.evaluate.R;

import app.data.bean.QuestionBodyBean;

import java.util.ArrayList;
import java.util.List;

public class EvaluationMinItemAdapter extends AdapterPresenter<QuestionBodyBean> {
    private static final int NO_SELECTION = -1;
    /**
     * The layout is chosen from this stored mode. The view type passed to onCreateHolder plays no
     * part in that choice.
     */
    private int viewType;
    public int selectedPosition;

    public EvaluationMinItemAdapter(Context cxt, int viewType) {
        super(cxt);
        this.viewType = viewType;
        selectedPosition = NO_SELECTION;
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Mode 0 gives text rows, and any other value, such as 1, gives image rows.
        if (this.viewType == 0) {
            return new TextItemHolder(parent, R.layout.item_evaluate_select_text, viewType);
        } else {
            return new ImageItemHolder(parent, R.layout.item_evaluate_select_image, viewType);
        }
    }

    @Override
    public void onBindHolder(@NonNull BaseViewHolder viewHolder, int position) {
        // Dispatches by holder class so that each holder's typed bind receives the bean.
        if (viewHolder instanceof TextItemHolder) {
            ((TextItemHolder) viewHolder).bind(dataList.get(position));
        } else if (viewHolder instanceof ImageItemHolder) {
            ((ImageItemHolder) viewHolder).bind(dataList.get(position));
        }
    }

    @Override
    public void setData(List<QuestionBodyBean> adapterData) {
        super.setData(adapterData);
        // Selection resets with every new data set, so an inner list that is filled again shows no
        // choice.
        selectedPosition = NO_SELECTION;
    }

    // Rebuilds the backing list so the chosen entry is marked selected and the previous one normal.
    public void selectItem(int position) {
        if (selectedPosition == NO_SELECTION) {
            List<QuestionBodyBean> items = new ArrayList<>();
            QuestionBodyBean item = getItem(position);
            item.setSelected();
            // Rebuilds the list around the tapped item. With 3 items and position 0, that is the
            // item followed by items 1–2.
            if (position == 0) {
                items.add(item);
                items.addAll(getDataList().subList(position + 1, getItemCount()));
            } else if (position == getItemCount() - 1) {
                items.addAll(getDataList().subList(0, position));
                items.add(item);
            } else {
                items.addAll(getDataList().subList(0, position));
                items.add(item);
                items.addAll(getDataList().subList(position + 1, getItemCount()));
            }

            // The new list is assembled before the clear, because the subList views read from the
            // data list and cannot survive clearing it.
            selectedPosition = position;
            getDataList().clear();
            getDataList().addAll(items);
            notifyItemChanged(position);
        } else {
            // A repeat tap on the selected item is ignored, which leaves it selected.
            if (position == selectedPosition) return;

            List<QuestionBodyBean> items = new ArrayList<>();
            QuestionBodyBean item = getItem(position);
            item.setSelected();
            if (position == 0) {
                items.add(item);
                items.addAll(getDataList().subList(position + 1, getItemCount()));
            } else if (position == getItemCount() - 1) {
                items.addAll(getDataList().subList(0, position));
                items.add(item);
            } else {
                items.addAll(getDataList().subList(0, position));
                items.add(item);
                items.addAll(getDataList().subList(position + 1, getItemCount()));
            }

            getDataList().clear();
            getDataList().addAll(items);

            // The emptied list is reused to write the previously selected bean back in its normal
            // state.
            items.clear();
            QuestionBodyBean selectedItem = getItem(selectedPosition);
            selectedItem.setNormal();
            if (selectedPosition == 0) {
                items.add(selectedItem);
                items.addAll(getDataList().subList(selectedPosition + 1, getItemCount()));
            } else if (selectedPosition == getItemCount() - 1) {
                items.addAll(getDataList().subList(0, selectedPosition));
                items.add(selectedItem);
            } else {
                items.addAll(getDataList().subList(0, selectedPosition));
                items.add(selectedItem);
                items.addAll(getDataList().subList(selectedPosition + 1, getItemCount()));
            }

            getDataList().clear();
            getDataList().addAll(items);

            // The old row is notified before selectedPosition moves on, then the new row.
            notifyItemChanged(selectedPosition);
            selectedPosition = position;
            notifyItemChanged(position);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Image mode shows only the selection state, and none of the item's text.
     */
    public static class ImageItemHolder extends BaseViewHolder<QuestionBodyBean> {
        public ImageView selectorView;

        public ImageItemHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
            this.selectorView = (ImageView) get(R.id.iv_selector);
        }

        @Override
        public void bind(QuestionBodyBean item) {
            if (item.selected) {
                selectorView.setImageResource(R.drawable.ic_item_selected);
            } else {
                selectorView.setImageResource(R.drawable.ic_item_normal);
            }
        }
    }

    public static class TextItemHolder extends BaseViewHolder<QuestionBodyBean> {
        public TextView titleView;

        public TextItemHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
            this.titleView = (TextView) get(R.id.tv_title);
        }

        @Override
        public void bind(QuestionBodyBean item) {
            // Text mode shows the message whatever the selection state, so a selection is not
            // visible in these rows.
            this.titleView.setText(item.message);
        }
    }
}
