/*
 * Custom view that draws, in one row, a grey caption, a rounded track with a filled portion, and a
 * rounded thumb box holding an icon and a percent label that follows the fill end. progress always
 * holds a whole percent from 0 to 100. It is set from a raw value and maximum by updateProgress,
 * or directly by setProgressPercent, and both skip the redraw when the percent is unchanged.
 * onDraw lays everything out from the current width and height, and the scaled icon is built once
 * on the first draw and reused afterwards.
 */
package com.module.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.module.base.R;

import app.base.core.util.DensityUtil;

public class MarkProgressBar extends View {
    private Paint textPaint;
    private Rect textBounds;
    private Paint bgPaint;
    private Paint progressPaint;
    private Paint borderPaint;
    private Paint bitmapPaint;
    private Paint percentPaint;
    private String challengeTitle = "挑战进度";
    /**
     * Defaults to 100 in initPaints. It is used only to convert raw values into the stored
     * percent.
     */
    private int max;
    private int progress;
    private int textPadding;
    private int barPadding;
    private int thumbWidth;
    private int strokeWidth;
    private int thumbMargin;
    private RectF barRect;
    private Bitmap thumbBitmap;
    /**
     * Icon scaled to the thumb height on the first draw. It is not rebuilt if the view is later
     * resized.
     */
    private Bitmap scaledThumb;
    private int textGap;

    public MarkProgressBar(Context context) {
        this(context, null);
    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(DensityUtil.spToPx(13));
        textBounds = new Rect();
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.parseColor("#F0F0F0"));
        barRect = new RectF();

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.parseColor("#BEEED6"));

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        percentPaint = new Paint();
        percentPaint.setAntiAlias(true);
        percentPaint.setColor(Color.parseColor("#00BC54"));
        percentPaint.setTextSize(DensityUtil.spToPx(10));

        textPadding = DensityUtil.dpToPx(5);
        barPadding = DensityUtil.dpToPx(5);
        thumbWidth = DensityUtil.dpToPx(50);
        strokeWidth = DensityUtil.dpToPx(1);
        thumbMargin = DensityUtil.dpToPx(1);
        thumbBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_with_read_history_progress_thumb);
        textGap = DensityUtil.dpToPx(2);
        max = 100;
        progress = 0;
    }


    /**
     * Integer math truncates, so progress 1 of 3 gives 100*1/3 = 33. A zero max returns before any
     * division, and an unchanged percent skips the invalidate.
     */
    public synchronized void updateProgress(int progress, int max) {
        if (max == 0) return;
        int newProgress = 100 * progress / max;
        if (this.progress == newProgress) return;
        setMax(max);
        setProgress(progress);
        this.progress = 100 * progress / max;
        invalidate();
    }


    @Override
    public synchronized void onDraw(Canvas canvas) {
        Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
        // Centers the text vertically. With height 40, top -12 and bottom 4, the baseline is (40 -
        // 4 - 12)/2 + 12 = 24.
        int baseline = (getHeight() - metricsInt.bottom + metricsInt.top) / 2 - metricsInt.top;//文字基线
        canvas.drawText(challengeTitle, 0, baseline, textPaint);
        // 进度条
        textPaint.getTextBounds(challengeTitle, 0, challengeTitle.length(), textBounds);
        // The track starts 5dp after the caption's measured right edge.
        int barStart = 0 + textBounds.right + textPadding;
        // barPadding serves as the track thickness, and the track is centred by starting at half
        // the remaining height.
        int barTop = (getHeight() - barPadding) / 2;
        barRect.set(barStart, barTop, getWidth(), barTop + barPadding);
        canvas.drawRoundRect(barRect, 7, 7, bgPaint);
        // The fill scales the track length by the percent, so a 200px track at 45% gives
        // 200*45/100 = 90px.
        int progressWidth = (getWidth() - barStart) * progress / 100;
        barRect.set(barStart, barTop, barStart + progressWidth, barTop + barPadding);
        canvas.drawRoundRect(barRect, 7, 7, progressPaint);

        // Progress Dot
        int progressEnd = barStart + (getWidth() - barStart) * progress / 100;
        // The thumb centres on the fill end, clamped to the track start on the left and to the
        // view's right edge. With width 300, barStart 100, thumbWidth 50 and 100%, thumbEnd would
        // be 325, so the thumb moves to 250–300.
        int thumbStart = Math.max(progressEnd - thumbWidth / 2, barStart);
        int thumbEnd = thumbStart + thumbWidth;
        if (thumbEnd > getWidth()) {
            thumbStart = getWidth() - thumbWidth;
            thumbEnd = getWidth();
        }
        // 打点矩形框
        int top = 0 + strokeWidth;
        int bottom = getHeight() - strokeWidth;
        int left = thumbStart + strokeWidth;
        int right = thumbEnd - strokeWidth;
        barRect.set(left, top, right, bottom);
        // 打点背景边框
        borderPaint.setColor(Color.parseColor("#2FE280"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(barRect, 24, 24, borderPaint);
        // Progress Dot盒子
        borderPaint.setColor(Color.parseColor("#B3FFD6"));
        borderPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(barRect, 24, 24, borderPaint);
        // The icon is a square sized to the box's inner height, minus one margin above and one
        // below.
        int bitmapWidth = bottom - top - 2 * thumbMargin;
        if (scaledThumb == null) {
            // The source height serves as the square side, so the scale is the target side divided
            // by the source height.
            int bitmapSize = thumbBitmap.getHeight();
            float scale = (float) bitmapWidth / bitmapSize;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            scaledThumb = Bitmap.createBitmap(thumbBitmap, 0, 0, bitmapSize, bitmapSize, matrix, true);
        }

        canvas.drawBitmap(scaledThumb, left + thumbMargin, top + thumbMargin, bitmapPaint);


        Paint.FontMetricsInt p = percentPaint.getFontMetricsInt();
        // The percent label starts after the icon and its two margins plus a 2dp gap. Its baseline
        // is centred the same way as the caption's.
        int startX = left + thumbMargin + bitmapWidth + thumbMargin + textGap;
        int startY = (getHeight() - p.bottom + p.top) / 2 - p.top;//文字基线
        String percent = progress + "%";
        canvas.drawText(percent, startX, startY, percentPaint);

    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        // Divides by the current max, so setMax must first have stored a non-zero value.
        this.progress = 100 * progress / max;
    }

    /**
     * Takes a percent as given, with no conversion. max is only checked here for being zero.
     */
    public synchronized void setProgressPercent(int percent) {
        if (max == 0) return;
        if (this.progress == percent) return;
        this.progress = percent;
        invalidate();
    }


    public MarkProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

}
