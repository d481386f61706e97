/*
 * Single-choice option list. Each QuestionOptionBean row shows its title and the content of its
 * first option body. A selected row is styled white and bold on a blue background, and the other
 * rows dark gray on white. selectedPosition tracks the one selected row, or -1 for none.
 * selectItem flips the beans' selected flags, rewrites the backing list and redraws only the
 * affected rows, and setData resets the selection.
 */
package com.module.evaluate.presenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.evaluate.R;

import app.data.bean.QuestionOptionBean;

import java.util.ArrayList;
import java.util.List;

public class EvaluationItemRadioAdapter extends AdapterPresenter<QuestionOptionBean> {
    /**
     * A sentinel outside the valid range, since row positions start at 0.
     */
    private static final int NO_SELECTION = -1;
    /**
     * Public and writable. selectItem relies on it pointing at the bean currently flagged as
     * selected.
     */
    public int selectedPosition;

    public EvaluationItemRadioAdapter(Context cxt) {
        super(cxt);
        selectedPosition = NO_SELECTION;
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new RadioItemHolder(parent, R.layout.item_evaluate_single_question, viewType);
    }

    @Override
    public void setData(List<QuestionOptionBean> adapterData) {
        super.setData(adapterData);
        // A new data set makes the old index meaningless, so the selection starts over at none.
        selectedPosition = NO_SELECTION;
    }

    // Rebuilds the backing list so the chosen entry is marked selected and the previous one normal.
    public void selectItem(int position) {
        // On the first selection only the new row needs marking and redrawing.
        if (selectedPosition == NO_SELECTION) {
            List<QuestionOptionBean> items = new ArrayList<>();
            QuestionOptionBean item = getItem(position);
            item.setSelected();
            // Each branch rebuilds the list as prefix, item, suffix, keeping its order and size.
            // With 4 items and position 2, that is items 0–1, the item, then item 3.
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

            // The pieces are copied into a new list before the clear, because subList views are
            // backed by the data list and become invalid once it is cleared.
            selectedPosition = position;
            getDataList().clear();
            getDataList().addAll(items);
            notifyItemChanged(position);
        } else {
            // Tapping the selected row again does nothing, so a choice cannot be turned off.
            if (position == selectedPosition) return;

            List<QuestionOptionBean> items = new ArrayList<>();
            QuestionOptionBean item = getItem(position);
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

            // Repeats the same rebuild for the previous index, now marked normal, reusing the
            // emptied list.
            items.clear();
            QuestionOptionBean selectedItem = getItem(selectedPosition);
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

            // The old row is redrawn before selectedPosition moves, then the new row, so both rows
            // change style.
            notifyItemChanged(selectedPosition);
            selectedPosition = position;
            notifyItemChanged(position);
        }
    }

    public int getSelectedPosition() {
        // Returns -1 while nothing is selected.
        return selectedPosition;
    }

    public static class RadioItemHolder extends BaseViewHolder<QuestionOptionBean> {
        public TextView indexView;
        public TextView questionView;
        public View dividerView;
        public LinearLayout contentLayout;

        public RadioItemHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
            this.indexView = (TextView) get(R.id.tv_question_index);
            this.questionView = (TextView) get(R.id.tv_question_content);
            this.dividerView = get(R.id.v_divider);
            this.contentLayout = (LinearLayout) get(R.id.ll_content);
        }

        @Override
        public void bind(QuestionOptionBean item) {
            indexView.setText(item.title);
            // Precondition: optionBodyList holds at least one entry, since only the first entry's
            // content is shown.
            questionView.setText(item.optionBodyList.get(0).content);
            if (item.selected) {
                indexView.setTextColor(Color.WHITE);
                indexView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                questionView.setTextColor(Color.WHITE);
                questionView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                contentLayout.setBackgroundResource(R.drawable.shape_round_blue_bg_4);
                // The divider is white on the selected blue style and light gray in the normal
                // style.
                dividerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                indexView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                indexView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                questionView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                questionView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                contentLayout.setBackgroundResource(R.drawable.shape_round_white_4);
                dividerView.setBackgroundColor(Color.parseColor("#E2E2E2"));
            }
        }
    }
}
