/*
 * Shows a question's answer options and tracks which ones are picked, in single or multi-select
 * mode. checkItem updates two things together: checkedMap, keyed by option position, which
 * getCheckedItems reads, and each option's own select flag, which bindData reads to pick the
 * highlighted or plain style. Every change that alters a check ends with notifyDataSetChanged so
 * rows redraw from the flags. Only clear empties checkedMap, so checks from an earlier option list
 * stay unless clear runs first.
 */
package com.module.evaluate.presenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.evaluate.R;

import app.data.bean.QuestionOptionGroup;
import app.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluateQuChoiceAdapter extends AdapterPresenter<QuestionOptionGroup> {
    /**
     * Keys are positions of checked options; the value is always true, since unchecking removes
     * the key instead of storing false.
     */
    private ArrayMap<Integer, Boolean> checkedMap = new ArrayMap<>(); // 检查的表
    /**
     * Read on each checkItem and getCheckedItems call; changing it leaves existing checks in
     * place, so a map with several keys can meet single mode.
     */
    private boolean multiSelect = false;

    public EvaluateQuChoiceAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new QuChoiceViewHolder(parent, R.layout.item_evaluate_qu_choice, viewType);
    }

    @Override
    public void clear() {
        // Checks are dropped before the list itself, since their keys would otherwise point at
        // positions of the next list.
        checkedMap.clear();
        super.clear();
    }

    public void checkItem(int position) {
        LogUtils.log("[checkItem] position-" + position);
        // In multi mode a tap toggles: a checked position is unchecked and removed, an unchecked
        // one is checked and added.
        if (multiSelect) {
            if (checkedMap.containsKey(position)) {
                updateItemSelection(position, false);
                checkedMap.remove(position);
                notifyDataSetChanged();
            } else {
                updateItemSelection(position, true);
                checkedMap.put(position, true);
                notifyDataSetChanged();
            }
        } else {
            // Single mode with one check: tapping another position moves the check, e.g. checked 1
            // and tap 3 leaves only 3 checked; tapping the checked position again changes nothing,
            // so a choice can't be cleared by tapping.
            if (checkedMap.size() == 1) {
                int checkedPosition = checkedMap.keyAt(0);
                if (checkedPosition != position) {
                    updateItemSelection(position, true);
                    updateItemSelection(checkedPosition, false);
                    checkedMap.remove(checkedPosition);
                    checkedMap.put(position, true);
                    notifyDataSetChanged();
                }
            } else {
                // No check yet, or several left over from multi mode: the tapped position is added
                // and any earlier checks remain.
                updateItemSelection(position, true);
                checkedMap.put(position, true);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds a fresh list from checkedMap keys; in single mode it returns an item only when
     * exactly one position is checked.
     */
    public List<QuestionOptionGroup> getCheckedItems() {
        if (multiSelect) {
            if (checkedMap.size() > 0) {
                List<QuestionOptionGroup> selectItems = new ArrayList<>();
                for (int key : checkedMap.keySet()) {
                    selectItems.add(getItem(key));
                }
                return selectItems;
            }
        } else {
            LogUtils.log("[getCheckItem] size-" + checkedMap.size());
            if (checkedMap.size() == 1) {
                List<QuestionOptionGroup> selectItems = new ArrayList<>();
                int key = checkedMap.keyAt(0);
                selectItems.add(getItem(key));
                return selectItems;
            }
        }
        // Null, not an empty list, means nothing usable is checked, so callers must test for null.
        return null;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Sets the option's select flag and rebuilds dataList as a new list holding the same objects
     * in the same order; the three branches differ only in which sublists around position are
     * copied.
     */
    private void updateItemSelection(int position, boolean selected) {
        List<QuestionOptionGroup> newList = new ArrayList<>();
        // Example with 4 options: position 0 takes the item then copies 1..3, position 3 copies
        // 0..2 then the item, position 2 copies 0..1, the item, then 3.
        if (position == 0) {
            QuestionOptionGroup group = getItem(position);
            group.select = selected;
            newList.add(group);
            newList.addAll(getData().subList(1, getItemCount()));
        } else if (position == getItemCount() - 1) {
            newList.addAll(getData().subList(0, getItemCount() - 1));
            QuestionOptionGroup group = getItem(position);
            group.select = selected;
            newList.add(group);
        } else {
            newList.addAll(getData().subList(0, position));
            QuestionOptionGroup group = getItem(position);
            group.select = selected;
            newList.add(group);
            newList.addAll(getData().subList(position + 1, getItemCount()));
        }
        // dataList is replaced without a notify here; each caller in checkItem follows with
        // notifyDataSetChanged.
        dataList = newList;
    }


    public class QuChoiceViewHolder extends BaseViewHolder<QuestionOptionGroup> {

        private LinearLayout contentLayout = (LinearLayout) get(R.id.ll_content);
        private TextView orderNumberText = (TextView) get(R.id.tv_order_number);
        private TextView answerText = (TextView) get(R.id.tv_answer);
        private View lineView = get(R.id.v_line);

        public QuChoiceViewHolder(ViewGroup parent, int resId, int viewType) {
            super(parent, resId, viewType);
        }

        @Override
        public void bindData(QuestionOptionGroup data) {
            // The title goes to the order number view and the first option body's content becomes
            // the answer text, so optionBodyList must hold at least one entry.
            orderNumberText.setText(data.title);
            // 显示 选择项
            answerText.setText(data.optionBodyList.get(0).content);

            // Every style property is set in both branches so a reused row doesn't keep the
            // previous option's look.
            if (data.select) {
                contentLayout.setBackgroundResource(R.drawable.shape_round_blue_bg_4);
                orderNumberText.setTextColor(Color.WHITE);
                answerText.setTextColor(Color.WHITE);
                answerText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                orderNumberText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                lineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorLightBlue));
            } else {
                contentLayout.setBackgroundResource(R.drawable.shape_round_gray_line_4);
                orderNumberText.setTextColor(ContextCompat.getColor(getContext(),R.color.colorTxtDarkGray));
                answerText.setTextColor(ContextCompat.getColor(getContext(),R.color.colorTxtDarkGray));
                answerText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                orderNumberText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                lineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorLineGray));
            }
        }
    }
}
