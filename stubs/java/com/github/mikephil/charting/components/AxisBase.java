// Stand-in for MPAndroidChart (com.github.PhilJay, not served by any registry): an axis's range, steps, lines and labels.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected Float mAxisMinimum, mAxisMaximum;
    protected float mGranularity = 1f, mSpaceMax;
    protected boolean mDrawGridLines = true, mDrawAxisLine = true;
    protected float mGridLineWidth = 1f, mAxisLineWidth = 1f;
    protected int mGridColor = Color.LTGRAY, mAxisLineColor = Color.GRAY;
    protected ValueFormatter mValueFormatter;

    public void setAxisMinimum(float min) { mAxisMinimum = min; }
    public void setAxisMaximum(float max) { mAxisMaximum = max; }
    public Float getAxisMinimumOrNull() { return mAxisMinimum; }
    public Float getAxisMaximumOrNull() { return mAxisMaximum; }
    public void setGranularity(float granularity) { mGranularity = granularity; }
    public float getGranularity() { return mGranularity; }
    public void setSpaceMax(float space) { mSpaceMax = space; }
    public float getSpaceMax() { return mSpaceMax; }
    public void setDrawGridLines(boolean draw) { mDrawGridLines = draw; }
    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setDrawAxisLine(boolean draw) { mDrawAxisLine = draw; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
    public void setGridLineWidth(float width) { mGridLineWidth = width; }
    public float getGridLineWidth() { return mGridLineWidth; }
    public void setGridColor(int color) { mGridColor = color; }
    public int getGridColor() { return mGridColor; }
    public void setAxisLineColor(int color) { mAxisLineColor = color; }
    public int getAxisLineColor() { return mAxisLineColor; }
    public void setAxisLineWidth(float width) { mAxisLineWidth = width; }
    public float getAxisLineWidth() { return mAxisLineWidth; }
    public void setValueFormatter(ValueFormatter formatter) { mValueFormatter = formatter; }
    public ValueFormatter getValueFormatter() { return mValueFormatter; }

    /** The label of one axis value: the formatter's, else the value without needless decimals. */
    public String getLabel(float value) {
        if (mValueFormatter != null) return mValueFormatter.getAxisLabel(value, this);
        // Without a formatter, whole values drop the decimals and others round to four places (1/3
        // gives "0.3333"), while MPAndroidChart's default formatter picks the decimals from the
        // axis range.
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(Math.round(value * 1e4d) / 1e4d);
    }
}
