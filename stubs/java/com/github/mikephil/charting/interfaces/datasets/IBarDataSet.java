// Stand-in for MPAndroidChart (com.github.PhilJay, not served by any registry): what a bar renderer reads from a bar set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {
    YAxis.AxisDependency getAxisDependency();
    int getBarBorderColor();
    float getBarBorderWidth();
    int getBarShadowColor();
    int getEntryCount();
    BarEntry getEntryForIndex(int index);
    List<Integer> getColors();
    int getColor();
    int getColor(int index);
    float getValueTextSize();
    int getValueTextColor();
    String getValueText(float value);
}
