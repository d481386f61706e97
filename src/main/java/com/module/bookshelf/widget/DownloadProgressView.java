/*
 * Draws a circular download progress ring: a full background circle, with an arc on top that grows
 * clockwise from the top in proportion to a percent value. The constructor reads size and colours
 * from XML attributes and then builds the two stroke paints from them, so readAttributes must run
 * before initPaints. onDraw works out the ring bounds from the view's current centre on every
 * pass. setProgress stores the new value and schedules a redraw.
 */
package com.module.bookshelf.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.module.bookshelf.R;

public class DownloadProgressView extends View {
    private Paint backgroundPaint, progressPaint;
    private int ringColor, ringBgColor;
    private RectF backgroundRect, progressRect;
    private float arcRadius, strokeWidth;

    /**
     * Percent of the ring to fill; until setProgress is called, the arc shows 20, which is a
     * 72-degree sweep.
     */
    private int progress = 20;

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.DownloadProgressView,
                0,
                0);
        float radius = typedArray.getDimension(R.styleable.DownloadProgressView_radius, 80);
        strokeWidth = typedArray.getDimension(R.styleable.DownloadProgressView_strokeWidth, 10); // 线条宽度
        ringColor = typedArray.getColor(R.styleable.DownloadProgressView_ringColor, Color.WHITE);
        ringBgColor = typedArray.getColor(R.styleable.DownloadProgressView_ringBgColor, Color.WHITE);
        typedArray.recycle();

        // With radius 80 and stroke 10, arcRadius is 85; the stroke is centred on the path, so it
        // spans 80 to 90 from the centre.
        arcRadius = radius + strokeWidth / 2; // 线条有宽度，所以需要把线的半径加上
    }

    private void initPaints() {
        // 外环背景圆
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true); // 是否平滑
        backgroundPaint.setColor(ringBgColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundRect = new RectF();

        // 进度环, 0-100
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true); // 是否平滑
        progressPaint.setColor(ringColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressRect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int centerX = this.getWidth() / 2;
        int centerY = this.getHeight() / 2;

        // 绘制背景圆
        backgroundRect.left = centerX - arcRadius;
        backgroundRect.top = centerY - arcRadius;
        // Right and bottom reduce to the centre plus arcRadius, giving a square of side 2 *
        // arcRadius centred in the view.
        backgroundRect.right = centerX - arcRadius + arcRadius * 2;
        backgroundRect.bottom = centerY - arcRadius + arcRadius * 2;
        canvas.drawArc(backgroundRect, 0, 360, false, backgroundPaint);

        // 绘制进度圆环
        if (progress > 0) {
            progressRect.left = centerX - arcRadius;
            progressRect.top = centerY - arcRadius;
            progressRect.right = centerX - arcRadius + arcRadius * 2;
            progressRect.bottom = centerY - arcRadius + arcRadius * 2;

            // 从 -90 度（顶部）开始
            float progressSweepAngle = (float) progress / 100 * 360;
            canvas.drawArc(progressRect, -90f, progressSweepAngle, false, progressPaint);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate queues the redraw on the UI thread, so this may be called from a
        // background thread.
        postInvalidate();
    }
}
