/*
 * Lays out class members in a grid with columnCount columns and shows each member's name in yellow
 * with a check icon once they are done. bindItem uses the item's position and the total item count
 * to hide the divider to the side of the last column and the bottom divider of the last row, so
 * the grid draws no outer lines. columnCount is fixed when the adapter is created and read through
 * the static getColumnCount.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.withread.R;

import reading.task.model.MemberCompletion;

public class AnswerDetailsAdapter extends AdapterPresenter<MemberCompletion> {
    /**
     * Must be nonzero, because bindItem takes positions and counts modulo this value, and % by
     * zero throws ArithmeticException.
     */
    private int columnCount;

    public AnswerDetailsAdapter(Context context, int columnCount) {
        super(context);
        this.columnCount = columnCount;
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new CompleteItemViewHolder(parent, R.layout.item_answer_details_complete_info, viewType);
    }

    public class CompleteItemViewHolder extends BaseViewHolder<MemberCompletion> {
        private TextView nameView;
        private ImageView completedIcon;
        private View leftLineView;
        private View bottomLineView;

        public CompleteItemViewHolder(ViewGroup parent, int resId, int viewType) {
            super(parent, resId, viewType);
            nameView = (TextView) get(R.id.tv_name);
            completedIcon = (ImageView) get(R.id.iv_completed);
            leftLineView = get(R.id.view_line_left);
            bottomLineView = get(R.id.view_line_bottom);
        }

        @Override
        public void bindItem(int position) {
            // The last cell of each row hides its side divider. For example, with 3 columns,
            // positions 2, 5 and 8 hide it.
            if ((position + 1) % getColumnCount(AnswerDetailsAdapter.this) == 0) {
                leftLineView.setVisibility(View.INVISIBLE);
            } else {
                leftLineView.setVisibility(View.VISIBLE);
            }
            int total = AnswerDetailsAdapter.this.getItemCount();

            // Finds how many cells are in the last row: the remainder, or a full row when the
            // count divides evenly. Any position within that many cells of the end hides its
            // bottom divider. For example, 7 items in 3 columns give 1, so only position 6 hides
            // it. 6 items give 3, so positions 3, 4 and 5 hide it.
            int temp = total % getColumnCount(AnswerDetailsAdapter.this);
            int shadowBlankSize = temp == 0 ? getColumnCount(AnswerDetailsAdapter.this) : temp;
            if (position + shadowBlankSize > total - 1) {
                bottomLineView.setVisibility(View.INVISIBLE);
            } else {
                bottomLineView.setVisibility(View.VISIBLE);
            }
            MemberCompletion item = AnswerDetailsAdapter.this.getItem(position);
            nameView.setText(item.fullName);
            // 1-已完成
            if (item.completeStatus == 1) {
                nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorYellow));
                completedIcon.setVisibility(View.VISIBLE);
            } else {
                nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                completedIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A static accessor that reads the column count from the adapter passed in, which the inner
     * holder uses.
     */
    public static int getColumnCount(AnswerDetailsAdapter adapter) {
        return adapter.columnCount;
    }
}
