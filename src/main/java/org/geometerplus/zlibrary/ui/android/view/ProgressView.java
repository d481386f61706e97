/*
 * Draws a horizontal bar whose dark part covers progress out of MAX (20) steps over a light track,
 * and lets a touch set the level. setProgress clamps every value into 0..20 and redraws.
 * onTouchEvent maps the touch x to a step and, when it differs from the current one, calls
 * setProgress and then the listener with the clamped value. onMeasure takes the offered width and
 * asks for a 24dp height.
 */
package org.geometerplus.zlibrary.ui.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A horizontal level bar of 0..getMax() steps; a touch sets the level and tells the listener. */
public class ProgressView extends View {
    public interface OnProgressChangeListener {
        void progressChanged(int progress);
    }

    private static final int MAX = 20;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private OnProgressChangeListener listener;

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMax() {
        return MAX;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int value) {
        // Clamping keeps the level in 0..20 for onDraw and the listener, so for example -3 becomes
        // 0 and 25 becomes 20.
        progress = Math.max(0, Math.min(MAX, value));
        invalidate();
    }

    public void setProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (24 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The mapping below divides by the width, so touches are ignored until the view has a
        // size; cancel and other actions are ignored as well.
        if (getWidth() > 0 && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_UP)) {
            // Rounds x to the nearest step: on a 400px bar, x = 130 gives round(130 * 20 / 400) =
            // round(6.5) = 7, and x past either edge is clamped later by setProgress.
            int value = Math.round(event.getX() * MAX / getWidth());
            if (value != progress) {
                setProgress(value);
                if (listener != null) {
                    listener.progressChanged(progress);
                }
            }
        }
        // Returning true for every event keeps the move and up events of a gesture coming to this
        // view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getHeight() / 2f;
        paint.setStrokeWidth(getHeight() / 3f);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, mid, getWidth(), mid, paint);
        paint.setColor(Color.DKGRAY);
        // The dark line ends at progress/20 of the width, for example at x = 100 for level 5 on
        // 400px, and is a third of the height thick, centred on the middle.
        canvas.drawLine(0, mid, getWidth() * progress / (float) MAX, mid, paint);
    }
}
