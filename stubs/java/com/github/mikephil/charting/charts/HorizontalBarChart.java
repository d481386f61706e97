// Stand-in for MPAndroidChart (com.github.PhilJay, not served by any registry): a chart of bars growing to the right, x running up.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.renderer.HorizontalBarChartRenderer;
import com.github.mikephil.charting.renderer.YAxisRendererHorizontalBarChart;

public class HorizontalBarChart extends BarChart {
    public HorizontalBarChart(Context context) { this(context, null, 0); }

    public HorizontalBarChart(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRenderer = new HorizontalBarChartRenderer(this, mAnimator, mViewPortHandler);
        mAxisRendererLeft = new YAxisRendererHorizontalBarChart(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    }

    @Override
    protected boolean isHorizontal() { return true; }
}
