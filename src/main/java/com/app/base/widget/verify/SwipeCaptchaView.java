/*
 * Captcha view: createCaptcha draws the image as it is shown into a bitmap, picks the gap and cuts
 * the piece from that spot, and waits for a size if the view has none yet. setCurrentSwipeValue
 * moves the piece, clamped to the view, and tells the listener once when a drag starts; checkMatch
 * then compares the piece's place with the gap. onDraw darkens the gap and draws the piece at the
 * swipe value, at the gap's height.
 */
package com.app.base.widget.verify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Random;

/**
 * Image with a square gap at a random place and the matching piece at the left edge. The swipe
 * value moves the piece to the right; checkMatch reports a match when the piece lies within a few
 * pixels of the gap.
 */
public class SwipeCaptchaView extends AppCompatImageView {
    private static final int TOLERANCE_DP = 4;
    private static final int BLOCK_DP = 50;

    private final Random random = new Random();
    private final Paint gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint piecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int blockSize;
    private final int tolerance;
    private Bitmap piece;
    private int gapX;
    private int gapY;
    private int swipeValue;
    private boolean dragStarted;
    private boolean pending;
    private SwipeListener swipeListener;

    public SwipeCaptchaView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // The dp sizes become pixels: at density 3 the block is 150 px and the tolerance 12 px.
        blockSize = (int) (BLOCK_DP * density);
        tolerance = (int) (TOLERANCE_DP * density);
        gapPaint.setColor(Color.argb(160, 0, 0, 0));
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /**
     * Puts the gap at a new random place in the current image and the piece back at the start.
     * Before the view has a size the captcha is made once it gets one.
     */
    public void createCaptcha() {
        int width = getWidth();
        int height = getHeight();
        Drawable drawable = getDrawable();
        // The width must exceed two blocks so the random range for gapX below stays positive.
        if (width <= blockSize * 2 || height <= blockSize || drawable == null) {
            pending = true;
            return;
        }
        pending = false;
        Bitmap full = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(full);
        // Padding and the image matrix are applied so the bitmap matches the pixels on screen, and
        // the piece matches the area it is cut from.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.concat(getImageMatrix());
        drawable.draw(canvas);
        // gapX falls between width / 3 and width - blockSize - 1, so the gap stays clear of the
        // piece's start. Example: width 600 and block 150 give 200 plus 0 to 249, so 200 to 449.
        gapX = width / 3 + random.nextInt(width - blockSize - width / 3);
        // gapY falls between 0 and height - blockSize, so the piece fits inside the bitmap.
        gapY = random.nextInt(height - blockSize + 1);
        piece = Bitmap.createBitmap(full, gapX, gapY, blockSize, blockSize);
        resetCaptcha();
    }

    public void resetCaptcha() {
        swipeValue = 0;
        dragStarted = false;
        invalidate();
    }

    public int getMaxSwipeValue() {
        return Math.max(0, getWidth() - blockSize);
    }

    public void setCurrentSwipeValue(int value) {
        // onDragStart fires once per reset, on the first positive value.
        if (!dragStarted && value > 0) {
            dragStarted = true;
            if (swipeListener != null) {
                swipeListener.onDragStart(this);
            }
        }
        // Example: width 600 and block 150 cap the value at 450.
        swipeValue = Math.min(Math.max(0, value), getMaxSwipeValue());
        invalidate();
    }

    public void checkMatch() {
        if (swipeListener == null || piece == null) {
            return;
        }
        // Example: a gapX of 300 with a tolerance of 12 matches any swipe value from 288 to 312.
        if (Math.abs(swipeValue - gapX) <= tolerance) {
            swipeListener.onMatch(this);
        } else {
            swipeListener.onMismatch(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pending) {
            // Posted so createCaptcha runs after this size change has been handled, not during it.
            post(this::createCaptcha);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (piece == null) {
            return;
        }
        canvas.drawRect(gapX, gapY, gapX + blockSize, gapY + blockSize, gapPaint);
        // The piece keeps the gap's height and moves only sideways.
        canvas.drawBitmap(piece, swipeValue, gapY, piecePaint);
    }

    public interface SwipeListener {
        void onMatch(SwipeCaptchaView captchaView);

        void onMismatch(SwipeCaptchaView captchaView);

        void onDragStart(SwipeCaptchaView captchaView);
    }
}
