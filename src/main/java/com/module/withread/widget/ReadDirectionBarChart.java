/*
 * Plots the user's answer percentage for each research dimension as vertical bars on a fixed value
 * axis from 0 to 108. The constructors chain to the three-argument one, which sets chart
 * behaviour, axes and legend once. showReadDirections then adds the labels and data. Each call
 * labels the x positions with the items' researchDimension text and sizes the bar width from the
 * item count.
 */
package com.module.withread.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.module.withread.R;

import reading.task.model.QuestionAnswerStat;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class ReadDirectionBarChart extends BarChart {
    public ReadDirectionBarChart(Context context) {
        this(context, null);
    }

    private void initChart() {
        configureChart();
        configureAxes();
        configureLegend();
    }

    private void configureChart() {
        getDescription().setEnabled(false);
        setNoDataText("暂无数据~");
        setNoDataTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtMidGray));
        setScaleEnabled(false);
        setTouchEnabled(false);
        setFitBars(true);
        animateY(500);
    }

    private void configureLegend() {
        getLegend().setForm(Legend.LegendForm.NONE);
    }

    private void configureAxes() {
        YAxis axisLeft = getAxisLeft();
        getAxisRight().setEnabled(false);
        axisLeft.setGranularity(20.0f);
        // 108 leaves 8 units above 100, the same headroom AnswerAccuracyBarChart adds on top of
        // its rounded maximum.
        axisLeft.setAxisMaximum(108.0f);
        axisLeft.setAxisMinimum(0.0f);
        axisLeft.setDrawGridLines(true);
        axisLeft.setGridLineWidth(1.0f);
        axisLeft.setGridColor(Color.parseColor("#DBF4EF"));
        axisLeft.setDrawZeroLine(false);
        axisLeft.setAxisLineColor(Color.parseColor("#DBF4EF"));
        axisLeft.setAxisLineWidth(1.0f);
        axisLeft.setSpaceMax(0.2f);
        axisLeft.setTextSize(12.0f);
        axisLeft.setYOffset(4.0f);
        axisLeft.setXOffset(10.0f);
    }

    /**
     * Entry i takes list item i, so x positions follow list order. Each call sets the label
     * formatter again, capturing this list and its size.
     */
    public void showReadDirections(final List<QuestionAnswerStat> list) {
        final int size = list.size();
        XAxis xAxis = getXAxis();
        xAxis.setTextColor(Color.parseColor("#C0C3C2"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1.0f);
        xAxis.setSpaceMax(0.2f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Positions outside 0 to size - 1 get no label. A fractional x is truncated, so
                // 2.5 with three items reads item 2.
                if (value < 0.0f || value >= size) {
                    return "";
                }
                return (list.get((int) value)).researchDimension;
            }
        });
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(12.0f);
        xAxis.setTextColor(Color.parseColor("#333333"));
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < size; i++) {
            QuestionAnswerStat questionAnswerStat = list.get(i);
            arrayList.add(new BarEntry(i, questionAnswerStat.userAnsPercent));
        }
        // Later calls only swap the entries and the size-based value below. Colour and
        // formatters keep what the first call set.
        if (getData() != null && getData().getDataSetCount() > 0) {
            BarDataSet dataSet = getData().getDataSetByIndex(0);
            dataSet.setValues(arrayList);
            dataSet.notifyDataSetChanged();
            getData().setBarWidth(size * 0.05f);
            getData().notifyDataChanged();
            notifyDataSetChanged();
            return;
        }
        com.github.mikephil.charting.data.BarLineScatterCandleBubbleDataSet newDataSet = new BarDataSet(arrayList, "");
        newDataSet.setColor(Color.parseColor("#26C8AB"));
        newDataSet.setValueTextSize(12.0f);
        newDataSet.setValueTextColor(Color.parseColor("#999999"));
        newDataSet.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Bar value labels show only the whole-number part, so 66.7 shows as 66.
                return String.valueOf((int) value);
            }
        });
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add(newDataSet);
        com.github.mikephil.charting.data.BarData barData = new com.github.mikephil.charting.data.BarData(arrayList2);
        // Bar width grows by 0.05 x units per item: 4 items give 0.2, 20 give 1.0, where
        // neighbouring bars touch, and an empty list gives 0.
        barData.setBarWidth(size * 0.05f);
        barData.setValueTextSize(12.0f);
        setData(barData);
    }

    public ReadDirectionBarChart(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Every construction path ends here, so initChart runs once for each view.
     */
    public ReadDirectionBarChart(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initChart();
    }
}
