/*
 * Shows the choices for one matching row and keeps a single selection. selectedPosition decides
 * which choice is drawn highlighted, while checkedMap mirrors it as a per-position flag.
 * selectPosition updates both and redraws. Holders are not recycled and each position has its own
 * view type, so each bindPosition reads this adapter's current selection.
 */
package com.module.evaluate.presenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.ArrayMap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.evaluate.R;

import app.data.bean.OptionBody;

import java.util.ArrayList;
import java.util.List;

public class EvaluateQuMatchingAnswerContentAdapter extends AdapterPresenter<OptionBody> {
    private ArrayMap<Integer, Boolean> checkedMap = new ArrayMap<>(); // 检查的表
    /**
     * -1 means nothing chosen; once set it can move but never returns to -1, and neither clear nor
     * setData resets it.
     */
    private int selectedPosition = -1;

    public EvaluateQuMatchingAnswerContentAdapter(Context context) {
        super(context);
    }

    public static int getSelectedPosition(EvaluateQuMatchingAnswerContentAdapter adapter) {
        return adapter.selectedPosition;
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new MatchingContentViewHolder(parent, R.layout.item_evaluate_qu_matchong_answer_content, viewType);
    }

    @Override
    public void clear() {
        checkedMap.clear();
        super.clear();
    }

    @Override
    public void setData(List<OptionBody> d) {
        super.setData(d);
        // Every position starts unchecked; d must not be null since its size is read.
        checkedMap = new ArrayMap<>();
        for (int i = 0; i < d.size(); i++) {
            checkedMap.put(i, false);
        }
    }

    /**
     * Example: from -1, selecting 2 marks 2 and stores it; selecting 4 then marks 4, unmarks 2 and
     * stores 4; selecting 4 again does nothing, so a choice is never toggled off.
     */
    public void selectPosition(int position) {
        if (selectedPosition == -1) {
            checkedMap.put(position, true);
            selectedPosition = position;
            notifyDataSetChanged();
        } else if (position != selectedPosition) {
            checkedMap.put(position, true);
            checkedMap.put(selectedPosition, false);
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public List<OptionBody> getSelectedItems() {
        // The bounds check covers a selection left over from a longer list; the result is a
        // one-item list or null, never empty.
        if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
            List<OptionBody> selectItems = new ArrayList<>();
            selectItems.add(getItem(selectedPosition));
            return selectItems;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MatchingContentViewHolder extends BaseViewHolder<OptionBody> {

        private FrameLayout orderBgLayout = (FrameLayout) get(R.id.fl_order_bg);
        private TextView orderText = (TextView) get(R.id.tv_order);

        public MatchingContentViewHolder(ViewGroup parent, int resId, int viewType) {
            super(parent, resId, viewType);
            setIsRecyclable(false);
        }

        @Override
        public void bindPosition(int position) {
            // The highlight depends only on selectedPosition, not on checkedMap.
            if (getSelectedPosition(EvaluateQuMatchingAnswerContentAdapter.this) == position) {
                orderText.setBackgroundResource(R.drawable.shape_circle_bg_darkblue);
                orderText.setTextColor(Color.WHITE);
                orderText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                orderText.setBackgroundResource(R.drawable.shape_circle_gray_line);
                orderText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                orderText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            orderText.setText(EvaluateQuMatchingAnswerContentAdapter.this.getItem(position).content);
        }

        @Override
        public void bindData(OptionBody data) {

        }
    }
}
