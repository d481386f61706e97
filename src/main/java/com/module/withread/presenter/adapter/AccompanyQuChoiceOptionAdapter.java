/*
 * Presents the answer options of a choice question and tracks which ones are selected. checkedMap
 * holds the selected adapter positions. Each checkItem call updates checkedMap and, through
 * updateSelection, flips the select flag on the matching UserAnswerItem. bindData then styles
 * selected rows with bold text, a highlighted background and a divider color. getCheckedItems
 * turns the stored positions back into items, so those positions must still match the list, and
 * clear() empties checkedMap together with the data.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.withread.R;

import app.log.LogUtils;
import app.data.bean.UserAnswerItem;

import java.util.ArrayList;
import java.util.List;

public class AccompanyQuChoiceOptionAdapter extends AdapterPresenter<UserAnswerItem> {

    /**
     * Keys are adapter positions and are only checked for presence; every value put is true.
     */
    private ArrayMap<Integer, Boolean> checkedMap = new ArrayMap<>();
    /**
     * Read on every checkItem and getCheckedItems call, so set it before the first tap; switching
     * modes leaves existing entries in checkedMap.
     */
    private boolean multiChoice = false;

    public AccompanyQuChoiceOptionAdapter(Context host) {
        super(host);
    }

    /**
     * Builds a new list holding the same item objects in the same order, gives the item at
     * position the new select flag, and swaps the list in as dataList. Position 0 and the last
     * position are handled separately so the subList bounds stay valid. For 4 items and position
     * 2, the result is items 0 and 1, the updated item 2, then item 3.
     */
    private void updateSelection(int position, boolean checked){
        List<UserAnswerItem> newDataSource = new ArrayList<>();
        if (position == 0) {
            UserAnswerItem item = getItem(position);
            item.select = checked;
            newDataSource.add(item);
            newDataSource.addAll(getDataList().subList(1, getItemCount()));
        } else if (position == getItemCount() - 1) {
            newDataSource.addAll(getDataList().subList(0, getItemCount() - 1));
            UserAnswerItem item = getItem(position);
            item.select = checked;
            newDataSource.add(item);
        } else {
            newDataSource.addAll(getDataList().subList(0, position));
            UserAnswerItem item = getItem(position);
            item.select = checked;
            newDataSource.add(item);
            newDataSource.addAll(getDataList().subList(position + 1, getItemCount()));
        }
        dataList = newDataSource;
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new QuChoiceOptionHolder(parent, R.layout.item_evaluate_qu_choice, viewType);
    }

    @Override
    public void clear() {
        checkedMap.clear();
        super.clear();
    }

    /**
     * In single-choice mode, tapping the option already selected does nothing, so it can't be
     * deselected; tapping another option selects it and clears the old one. Each change ends with
     * notifyDataSetChanged so every row restyles.
     */
    public void checkItem(int position) {
        LogUtils.log("[checkItem] position-" + position);
        if (multiChoice) {
            if (checkedMap.containsKey(position)) {
                updateSelection(position, false);
                checkedMap.remove(position);
            } else {
                updateSelection(position, true);
                checkedMap.put(position, true);
            }
            notifyDataSetChanged();
        } else {
            // If multiChoice has stayed false since the last clear(), checkedMap holds zero or one
            // entry here, because a new entry is added only after the previous one is removed.
            if (checkedMap.size() == 1) {
                int lastIndex = checkedMap.keyAt(0);
                if (lastIndex != position) {
                    updateSelection(position, true);
                    updateSelection(lastIndex, false);
                    checkedMap.remove(lastIndex);
                    checkedMap.put(position, true);
                    notifyDataSetChanged();
                }
            } else {
                updateSelection(position, true);
                checkedMap.put(position, true);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns null rather than an empty list when nothing is selected; in single-choice mode it
     * also returns null unless exactly one entry exists.
     */
    public List<UserAnswerItem> getCheckedItems() {
        if (multiChoice) {
            if (checkedMap.size() > 0) {
                List<UserAnswerItem> checkedList = new ArrayList<>();
                for (Integer index : checkedMap.keySet()) {
                    checkedList.add(getItem(index));
                }
                return checkedList;
            }
        } else {
            LogUtils.log("[getCheckItem] size-" + checkedMap.size());
            if (checkedMap.size() == 1) {
                List<UserAnswerItem> checkedList = new ArrayList<>();
                checkedList.add(getItem(checkedMap.keyAt(0)));
                return checkedList;
            }
        }
        return null;
    }

    public static class QuChoiceOptionHolder extends BaseViewHolder<UserAnswerItem> {

        private LinearLayout contentLayout;
        private TextView orderNumberView;
        private TextView answerView;
        private View lineView;

        public QuChoiceOptionHolder(ViewGroup itemView, int layoutId, int viewType) {
            super(itemView, layoutId, viewType);
            contentLayout = (LinearLayout) get(R.id.ll_content);
            orderNumberView = (TextView) get(R.id.tv_order_number);
            answerView = (TextView) get(R.id.tv_answer);
            lineView = get(R.id.v_line);
        }

        @Override
        public void bindData(UserAnswerItem itemData) {
            orderNumberView.setText(itemData.orderNo);
            answerView.setText(itemData.content);
            if (itemData.select) {
                contentLayout.setBackgroundResource(R.drawable.shape_round_challenge_choice_selected);
                answerView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                orderNumberView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                lineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorBlueC1E8EB));
            } else {
                contentLayout.setBackgroundResource(R.drawable.shape_round_gray_line_4);
                answerView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                orderNumberView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                lineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorLineGray));
            }
        }
    }

    public void setMultiChoice(boolean multiChoice) {
        this.multiChoice = multiChoice;
    }
}
