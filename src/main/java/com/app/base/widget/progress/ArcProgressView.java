/*
 * ProgressBar subclass that draws progress as a ring with an optional gap, replacing the standard
 * bar drawing. XML attributes supply the stroke width, radius, gap angle, track colour and a
 * start/end colour pair, and the constructor builds two stroke paints from them. onMeasure turns
 * any non-exact size into a square that fits the ring. onSizeChanged builds the arc bounds, and
 * onDraw draws the unfilled track and then the gradient progress arc inside them, so onDraw relies
 * on onSizeChanged having run first.
 */
package com.app.base.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.app.base.R;

public class ArcProgressView extends ProgressBar {

    /**
     * These defaults call dpToPx, which reads getResources() during field initialisation. That
     * works because Java runs field initialisers after the View superclass constructor has
     * returned.
     */
    private final int defaultBorderWidth = dpToPx(12);
    private final int defaultRadius = dpToPx(100);
    private final int defaultUnprogressColor = 0xffeaeaea;
    private final int defaultStartOffset = 0;
    private RectF arcRect;
    private Paint unprogressPaint;
    private Paint progressPaint;
    private int borderWidth;
    private int unprogressColor;
    private int progressStartColor;
    private int progressEndColor;
    private float radius;
    private int degree;

    public ArcProgressView(Context context) {
        this(context, null);
    }

    public ArcProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ArcProgress);

        borderWidth = typedArray.getDimensionPixelOffset(R.styleable.ArcProgress_borderWidth, defaultBorderWidth);
        unprogressColor = typedArray.getColor(R.styleable.ArcProgress_unprogresColor, defaultUnprogressColor);
        progressStartColor = typedArray.getColor(R.styleable.ArcProgress_progressStartColor, Color.parseColor("#F46A57"));
        progressEndColor = typedArray.getColor(R.styleable.ArcProgress_progressEndColor, Color.parseColor("#D93434"));
        radius = typedArray.getDimensionPixelOffset(R.styleable.ArcProgress_radius, defaultRadius);
        // degree is the size in degrees of the gap left out of the ring; the default of 0 draws a
        // full circle.
        degree = typedArray.getInt(R.styleable.ArcProgress_degree, defaultStartOffset);
        boolean roundStrock = typedArray.getBoolean(R.styleable.ArcProgress_arcCapRound, false);
        typedArray.recycle();

        unprogressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unprogressPaint.setColor(unprogressColor);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressStartColor);
        if (roundStrock) {
            unprogressPaint.setStrokeCap(Paint.Cap.ROUND);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        unprogressPaint.setStrokeWidth(borderWidth);
        unprogressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(borderWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
    }

    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        canvas.save();
        final float progress = getProgress() * 1f / getMax();

        // Angle 90 is the bottom of the circle, and half the gap is skipped on each side, so the
        // gap is centred at the bottom. Example: degree 60 and progress 0.5 give a sweep of 150,
        // so the progress arc runs from 120 for 150 degrees and the track from 270 for 150
        // degrees.
        int childDegre = degree / 2;
        float sweepAngel = (360 - degree) * progress;
        canvas.drawArc(arcRect, 90 + childDegre + sweepAngel, (360 - degree) - sweepAngel, false, unprogressPaint);

        // A new gradient is built on every draw and runs horizontally across the measured width,
        // so the colour depends on x position rather than on arc angle.
        LinearGradient linearGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, progressStartColor, progressEndColor, Shader.TileMode.CLAMP);
        progressPaint.setShader(linearGradient);
        canvas.drawArc(arcRect, 90 + childDegre, sweepAngel, false, progressPaint);
        canvas.restore();
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only EXACTLY specs are kept. AT_MOST and UNSPECIFIED are both replaced by the diameter
        // plus one stroke width on each side. Example: radius 100px and borderWidth 12px give
        // 224px.
        int widthSpeciSize = widthMode != MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec((int) ((radius * 2) + (borderWidth * 2)), MeasureSpec.EXACTLY)
                : widthMeasureSpec;
        int heightSpeciSize = heightMode != MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec((int) ((radius * 2) + (borderWidth * 2)), MeasureSpec.EXACTLY)
                : heightMeasureSpec;
        super.onMeasure(widthSpeciSize, heightSpeciSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds come from radius and borderWidth, not from w or h. An exact size different
        // from the computed one leaves the ring at the same diameter, anchored at the top-left.
        arcRect = new RectF(borderWidth, borderWidth, radius * 2 + borderWidth, radius * 2 + borderWidth);
    }
}
