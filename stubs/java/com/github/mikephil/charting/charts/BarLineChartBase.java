// Stand-in for MPAndroidChart (com.github.PhilJay, not served by any registry): a chart with an x axis and left/right value axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final XAxis mXAxis = new XAxis();
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected YAxisRenderer mAxisRendererLeft;
    private final Paint xLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public XAxis getXAxis() { return mXAxis; }
    /**
     * Scaling is ignored in this stub, while MPAndroidChart's setScaleEnabled turns pinch and drag
     * scaling of both axes on or off.
     */
    public void setScaleEnabled(boolean enabled) { }
    public void setRendererLeftYAxis(YAxisRenderer renderer) { mAxisRendererLeft = renderer; }
    /**
     * This stub always gives false, while MPAndroidChart returns the isInverted setting of that
     * axis.
     */
    public boolean isInverted(YAxis.AxisDependency axis) { return false; }

    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    /** True when x runs up the view and values to the right. */
    protected boolean isHorizontal() { return false; }

    /** The space shown beyond the data on each side of x. */
    protected float xPadding() { return 0.5f; }

    @Override
    protected void drawChart(Canvas canvas) {
        float[] r = mData.getRange();
        float xMin = r[0] - xPadding(), xMax = r[1] + xPadding() + mXAxis.getSpaceMax();
        float yMin = mAxisLeft.getAxisMinimumOrNull() != null ? mAxisLeft.getAxisMinimumOrNull() : Math.min(0f, r[2]);
        float yMax = mAxisLeft.getAxisMaximumOrNull() != null ? mAxisLeft.getAxisMaximumOrNull() : r[3] + (r[3] - yMin) * 0.1f;
        if (yMax <= yMin) yMax = yMin + 1f;

        xLabelPaint.setTextSize(Utils.convertDpToPixel(mXAxis.getTextSize()));
        xLabelPaint.setColor(mXAxis.getTextColor());
        float text = Math.max(xLabelPaint.getTextSize(), Utils.convertDpToPixel(mAxisLeft.getTextSize()));
        float side = 0f;
        for (float v = (float) Math.ceil(r[0]); v <= r[1]; v += Math.max(1f, mXAxis.getGranularity())) {
            side = Math.max(side, xLabelPaint.measureText(mXAxis.getLabel(v)));
        }
        float gap = Utils.convertDpToPixel(8f);
        if (isHorizontal()) {
            mViewPortHandler.setContent(side + gap * 2, gap, getWidth() - gap * 2, getHeight() - text - gap * 2);
            mLeftAxisTransformer.prepare(yMin, yMax, xMin, xMax);
        } else {
            mViewPortHandler.setContent(text * 3 + gap, text + gap, getWidth() - gap, getHeight() - text - gap * 2);
            mLeftAxisTransformer.prepare(xMin, xMax, yMin, yMax);
        }
        mRightAxisTransformer.prepare(isHorizontal() ? yMin : xMin, isHorizontal() ? yMax : xMax, isHorizontal() ? xMin : yMin, isHorizontal() ? xMax : yMax);

        // Only the left axis is drawn here; the right one gets a transformer but is never
        // rendered, unlike MPAndroidChart, where the right axis is enabled by default.
        mAxisRendererLeft.setRange(yMin, yMax);
        mAxisRendererLeft.renderGridAndLabels(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        if (mXAxis.isEnabled()) {
            for (float v = (float) Math.ceil(r[0]); v <= r[1]; v += Math.max(1f, mXAxis.getGranularity())) {
                String label = mXAxis.getLabel(v);
                if (isHorizontal()) {
                    xLabelPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(label, mViewPortHandler.contentLeft() - gap, mLeftAxisTransformer.toPixelV(v) + xLabelPaint.getTextSize() / 3f, xLabelPaint);
                } else {
                    xLabelPaint.setTextAlign(Paint.Align.CENTER);
                    // X labels always go below the content, though XAxis defaults to TOP, where
                    // MPAndroidChart draws them.
                    canvas.drawText(label, mLeftAxisTransformer.toPixelH(v), mViewPortHandler.contentBottom() + xLabelPaint.getTextSize() + gap / 2, xLabelPaint);
                }
            }
        }
        if (mRenderer != null) {
            mRenderer.drawData(canvas);
            mRenderer.drawValues(canvas);
        }
    }
}
