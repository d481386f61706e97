/*
 * The constructor fixes a static look: touch and scaling are off and there is no right axis.
 * setReadData then installs an x-axis label formatter over the list and a single line data set
 * built from the same list. Labels and points therefore share the list index as x.
 */
package com.module.withread.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import reading.task.model.DailyReadStat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Line of the class's words read per day: one point per DailyReadStat at x = list index, labelled
 * with its date as MM-dd.
 */
public class ReadWordsLineChart extends LineChart {

    public ReadWordsLineChart(Context context) {
        this(context, null);
    }

    public ReadWordsLineChart(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        getDescription().setEnabled(false);
        setNoDataText("暂无数据~");
        setScaleEnabled(false);
        setTouchEnabled(false);
        getAxisRight().setEnabled(false);
        getAxisLeft().setAxisMinimum(0.0f);
        // The left axis starts at zero, and a granularity of 0 sets no lower bound on its label
        // step.
        getAxisLeft().setGranularity(0.0f);
        getAxisLeft().setGridColor(Color.parseColor("#DBF4EF"));
        getAxisLeft().setTextSize(12.0f);
        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // X labels step by whole units, matching the integer x of each point.
        xAxis.setGranularity(1.0f);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(12.0f);
        xAxis.setTextColor(Color.parseColor("#333333"));
    }

    public void setReadData(final List<DailyReadStat> list) {
        // One formatter is made per call and reused for every label. Its pattern uses the device
        // locale.
        final SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
        getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // The axis can ask for positions outside the data, such as -1 or the list size,
                // and those get no label. Inside the range the value is truncated to an index, so
                // 2.0 reads list item 2.
                if (value < 0.0f || value >= list.size()) {
                    return "";
                }
                // readBookDate is taken as milliseconds since the epoch.
                return format.format(new Date(list.get((int) value).readBookDate));
            }
        });
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // x is the list position and y is that day's word count.
            entries.add(new Entry(i, list.get(i).dayReadWordsByUserNum));
        }
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setColor(Color.parseColor("#26C8AB"));
        dataSet.setLineWidth(2.0f);
        dataSet.setValueTextSize(12.0f);
        dataSet.setValueTextColor(Color.parseColor("#999999"));
        List<ILineDataSet> sets = new ArrayList<>();
        sets.add(dataSet);
        setData(new LineData(sets));
    }
}
