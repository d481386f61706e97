/*
 * Offsets items in a grid RecyclerView so each row spreads across the parent width. getItemOffsets
 * gives every item after the first row a top gap and shifts each item left by a per-column step.
 * The step is computed once from the item width and the parent width, then kept in a field for
 * later calls.
 */
package com.app.base.ui.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView的居中GridLayoutManager添加间距
 */
public class CenterGridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * itemView的宽度,若不设置 则取第一个itemView的测量宽度
     */
    public int itemWidth;

    /**
     * Per-column left step in pixels. 0 means not yet computed, so getItemOffsets keeps
     * recomputing it until a positive width gives a non-zero result.
     */
    private int horizontalSpacing;
    public int verticalSpacing;
    /**
     * 一行有几个元素
     */
    public int spanCount;

    public CenterGridItemDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    public CenterGridItemDecoration(int spanCount, int verticalSpacing) {
        this.spanCount = spanCount;
        this.verticalSpacing = verticalSpacing;
    }

    public CenterGridItemDecoration(int spanCount, int verticalSpacing, int itemWidth) {
        this.spanCount = spanCount;
        this.verticalSpacing = verticalSpacing;
        this.itemWidth = itemWidth;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        //上间距
        if (verticalSpacing > 0) {
            // Positions below spanCount form the first row and get no top gap.
            if (itemPosition >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
        //当前所占的列
        int column = itemPosition % spanCount;

        //左右间距
        if (horizontalSpacing == 0) {
            if (itemWidth == 0) {
                // The first measured item sets itemWidth for every later call.
                itemWidth = view.getMeasuredWidth();
            }
            if (itemWidth > 0) {
                //剩余宽度按列间隙与列数之差计算每列的左偏移
                int parentMeasureWidth = parent.getMeasuredWidth();
                int lastWidth = parentMeasureWidth - itemWidth * spanCount;
                // Example: parent 1000, itemWidth 300 and spanCount 3 give lastWidth 100 and a
                // step of 100/2 - 100/3 = 50 - 33 = 17 with integer division.
                horizontalSpacing = lastWidth / (spanCount - 1) - lastWidth / spanCount;
            }
        }
        // With that example, columns 0, 1 and 2 get left offsets of 0, 17 and 34.
        outRect.left = horizontalSpacing * column;
    }
}
