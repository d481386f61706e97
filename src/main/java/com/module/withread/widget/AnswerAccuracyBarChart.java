package com.module.withread.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.module.withread.R;

import app.util.ChineseNumberConverter;
import app.log.LogUtils;
import reading.task.model.CheckpointStat;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.renderer.YAxisRendererHorizontalBarChart;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal bar chart of per-checkpoint answer percentages. Entries are stored in reverse order.
 * The last list item sits at x 0 with the "最终关卡" label, and the first item gets the highest x.
 */
public class AnswerAccuracyBarChart extends HorizontalBarChart {

    /**
     * Left axis renderer whose axis line starts 10dp in from the left edge.
     */
    public static class LeftAxisRenderer extends YAxisRendererHorizontalBarChart {
        public LeftAxisRenderer(com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler, YAxis axis, com.github.mikephil.charting.utils.Transformer transformer) {
            super(viewPortHandler, axis, transformer);
        }

        @Override
        public void h(Canvas canvas) {
            // Nothing is drawn unless both checks pass. Both branches draw a line with the same y
            // at each end, and the LEFT branch returns so only one line is drawn.
            if (this.h.f() && this.h.M()) {
                this.f.setColor(this.h.s());
                this.f.setStrokeWidth(this.h.u());
                if (this.h.v0() == YAxis.AxisDependency.LEFT) {
                    float j = this.a_5.j();
                    canvas.drawLine(Utils.e(10.0f), j, this.a_5.i(), j, this.f);
                    return;
                }
                canvas.drawLine(this.a_5.h(), this.a_5.f(), this.a_5.i(), this.a_5.f(), this.f);
            }
        }
    }

    /**
     * Bar renderer drawing bars rounded only at their far end.
     */
    public static class RoundedBarRenderer extends com.github.mikephil.charting.renderer.HorizontalBarChartRenderer {
        private RectF barRect;

        public RoundedBarRenderer(com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider provider, com.github.mikephil.charting.animation.ChartAnimator animator, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
            super(provider, animator, viewPortHandler);
            this.barRect = new RectF();
        }

        @Override
        public void n(Canvas canvas, com.github.mikephil.charting.interfaces.datasets.IBarDataSet dataSet, int i) {
            com.github.mikephil.charting.utils.Transformer transformer = this.h.a(dataSet.a1());
            this.l.setColor(dataSet.v());
            this.l.setStrokeWidth(Utils.e(dataSet.F()));
            boolean drawBorder = dataSet.F() > 0.0f;
            float phaseX = this.b.h();
            float phaseY = this.b.i();
            if (this.h.b()) {
                this.k.setColor(dataSet.l0());
                float halfBarWidth = this.h.getBarData().Q() / 2.0f;
                // Only the first ceil(count * phaseX) entries are visited, never more than count.
                // For example, 7 entries with phaseX 0.5 give 4.
                int min = Math.min((int) Math.ceil(dataSet.e1() * phaseX), dataSet.e1());
                for (int i3 = 0; i3 < min; i3++) {
                    float entryX = dataSet.X(i3).i();
                    this.barRect.top = entryX - halfBarWidth;
                    this.barRect.bottom = entryX + halfBarWidth;
                    transformer.t(this.barRect);
                    if (this.a_5.K(this.barRect.bottom)) {
                        if (!this.a_5.H(this.barRect.top)) {
                            break;
                        }
                        this.barRect.left = this.a_5.h();
                        this.barRect.right = this.a_5.i();
                        canvas.drawRect(this.barRect, this.k);
                    }
                }
            }
            com.github.mikephil.charting.buffer.BarBuffer buffer = this.j[i];
            buffer.e(phaseX, phaseY);
            buffer.j(i);
            buffer.k(this.h.f(dataSet.a1()));
            buffer.i(this.h.getBarData().Q());
            buffer.a(dataSet);
            transformer.o(buffer.b);
            // With a single colour the paint is set once before the loop. Otherwise each bar picks
            // its own colour by bar index.
            boolean singleColor = dataSet.B0().size() == 1;
            if (singleColor) {
                this.c.setColor(dataSet.g1());
            }
            // The buffer holds four floats per bar in left, top, right, bottom order, matching the
            // RectF built below, so i5 / 4 is the bar index.
            for (int i5 = 0; i5 < buffer.f(); i5 += 4) {
                if (!this.a_5.K(buffer.b[i5 + 3])) {
                    break;
                }
                if (this.a_5.H(buffer.b[i5 + 1])) {
                    if (!singleColor) {
                        this.c.setColor(dataSet.d0(i5 / 4));
                    }
                    RectF rectF = new RectF(buffer.b[i5], buffer.b[i5 + 1], buffer.b[i5 + 2], buffer.b[i5 + 3]);
                    // The corner radius of 25 is in canvas pixels, so it does not scale with
                    // screen density.
                    canvas.drawRoundRect(rectF, 25.0f, 25.0f, this.c);
                    // Cover the left half so only the right end stays rounded
                    canvas.drawRect(buffer.b[i5], buffer.b[i5 + 1], buffer.b[i5] + ((buffer.b[i5 + 2] - buffer.b[i5]) / 2.0f), buffer.b[i5 + 3], this.c);
                    if (drawBorder) {
                        canvas.drawRoundRect(rectF, 25.0f, 25.0f, this.l);
                    }
                }
            }
        }
    }

    public AnswerAccuracyBarChart(Context context) {
        super(context);
        initChart();
    }

    private void configureChart() {
        getDescription().g(false);
        setNoDataText("暂无数据~");
        setScaleEnabled(false);
        setTouchEnabled(false);
        setFitBars(true);
        m(500);
    }

    private void configureLegend() {
        getLegend().T(Legend.LegendForm.NONE);
    }

    private void initChart() {
        setLogEnabled(!LogUtils.getEnabled());
        setNoDataText("暂无数据~");
        setNoDataTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtMidGray));
    }

    /**
     * Height is the row count times Utils.e(80), truncated to int, so an empty list gives height 0.
     * getLayoutParams() is null until the view has layout params, so this must run after the view
     * is attached or given params.
     */
    private void setViewHeight(final int i) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = (int) (i * Utils.e(80.0f));
        setLayoutParams(layoutParams);
    }

    /**
     * Axes, formatters and renderers are rebuilt on every call. The view needs layout params
     * before this runs (see setViewHeight).
     */
    public void showAccuracy(final List<CheckpointStat> list) {
        float max;
        float axisMaximum;
        final int size = list.size();
        setViewHeight(size);
        configureChart();
        configureLegend();
        // -1 marks "no value yet". With an empty list it stays -1, and -1 / 20 truncates to 0
        // steps, which gives the 28 maximum.
        float maxPercent = -1.0f;
        for (int i = 0; i < size; i++) {
            CheckpointStat checkpointStat = list.get(i);
            if (maxPercent == -1.0f) {
                max = checkpointStat.ansPercent;
            } else {
                max = Math.max(maxPercent, checkpointStat.ansPercent);
            }
            maxPercent = max;
        }
        // Round the highest percentage up to the next step of 20 (at most 100), plus padding
        int steps = (int) (maxPercent / 20.0f);
        // Max 45 gives 2 steps, then 60, then 68. Max 100 gives 5 steps, then 120 capped to 100,
        // then 108. Anything below 20 gives 28.
        if (steps == 0.0f) {
            axisMaximum = 28.0f;
        } else {
            float rounded = (steps + 1) * 20.0f;
            if (rounded > 100.0f) {
                rounded = 100.0f;
            }
            axisMaximum = rounded + 8.0f;
        }
        getAxisRight().g(false);
        YAxis axisLeft = getAxisLeft();
        axisLeft.e0(0.0f);
        axisLeft.c0(axisMaximum);
        axisLeft.l0(20.0f);
        axisLeft.h0(true);
        axisLeft.p0(1.0f);
        axisLeft.n0(Color.parseColor("#DBF4EF"));
        axisLeft.N0(false);
        axisLeft.Y(Color.parseColor("#DBF4EF"));
        axisLeft.a0(1.0f);
        axisLeft.s0(0.2f);
        axisLeft.i(12.0f);
        axisLeft.l(4.0f);
        XAxis xAxis = getXAxis();
        xAxis.h(Color.parseColor("#C0C3C2"));
        xAxis.A0(XAxis.XAxisPosition.BOTTOM);
        xAxis.l0(1.0f);
        xAxis.s0(0.2f);
        xAxis.h0(false);
        xAxis.i(12.0f);
        xAxis.h(Color.parseColor("#333333"));
        xAxis.u0(new ValueFormatter() {
            @Override
            public String c(float value, com.github.mikephil.charting.components.AxisBase axis) {
                // Only positions 0 to size-1 get labels, so an empty list leaves every position
                // blank. Position p shows list item size-1-p, numbered size-p. With 3 items: 0 is
                // "最终关卡", 1 is numbered 2, 2 is numbered 1.
                if (value < 0.0f || value > size - 1) {
                    return "";
                }
                if (value == 0.0f) {
                    return "最终关卡";
                }
                return String.format("第%s关", ChineseNumberConverter.toChineseNumber((int) (size - value)));
            }
        });
        setRendererLeftYAxis(new LeftAxisRenderer(this.t, getAxisLeft(), this.a2));
        setRenderer(new RoundedBarRenderer(this, getAnimator(), getViewPortHandler()));
        ArrayList arrayList = new ArrayList();
        for (int i3 = 0; i3 < list.size(); i3++) {
            // This reversal must stay in step with the formatter's size - value numbering.
            CheckpointStat checkpointStat2 = list.get((size - 1) - i3);
            arrayList.add(new BarEntry(i3, checkpointStat2.ansPercent));
        }
        // When data already exists, only the entries of the first data set are replaced. Colour,
        // text size, value formatter and the 0.3 value set below all stay as the first call left
        // them.
        if (getData() != null && ((com.github.mikephil.charting.data.BarData) getData()).m() > 0) {
            BarDataSet dataSet = (BarDataSet) ((com.github.mikephil.charting.data.BarData) getData()).k(0);
            dataSet.Q1(arrayList);
            dataSet.w1();
            ((com.github.mikephil.charting.data.BarData) getData()).E();
            O();
            return;
        }
        com.github.mikephil.charting.data.BarLineScatterCandleBubbleDataSet newDataSet = new BarDataSet(arrayList, "");
        newDataSet.y1(Color.parseColor("#38C0C4"));
        newDataSet.z0(12.0f);
        newDataSet.P(Color.parseColor("#999999"));
        newDataSet.s0(new IndexAxisValueFormatter() {
            @Override
            public String h(float value) {
                // Values are truncated, not rounded, so 87.9 shows as "87".
                return String.valueOf((int) value);
            }
        });
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add(newDataSet);
        com.github.mikephil.charting.data.BarData barData = new com.github.mikephil.charting.data.BarData(arrayList2);
        barData.T(0.3f);
        setData(barData);
    }

    public AnswerAccuracyBarChart(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initChart();
    }

    public AnswerAccuracyBarChart(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initChart();
    }
}
