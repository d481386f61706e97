// Stand-in for MuPDF's ReaderView (not served by any registry): shows the adapter's view of the
// displayed page, one page at a time; a tap on the left or right third turns the page, a tap in the
// middle asks for the menu. z() remembers the page for goBack(); A() redraws the displayed page.
package com.artifex.mupdf.viewer;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

import java.util.ArrayDeque;

public class ReaderView extends FrameLayout {
    private Adapter adapter;
    private int current;
    private final ArrayDeque<Integer> history = new ArrayDeque<>();
    private final GestureDetector detector;

    public interface PageVisitor {
        void visit(View page);
    }

    public ReaderView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                float third = getWidth() / 3f;
                if (e.getX() < third) onTapPreviousPageArea();
                else if (e.getX() > 2 * third) onTapNextPageArea();
                else onTapMenuArea();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        current = 0;
        resetupChildren();
    }

    public int getDisplayViewCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public int getDisplayedViewIndex() {
        return current;
    }

    public void setDisplayedViewIndex(int index) {
        if (index < 0 || index >= getDisplayViewCount()) return;
        boolean moved = index != current;
        current = index;
        resetupChildren();
        if (moved) onMoveToChild(index);
    }

    /** Redraws the displayed page. */
    public void resetupChildren() {
        View old = getChildCount() > 0 ? getChildAt(0) : null;
        removeAllViews();
        if (getDisplayViewCount() > 0) addView(adapter.getView(current, old, this));
    }

    public void refresh() {
        resetupChildren();
    }

    /** Remembers the displayed page, for goBack. */
    public void pushHistory() {
        history.push(current);
    }

    public void goBack() {
        if (!history.isEmpty()) setDisplayedViewIndex(history.pop());
    }

    /** Back to the first page. */
    public void reset() {
        history.clear();
        setDisplayedViewIndex(0);
    }

    public void nextPage() {
        setDisplayedViewIndex(current + 1);
    }

    public void previousPage() {
        setDisplayedViewIndex(current - 1);
    }

    public void visitPages(PageVisitor visitor) {
        for (int i = 0; i < getChildCount(); i++) visitor.visit(getChildAt(i));
    }

    public void onMoveToChild(int index) {
    }

    public void onTapMenuArea() {
    }

    public void onTapNextPageArea() {
    }

    public void onTapPreviousPageArea() {
    }
}
