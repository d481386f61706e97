/*
 * A RecyclerView that turns pages on a horizontal fling or a call to nextPage or previousPage. It
 * only tells the listener to turn. The listener loads the page and must report the new position
 * back through setPageInfo, which the turn checks use.
 */
package org.geometerplus.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list shown one page at a time: a horizontal fling or the page keys turn the page, and the
 * listener loads it.
 */
public class PageView extends RecyclerView {
    public interface PageTurningListener {
        void onNextPage();

        void onPreviousPage();

        void onFirstPage();

        void onLastPage();
    }

    private PageTurningListener listener;
    /**
     * Both start at 1, so no turn reaches the listener until setPageInfo gives real numbers.
     */
    private int currentPage = 1;
    private int pageCount = 1;
    private final GestureDetector detector;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // e1 can be null when the down event was not seen. A mostly vertical fling is left
                // to the list's own scrolling.
                if (e1 == null || Math.abs(vx) < Math.abs(vy)) {
                    return false;
                }
                // A fling to the left (negative x velocity) goes forward, like turning a paper
                // page.
                if (vx < 0) {
                    nextPage();
                } else {
                    previousPage();
                }
                return true;
            }
        });
    }

    public void setOnPageTurningListener(PageTurningListener listener) {
        this.listener = listener;
    }

    /** The page shown now and the number of pages, both from 1. */
    public void setPageInfo(int currentPage, int pageCount) {
        // Nothing here advances currentPage. If the listener does not call this after loading,
        // later turns are checked against stale numbers.
        this.currentPage = currentPage;
        this.pageCount = pageCount;
    }

    public void nextPage() {
        // On the last page, for example 5 of 5, a forward turn does nothing. The same holds with
        // no listener set.
        if (listener != null && currentPage < pageCount) {
            listener.onNextPage();
        }
    }

    public void previousPage() {
        // On page 1 a backward turn does nothing.
        if (listener != null && currentPage > 1) {
            listener.onPreviousPage();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A fling the detector handles consumes the event, so the list does not also scroll. Other
        // events get the normal RecyclerView handling.
        return detector.onTouchEvent(e) || super.onTouchEvent(e);
    }
}
