// Stand-in for MPAndroidChart (com.github.PhilJay, not served by any registry): draws the bars of each set and their values.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends DataRenderer {
    protected final BarDataProvider mChart;
    protected final Paint mBarBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mShadowPaint = new Paint();
    protected BarBuffer[] mBarBuffers = new BarBuffer[0];

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mBarBorderPaint.setStyle(Paint.Style.STROKE);
    }

    protected boolean isHorizontal() { return false; }

    @Override
    public void drawData(Canvas canvas) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        if (mBarBuffers.length != data.getDataSetCount()) {
            mBarBuffers = new BarBuffer[data.getDataSetCount()];
            for (int i = 0; i < mBarBuffers.length; i++) mBarBuffers[i] = new BarBuffer(isHorizontal());
        }
        for (int i = 0; i < data.getDataSetCount(); i++) drawDataSet(canvas, data.getDataSetByIndex(i), i);
    }

    /**
     * Bars are only filled here; MPAndroidChart also draws shadows when isDrawBarShadowEnabled,
     * borders when the border width is above zero, and scales bars by the animator's phases.
     */
    public void drawDataSet(Canvas canvas, IBarDataSet dataSet, int index) {
        Transformer transformer = mChart.getTransformer(dataSet.getAxisDependency());
        BarBuffer buffer = mBarBuffers[index];
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);
        transformer.pointValuesToPixel(buffer.buffer);
        for (int i = 0; i < buffer.size(); i += 4) {
            mRenderPaint.setColor(dataSet.getColor(i / 4));
            RectF r = new RectF(buffer.buffer[i], buffer.buffer[i + 1], buffer.buffer[i + 2], buffer.buffer[i + 3]);
            r.sort();
            canvas.drawRect(r, mRenderPaint);
        }
    }

    /** Each bar's value at its far end: right of a horizontal bar, above a vertical one. */
    @Override
    public void drawValues(Canvas canvas) {
        // Every set's values are drawn, and a negative bar's value goes on the same side as a
        // positive one's; MPAndroidChart skips sets with values disabled and puts a negative bar's
        // value past its other end.
        BarData data = mChart.getBarData();
        if (data == null) return;
        for (int s = 0; s < data.getDataSetCount() && s < mBarBuffers.length; s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            float[] b = mBarBuffers[s].buffer;
            mValuePaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
            mValuePaint.setColor(set.getValueTextColor());
            for (int i = 0; i + 3 < b.length && i / 4 < set.getEntryCount(); i += 4) {
                String text = set.getValueText(set.getEntryForIndex(i / 4).getY());
                if (isHorizontal()) {
                    mValuePaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(text, Math.max(b[i], b[i + 2]) + 8f, (b[i + 1] + b[i + 3]) / 2f + mValuePaint.getTextSize() / 3f, mValuePaint);
                } else {
                    mValuePaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(text, (b[i] + b[i + 2]) / 2f, Math.min(b[i + 1], b[i + 3]) - 8f, mValuePaint);
                }
            }
        }
    }
}
