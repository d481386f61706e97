/*
 * ListView that caps its own height. The constructor reads a maxHeight dimension from the
 * ConstraintHeightListView styleable. onMeasure then turns the parent's height spec into an
 * AT_MOST spec of that size whenever the cap is not larger than the offered size.
 */
package org.geometerplus.android.fbreader.bookexamine.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import org.geometerplus.zlibrary.ui.android.R;

public class ConstraintHeightListView extends ListView {

    /**
     * Pixel cap used when no maxHeight attribute is given. getDimension replaces it with the
     * attribute's value converted to pixels.
     */
    private float maxHeight = 200;

    public ConstraintHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ca = context.obtainStyledAttributes(attrs, R.styleable.ConstraintHeightListView, 0, defStyle);
        final int N = ca.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = ca.getIndex(i);
            switch (attr) {
                case R.styleable.ConstraintHeightListView_maxHeight:
                    // -1 is only the fallback when the value cannot be read. onMeasure treats
                    // anything not above -1 as no cap.
                    maxHeight = ca.getDimension(attr, -1F);
                    break;
            }
        }
        ca.recycle();
    }

    public ConstraintHeightListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintHeightListView(Context context) {
        this(context, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int resHeaderMeasureSpec;
        int measuredHeaderHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Example: the parent offers 800 px and the cap is 200, giving AT_MOST 200 so the list
        // stops at 200 px. If the parent offers 150 px, the original spec is kept. The mode is not
        // checked, so an UNSPECIFIED spec with size 0 also stays uncapped.
        if (maxHeight <= measuredHeaderHeight
                && maxHeight > -1) {
            // intValue truncates, so a cap of 200.7 px becomes 200.
            Float h = maxHeight;
            resHeaderMeasureSpec = MeasureSpec.makeMeasureSpec(h.intValue(), MeasureSpec.AT_MOST);
        } else {
            resHeaderMeasureSpec = heightMeasureSpec;
        }

        super.onMeasure(widthMeasureSpec, resHeaderMeasureSpec);
    }
}
