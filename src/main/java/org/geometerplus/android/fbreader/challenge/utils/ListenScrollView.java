/*
 * A ScrollView that moves in page jumps instead of following the finger. Both the intercept
 * handler and the touch handler record the y position of the touch-down. On release, a vertical
 * move of more than 30 pixels pages up or down. Smooth scrolling is switched off through the
 * constructor chain, so page moves jump straight to their target.
 */
package org.geometerplus.android.fbreader.challenge.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义ScrollView，重写了触摸事件，按滑动方向整页滚动
 *
 */
public class ListenScrollView extends ScrollView {
    private float touchDownY = 0;

    public ListenScrollView(Context context) {
        this(context, null);
    }

    public ListenScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListenScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableSmoothScroll();
    }

    private void disableSmoothScroll() {
        setSmoothScrollingEnabled(false);
    }

    /**
     * fullScroll moves toward the top, then scrollTo(0, 0) sets the scroll position to the very
     * top.
     */
    public void scrollToTop() {
        fullScroll(FOCUS_UP);
        scrollTo(0, 0);
    }

    // 事件拦截
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Recording here covers gestures that begin on a child view, whose down event
                // passes through this method but never reaches onTouchEvent.
                touchDownY = ev.getY();
                break;
            }

            default: break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownY = ev.getY();
                break;
            }

            case MotionEvent.ACTION_UP: {
                // A downward drag gives a positive delta and pages up; for example, down at 100
                // and up at 180 gives 80. An upward drag of more than 30 pages down. Moves of 30
                // or less do nothing.
                float deltaY = ev.getY() - touchDownY;
                if(deltaY > 30)
                    pageScroll(FOCUS_UP);
                else if(touchDownY - ev.getY() > 30)
                    pageScroll(FOCUS_DOWN);
                break;
            }

            default: break;
        }
        // Returning true consumes every event, including ACTION_MOVE, and super.onTouchEvent is
        // never called, so the base ScrollView never drags or flings the content.
        return true;
    }
}
