// Stand-in for MPAndroidChart (com.github.PhilJay, not served by any registry): the lines of a line chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    @SuppressWarnings("unchecked")
    public LineData(List<ILineDataSet> dataSets) {
        super((List<LineDataSet>) (List<?>) dataSets);
    }
}
