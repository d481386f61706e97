// Stand-in for MPAndroidChart (com.github.PhilJay, not served by any registry): a chart of vertical bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;

public class BarChart extends BarLineChartBase<BarData> implements BarDataProvider {
    private boolean fitBars;

    public BarChart(Context context) { this(context, null, 0); }

    public BarChart(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
    }

    /** Fitted bars leave half a bar's width beyond the first and last bar. */
    public void setFitBars(boolean enabled) { fitBars = enabled; }

    @Override
    protected float xPadding() {
        return fitBars && mData != null ? mData.getBarWidth() / 2f : 0.5f;
    }

    public boolean isDrawBarShadowEnabled() { return false; }
    public BarData getBarData() { return mData; }
}
