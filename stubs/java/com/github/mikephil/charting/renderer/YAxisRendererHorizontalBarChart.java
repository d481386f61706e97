// Stand-in for MPAndroidChart (com.github.PhilJay, not served by any registry): a value axis along the horizontal pixel axis, its
// labels under the content.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRendererHorizontalBarChart extends YAxisRenderer {
    public YAxisRendererHorizontalBarChart(ViewPortHandler viewPortHandler, YAxis axis, Transformer transformer) {
        super(viewPortHandler, axis, transformer);
    }

    @Override
    protected float toPixel(float value) { return mTrans.toPixelH(value); }

    /**
     * Always along the bottom edge; MPAndroidChart's horizontal bar chart puts a LEFT axis along
     * the top.
     */
    @Override
    protected void drawAxisLine(Canvas canvas) {
        canvas.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(), mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mAxisLinePaint);
    }

    @Override
    protected void drawStep(Canvas canvas, float p, String label) {
        if (mYAxis.isDrawGridLinesEnabled()) canvas.drawLine(p, mViewPortHandler.contentTop(), p, mViewPortHandler.contentBottom(), mGridPaint);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(label, p, mViewPortHandler.contentBottom() + mLabelPaint.getTextSize() + 4f, mLabelPaint);
    }
}
