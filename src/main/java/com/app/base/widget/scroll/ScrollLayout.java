/*
 * Vertical drag panel: touch handling changes an offset that moveTo clamps and applies as a
 * downward scroll, and a release or the scrollTo methods animate it to 0 or to exitShift through
 * settle. The status and the status callback change only when a settle animation ends, while the
 * progress callback fires on every moveTo. Interception takes over the gesture once a move passes
 * the touch slop, except for an upward drag while fully open, which is reported as child scrolling
 * instead.
 */
package com.app.base.widget.scroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Panel that slides vertically between opened (offset 0) and exit (moved down until only the exit
 * offset's height of it shows at the bottom). The max offset is the least height a drag leaves showing;
 * on release it settles at the nearer end.
 * The listener gets the exit progress (0 opened, 1 exit) on every move and the status when it
 * settles.
 */
public class ScrollLayout extends FrameLayout {
    private final int touchSlop;
    private int exitOffset;
    private int maxOffset;
    private int offset;
    private Status status = Status.OPENED;
    private OnScrollChangedListener listener;
    private float downY;
    private float lastY;
    private boolean dragging;
    private ValueAnimator animator;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public void scrollToExit() {
        settle(exitShift(), Status.EXIT);
    }

    public void scrollToOpen() {
        settle(0, Status.OPENED);
    }

    private void settle(int target, final Status newStatus) {
        if (animator != null) {
            // Listeners are removed before cancel because cancel still fires onAnimationEnd, which
            // would set the old target's status.
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(200);
        // Each frame goes through moveTo, so animated moves are clamped and reported just like
        // drags.
        animator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (status != newStatus) {
                    status = newStatus;
                    if (listener != null) {
                        listener.onStatusChanged(newStatus);
                    }
                }
            }
        });
        animator.start();
    }

    private void moveTo(int newOffset) {
        // Kept between 0 and the height minus the smaller of maxOffset and exitOffset; a negative
        // scrollTo shifts the content down by offset. Example: height 1000, exitOffset 200 and
        // maxOffset 300 give at most 800.
        offset = Math.max(0, Math.min(newOffset, getHeight() - Math.min(maxOffset, exitOffset)));
        scrollTo(0, -offset);
        if (listener != null) {
            // Example: height 1000 and exitOffset 200 give an exitShift of 800, so offset 400
            // reports 0.5; a zero shift reports 0.
            listener.onScrollProgressChanged(exitShift() == 0 ? 0 : (float) offset / exitShift());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, so the slop test covers the whole move so far.
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    // Opened and dragged up: the content scrolls, not the panel.
                    if (offset == 0 && dy < 0) {
                        if (listener != null) {
                            listener.onChildScroll(1);
                        }
                    } else {
                        dragging = true;
                        // The drag continues from here, not from downY, so the panel does not jump
                        // by the slop.
                        lastY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        // Once this is true, the rest of the gesture goes to onTouchEvent instead of the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // Claiming the down lets later moves arrive when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Follows the finger by the change since the last event, and moveTo clamps the
                // result.
                moveTo(offset + (int) (ev.getY() - lastY));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Settles at the nearer end: with an exitShift of 800, offset 399 opens and 400
                // exits.
                if (offset < exitShift() / 2) {
                    scrollToOpen();
                } else {
                    scrollToExit();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** How far down the panel moves at the exit point. */
    private int exitShift() {
        return Math.max(0, getHeight() - exitOffset);
    }

    public enum Status {
        OPENED, EXIT
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float exitPercent);

        void onStatusChanged(Status currentStatus);

        void onChildScroll(int direction);
    }
}
