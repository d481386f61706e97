// Stand-in for MPAndroidChart (com.github.PhilJay, not served by any registry): the bars of one series.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends BarLineScatterCandleBubbleDataSet<BarEntry> implements IBarDataSet {
    private int barBorderColor = Color.BLACK, barShadowColor = Color.rgb(215, 215, 215);
    private float barBorderWidth;

    /**
     * Unlike MPAndroidChart's BarDataSet, this constructor neither sets a black highlight colour
     * nor counts stacked values.
     */
    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setBarBorderColor(int color) { barBorderColor = color; }
    public int getBarBorderColor() { return barBorderColor; }
    public void setBarBorderWidth(float width) { barBorderWidth = width; }
    public float getBarBorderWidth() { return barBorderWidth; }
    public int getBarShadowColor() { return barShadowColor; }
}
