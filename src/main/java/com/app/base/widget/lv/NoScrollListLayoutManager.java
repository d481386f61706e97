/*
 * A LinearLayoutManager that reports no scrolling along its own layout axis and leaves the other
 * axis to LinearLayoutManager, so a RecyclerView using it cannot be scrolled in the direction its
 * items run.
 */
package com.app.base.widget.lv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NoScrollListLayoutManager extends LinearLayoutManager {

    public NoScrollListLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollHorizontally() {
        // The orientation is read on every call, so a later setOrientation moves the lock to the
        // new axis.
        if (getOrientation() == HORIZONTAL) {
            return false;
        }
        return super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        if (getOrientation() == VERTICAL) {
            return false;
        }
        return super.canScrollVertically();
    }

    public NoScrollListLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public NoScrollListLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
