// Stand-in for MPAndroidChart (com.github.PhilJay, not served by any registry): draws a value axis: its line, grid lines and labels,
// along the vertical pixel axis.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final YAxis mYAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float mMin, mMax;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis axis, Transformer transformer) {
        mViewPortHandler = viewPortHandler;
        mYAxis = axis;
        mTrans = transformer;
    }

    public void setRange(float min, float max) {
        mMin = min;
        mMax = max;
    }

    protected float toPixel(float value) { return mTrans.toPixelV(value); }

    public void renderAxisLine(Canvas canvas) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled()) return;
        mAxisLinePaint.setColor(mYAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mYAxis.getAxisLineWidth());
        drawAxisLine(canvas);
    }

    protected void drawAxisLine(Canvas canvas) {
        // Always on the left edge; MPAndroidChart draws a RIGHT axis on the right edge.
        canvas.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(), mAxisLinePaint);
    }

    /** Grid lines and labels at each step of the axis's granularity from its minimum. */
    public void renderGridAndLabels(Canvas canvas) {
        if (!mYAxis.isEnabled()) return;
        // Ticks start at the minimum and step by the granularity, or by a fifth of the range;
        // MPAndroidChart spreads about the label count of rounded steps, with granularity only as
        // the least step.
        float step = mYAxis.getGranularity() > 0 ? mYAxis.getGranularity() : (mMax - mMin) / 5f;
        if (step <= 0) return;
        mGridPaint.setColor(mYAxis.getGridColor());
        mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
        mLabelPaint.setColor(mYAxis.getTextColor());
        mLabelPaint.setTextSize(Utils.convertDpToPixel(mYAxis.getTextSize()));
        for (float v = mMin; v <= mMax + 1e-3f; v += step) {
            float p = toPixel(v);
            drawStep(canvas, p, mYAxis.getLabel(v));
        }
    }

    protected void drawStep(Canvas canvas, float p, String label) {
        if (mYAxis.isDrawGridLinesEnabled()) canvas.drawLine(mViewPortHandler.contentLeft(), p, mViewPortHandler.contentRight(), p, mGridPaint);
        mLabelPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(label, mViewPortHandler.contentLeft() - 8f, p + mLabelPaint.getTextSize() / 3f, mLabelPaint);
    }
}
