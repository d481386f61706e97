/*
 * Draws per-checkpoint answer percentages as horizontal bars, one 80dp row per checkpoint. Callers
 * pass the stats to showAccuracy. It sizes the view from the row count, scales the value axis from
 * the highest percentage and installs the two nested renderers. It then either creates the bar
 * data or swaps the entries of the data set built on an earlier call. LeftAxisRenderer draws the
 * value-axis line across the top of the content area, and RoundedBarRenderer fills each bar with a
 * rounded right end and a square left end. The constructors only set logging and the no-data text,
 * so that text is all that shows until showAccuracy runs.
 */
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

public class AnswerAccuracyBarChart extends HorizontalBarChart {

    /**
     * Left axis renderer whose axis line starts 10dp in from the left edge.
     */
    public static class LeftAxisRenderer extends YAxisRendererHorizontalBarChart {
        public LeftAxisRenderer(com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler, YAxis axis, com.github.mikephil.charting.utils.Transformer transformer) {
            super(viewPortHandler, axis, transformer);
        }

        @Override
        public void renderAxisLine(Canvas canvas) {
            // Nothing is drawn when the axis or its line is disabled. The paint takes the axis
            // colour and width on every call, so changes made to the YAxis apply at the next draw.
            if (this.mYAxis.isEnabled() && this.mYAxis.isDrawAxisLineEnabled()) {
                this.mAxisLinePaint.setColor(this.mYAxis.getAxisLineColor());
                this.mAxisLinePaint.setStrokeWidth(this.mYAxis.getAxisLineWidth());
                // In a horizontal bar chart the left axis lies along the top of the content, so
                // its line is drawn at contentTop. It starts a fixed 10dp from the view's left
                // edge instead of at contentLeft. The return keeps the bottom line below from also
                // being drawn.
                if (this.mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                    float j = this.mViewPortHandler.contentTop();
                    canvas.drawLine(Utils.convertDpToPixel(10.0f), j, this.mViewPortHandler.contentRight(), j, this.mAxisLinePaint);
                    return;
                }
                // Any other axis dependency gets a line along the bottom edge of the content area,
                // spanning the content width.
                canvas.drawLine(this.mViewPortHandler.contentLeft(), this.mViewPortHandler.contentBottom(), this.mViewPortHandler.contentRight(), this.mViewPortHandler.contentBottom(), this.mAxisLinePaint);
            }
        }
    }

    /**
     * Bar renderer drawing bars rounded only at their far end.
     */
    public static class RoundedBarRenderer extends com.github.mikephil.charting.renderer.HorizontalBarChartRenderer {
        /**
         * Reused scratch rect for shadow rows. Only its top and bottom are set from entry values
         * before the pixel conversion.
         */
        private RectF barRect;

        public RoundedBarRenderer(com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider provider, com.github.mikephil.charting.animation.ChartAnimator animator, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
            super(provider, animator, viewPortHandler);
            this.barRect = new RectF();
        }

        /**
         * Follows the library's horizontal flow of shadows first, then buffer-fed bars, but paints
         * each bar as a rounded rect plus a square patch. Bars come from mBarBuffers[i], the
         * buffer for the data set at index i.
         */
        @Override
        public void drawDataSet(Canvas canvas, com.github.mikephil.charting.interfaces.datasets.IBarDataSet dataSet, int i) {
            com.github.mikephil.charting.utils.Transformer transformer = this.mChart.getTransformer(dataSet.getAxisDependency());
            this.mBarBorderPaint.setColor(dataSet.getBarBorderColor());
            this.mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()));
            // The border width is in dp, and zero or less skips the border pass.
            boolean drawBorder = dataSet.getBarBorderWidth() > 0.0f;
            float phaseX = this.mAnimator.getPhaseX();
            float phaseY = this.mAnimator.getPhaseY();
            if (this.mChart.isDrawBarShadowEnabled()) {
                this.mShadowPaint.setColor(dataSet.getBarShadowColor());
                float halfBarWidth = this.mChart.getBarData().getBarWidth() / 2.0f;
                // While the X animation runs, only ceil(count * phaseX) entries get shadows; for
                // example 5 entries at phaseX 0.5 give 3, and the min caps the result at the
                // count.
                int min = Math.min((int) Math.ceil(dataSet.getEntryCount() * phaseX), dataSet.getEntryCount());
                for (int j = 0; j < min; j++) {
                    float entryX = dataSet.getEntryForIndex(j).getX();
                    this.barRect.top = entryX - halfBarWidth;
                    this.barRect.bottom = entryX + halfBarWidth;
                    transformer.rectValueToPixel(this.barRect);
                    // Rows whose bottom edge is still above the content top are skipped, and the
                    // first row whose top is past the content bottom ends the loop.
                    if (this.mViewPortHandler.isInBoundsTop(this.barRect.bottom)) {
                        if (!this.mViewPortHandler.isInBoundsBottom(this.barRect.top)) {
                            break;
                        }
                        // A shadow spans the full content width whatever the entry's value.
                        this.barRect.left = this.mViewPortHandler.contentLeft();
                        this.barRect.right = this.mViewPortHandler.contentRight();
                        canvas.drawRect(this.barRect, this.mShadowPaint);
                    }
                }
            }
            com.github.mikephil.charting.buffer.BarBuffer buffer = this.mBarBuffers[i];
            // The buffer is refilled on every draw. The phases scale the bars for the animation,
            // feed writes value-space corners, and pointValuesToPixel converts them to pixels in
            // place.
            buffer.setPhases(phaseX, phaseY);
            buffer.setDataSet(i);
            buffer.setInverted(this.mChart.isInverted(dataSet.getAxisDependency()));
            buffer.setBarWidth(this.mChart.getBarData().getBarWidth());
            buffer.feed(dataSet);
            transformer.pointValuesToPixel(buffer.buffer);
            // With a single colour the paint is set once here; otherwise it is set again for each
            // bar inside the loop.
            boolean singleColor = dataSet.getColors().size() == 1;
            if (singleColor) {
                this.mRenderPaint.setColor(dataSet.getColor());
            }
            // The buffer holds four floats per bar in left, top, right, bottom order, matching the
            // RectF built below, so j / 4 is the bar index.
            for (int j = 0; j < buffer.size(); j += 4) {
                // Drawing stops at the first bar whose bottom is above the content top. Bars whose
                // top is below the content bottom are skipped but do not end the loop.
                if (!this.mViewPortHandler.isInBoundsTop(buffer.buffer[j + 3])) {
                    break;
                }
                if (this.mViewPortHandler.isInBoundsBottom(buffer.buffer[j + 1])) {
                    if (!singleColor) {
                        this.mRenderPaint.setColor(dataSet.getColor(j / 4));
                    }
                    RectF rectF = new RectF(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3]);
                    // The corner radius is 25 raw pixels, not dp, so it does not scale with screen
                    // density.
                    canvas.drawRoundRect(rectF, 25.0f, 25.0f, this.mRenderPaint);
                    // Cover the left half so only the right end stays rounded
                    canvas.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j] + ((buffer.buffer[j + 2] - buffer.buffer[j]) / 2.0f), buffer.buffer[j + 3], this.mRenderPaint);
                    if (drawBorder) {
                        canvas.drawRoundRect(rectF, 25.0f, 25.0f, this.mBarBorderPaint);
                    }
                }
            }
        }
    }

    /**
     * Each constructor only sets logging and the no-data text; axes, renderers and data are all
     * configured by showAccuracy.
     */
    public AnswerAccuracyBarChart(Context context) {
        super(context);
        initChart();
    }

    private void configureChart() {
        getDescription().setEnabled(false);
        setNoDataText("暂无数据~");
        setScaleEnabled(false);
        setTouchEnabled(false);
        setFitBars(true);
        animateY(500);
    }

    private void configureLegend() {
        getLegend().setForm(Legend.LegendForm.NONE);
    }

    private void initChart() {
        setLogEnabled(!LogUtils.getEnabled());
        setNoDataText("暂无数据~");
        setNoDataTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtMidGray));
    }

    /**
     * Height is the row count times Utils.convertDpToPixel(80), truncated to int, so an empty list gives height 0.
     * getLayoutParams() is null until the view has layout params, so this must run after the view
     * is attached or given params.
     */
    private void setViewHeight(final int i) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = (int) (i * Utils.convertDpToPixel(80.0f));
        setLayoutParams(layoutParams);
    }

    /**
     * Must run once the view has layout params, because setViewHeight writes to them. Each call
     * recomputes the axis settings, replaces both renderers and swaps in the new values. An empty
     * list gives a 0-height view and an axis maximum of 28.
     */
    public void showAccuracy(final List<CheckpointStat> list) {
        float max;
        float axisMaximum;
        final int size = list.size();
        setViewHeight(size);
        configureChart();
        configureLegend();
        // The value -1 marks that no item has been read yet, so the first item's percentage is
        // taken as is. With an empty list it stays -1.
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
        // Examples: a top of 45 gives steps 2 and a maximum of 60 + 8 = 68. A top of 100 gives
        // 120, clamped to 100, so 108. Anything below 20, including the -1 of an empty list, gives
        // steps 0 and 28.
        if (steps == 0.0f) {
            axisMaximum = 28.0f;
        } else {
            float rounded = (steps + 1) * 20.0f;
            if (rounded > 100.0f) {
                rounded = 100.0f;
            }
            axisMaximum = rounded + 8.0f;
        }
        getAxisRight().setEnabled(false);
        YAxis axisLeft = getAxisLeft();
        axisLeft.setAxisMinimum(0.0f);
        axisLeft.setAxisMaximum(axisMaximum);
        // Granularity 20 keeps the value-axis label spacing at no less than 20 between 0 and the
        // computed maximum.
        axisLeft.setGranularity(20.0f);
        axisLeft.setDrawGridLines(true);
        axisLeft.setGridLineWidth(1.0f);
        axisLeft.setGridColor(Color.parseColor("#DBF4EF"));
        axisLeft.setDrawZeroLine(false);
        axisLeft.setAxisLineColor(Color.parseColor("#DBF4EF"));
        axisLeft.setAxisLineWidth(1.0f);
        axisLeft.setSpaceMax(0.2f);
        axisLeft.setTextSize(12.0f);
        axisLeft.setYOffset(4.0f);
        XAxis xAxis = getXAxis();
        xAxis.setTextColor(Color.parseColor("#C0C3C2"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1.0f);
        xAxis.setSpaceMax(0.2f);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(12.0f);
        xAxis.setTextColor(Color.parseColor("#333333"));
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, com.github.mikephil.charting.components.AxisBase axis) {
                // Only positions 0 to size - 1 get labels. x = 0 holds the last list item and gets
                // the fixed final label. Any other x shows size - x, the item's 1-based list
                // position; with 3 items, x = 2 is list item 0 and shows position 1.
                if (value < 0.0f || value > size - 1) {
                    return "";
                }
                if (value == 0.0f) {
                    return "最终关卡";
                }
                return String.format("第%s关", ChineseNumberConverter.toChineseNumber((int) (size - value)));
            }
        });
        // Both renderers are replaced on every call. The axis renderer uses mLeftAxisTransformer,
        // so its line matches the left-axis value mapping.
        setRendererLeftYAxis(new LeftAxisRenderer(this.mViewPortHandler, getAxisLeft(), this.mLeftAxisTransformer));
        setRenderer(new RoundedBarRenderer(this, getAnimator(), getViewPortHandler()));
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            // Entries are added in reverse: list item size - 1 - i gets x = i. The last item lands
            // at x = 0 and the first at x = size - 1, which matches the label formatter above.
            CheckpointStat checkpointStat = list.get((size - 1) - i);
            arrayList.add(new BarEntry(i, checkpointStat.ansPercent));
        }
        // On later calls only the entries change. Colour, value formatter and the 0.3 bar width
        // keep what the first call set, while the axes above are recomputed each time.
        if (getData() != null && getData().getDataSetCount() > 0) {
            BarDataSet dataSet = getData().getDataSetByIndex(0);
            dataSet.setValues(arrayList);
            dataSet.notifyDataSetChanged();
            getData().notifyDataChanged();
            notifyDataSetChanged();
            return;
        }
        com.github.mikephil.charting.data.BarLineScatterCandleBubbleDataSet newDataSet = new BarDataSet(arrayList, "");
        newDataSet.setColor(Color.parseColor("#38C0C4"));
        newDataSet.setValueTextSize(12.0f);
        newDataSet.setValueTextColor(Color.parseColor("#999999"));
        newDataSet.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Bar value labels drop the fraction by truncation, so 66.7 shows as 66.
                return String.valueOf((int) value);
            }
        });
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add(newDataSet);
        com.github.mikephil.charting.data.BarData barData = new com.github.mikephil.charting.data.BarData(arrayList2);
        // Bar width is in x units, so each bar fills 0.3 of its 1-unit row.
        barData.setBarWidth(0.3f);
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
