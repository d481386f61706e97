// Stand-in for MPAndroidChart (com.github.PhilJay, not served by any registry): draws each line with a dot and the value at each point.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends DataRenderer {
    private final LineChart mChart;

    public LineChartRenderer(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    private float[] points(LineDataSet set) {
        float[] pts = new float[set.getEntryCount() * 2];
        for (int i = 0; i < set.getEntryCount(); i++) {
            pts[i * 2] = set.getEntryForIndex(i).getX();
            pts[i * 2 + 1] = set.getEntryForIndex(i).getY();
        }
        Transformer transformer = mChart.getTransformer(set.getAxisDependency());
        transformer.pointValuesToPixel(pts);
        return pts;
    }

    @Override
    public void drawData(Canvas canvas) {
        LineData data = mChart.getData();
        if (data == null) return;
        for (LineDataSet set : data.getDataSets()) {
            float[] pts = points(set);
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            for (int i = 0; i + 3 < pts.length; i += 2) canvas.drawLine(pts[i], pts[i + 1], pts[i + 2], pts[i + 3], mRenderPaint);
            // Dots are solid and in the line's colour; MPAndroidChart draws them in separate
            // circle colours with a white hole by default.
            for (int i = 0; i + 1 < pts.length; i += 2) canvas.drawCircle(pts[i], pts[i + 1], Utils.convertDpToPixel(set.getCircleRadius()), mRenderPaint);
        }
    }

    @Override
    public void drawValues(Canvas canvas) {
        LineData data = mChart.getData();
        if (data == null) return;
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        for (LineDataSet set : data.getDataSets()) {
            float[] pts = points(set);
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
            for (int i = 0; i + 1 < pts.length; i += 2) {
                // Lifted by the circle radius plus 6 pixels; MPAndroidChart lifts values by 1.75
                // times the circle radius.
                canvas.drawText(set.getValueText(set.getEntryForIndex(i / 2).getY()), pts[i], pts[i + 1] - Utils.convertDpToPixel(set.getCircleRadius()) - 6f, mValuePaint);
            }
        }
    }
}
