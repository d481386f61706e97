/*
 * setData replaces all children with inflated, bound item views. onMeasure and onLayout share one
 * placement routine, place: measuring calls it with apply false to find the height, and layout
 * calls it with apply true, which is the only point where pageCount is recorded. Page i occupies
 * the horizontal strip starting at i times the width, so moving between pages is a horizontal
 * scroll driven by a Scroller through computeScroll. startScroll, scrollToNext and
 * scrollToPrevious share the page index and the duration.
 */
package com.module.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.List;

/**
 * Tags laid out in wrapping rows, page by page: rows that do not fit the height go on to the next
 * page, to the right. The pages are scrolled one at a time.
 */
public class MyFlexLayout<T> extends ViewGroup {

    public interface ItemBinder<T> {
        void bind(T data, View view);
    }

    /**
     * page is the index being scrolled to. pageCount comes from the last layout and stays 1 until
     * then. duration is the time in milliseconds for every page move.
     */
    private final Scroller scroller;
    private int page;
    private int pageCount = 1;
    private int duration = 400;

    public MyFlexLayout(Context context) {
        this(context, null);
    }

    public MyFlexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /**
     * One view per item, inflated from layoutId and filled by binder; starts on the first page.
     */
    public void setData(int layoutId, List<T> items, ItemBinder<T> binder) {
        // Old views are removed first, so a repeated setData never piles up items.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (T item : items) {
            View view = inflater.inflate(layoutId, this, false);
            binder.bind(item, view);
            addView(view);
        }
        page = 0;
        scrollTo(0, 0);
    }

    /**
     * Slides the current page in from the right; later page moves take the same time.
     */
    public void startScroll(int duration) {
        this.duration = duration;
        // Jumps to the page before the current one, then scrolls one width forward, so the view
        // ends at page times width. For page 0 it starts at minus the width and slides to 0.
        scrollTo((page - 1) * getWidth(), 0);
        scroller.startScroll(getScrollX(), 0, getWidth(), 0, duration);
        invalidate();
    }

    public boolean canScrollToNext() {
        return page < pageCount - 1;
    }

    public boolean canScrollToPrevious() {
        return page > 0;
    }

    public boolean isScrollFinished() {
        return scroller.isFinished();
    }

    public void scrollToNext() {
        scrollToPage(page + 1);
    }

    public void scrollToPrevious() {
        scrollToPage(page - 1);
    }

    /**
     * Target is not clamped, so callers check canScrollToNext or canScrollToPrevious first. The
     * distance is measured from the current scroll position, so a move started mid-animation still
     * ends on a page edge.
     */
    private void scrollToPage(int target) {
        page = target;
        scroller.startScroll(getScrollX(), 0, page * getWidth() - getScrollX(), 0, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's current x and requests another frame until the
        // animation is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        }
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // EXACTLY takes the given height. AT_MOST lets place break pages at that limit and report
        // the height used. UNSPECIFIED passes no limit, so everything fits on one page.
        int height = mode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : place(width, mode == MeasureSpec.AT_MOST ? MeasureSpec.getSize(heightMeasureSpec) : Integer.MAX_VALUE, false);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, b - t, true);
    }

    /**
     * Places the children in rows and pages of the given size; returns the height used.
     */
    private int place(int width, int height, boolean apply) {
        int x = 0, y = 0, rowHeight = 0, used = 0, pages = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wraps only when the row already holds something, so an item wider than the row still
            // sits on it alone. Example: with width 300 and items 120 wide, items sit at x 0 and
            // 120; the third, at 240, would end at 360, so it starts a new row.
            if (x > 0 && x + w > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            // Example: with height 100, rows 40 high sit at y 0 and 40; the third, at 80, would
            // end at 120, so it opens the next page at y 0.
            if (y > 0 && y + h > height) {
                pages++;
                y = 0;
            }
            if (apply) {
                // Each page is offset by a full width, so with width 300 page 1 starts at x 300.
                int left = pages * width + x + lp.leftMargin;
                child.layout(left, y + lp.topMargin, left + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
            // used ends as the lowest row bottom on any page.
            used = Math.max(used, y + rowHeight);
        }
        if (apply) {
            pageCount = pages + 1;
        }
        return used;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
