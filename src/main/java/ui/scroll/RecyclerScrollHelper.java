/*
 * Smoothly scrolls a RecyclerView to a chosen item. It compares the target with the first and last
 * attached children. Items above are scrolled to directly, visible items are scrolled by their top
 * offset, and items below use a two-pass scroll driven by a scroll listener.
 */
package ui.scroll;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滚动帮助类
 */
public class RecyclerScrollHelper {
    /**
     * This field and pendingScroll hold the second pass for a target below the screen; the
     * listener reads them when scrolling goes idle.
     */
    private int targetPosition;
    private RecyclerView recyclerView;
    private boolean pendingScroll;

    /**
     * A jump below the screen takes two passes: the first brings the item into view, and once the
     * scroll goes idle smoothScrollTo re-runs to align its top.
     */
    public RecyclerScrollHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingScroll = false;
                    smoothScrollTo(targetPosition);
                }
            }
        });
    }

    /**
     * 跳转到指定位置
     */
    public void scrollToPosition(int layoutPosition) {
        // NO_POSITION falls back to the first item.
        if (layoutPosition != RecyclerView.NO_POSITION) {
            smoothScrollTo(layoutPosition);
        } else {
            smoothScrollTo(0);
        }
    }

    private void smoothScrollTo(int position) {
        if (recyclerView == null) {
            return;
        }
        // The layout positions of the first and last attached children bound the visible range.
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 跳转项在上方，直接滚动即可
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 跳转项在当前显示位置中间
            int indexFromTop = position - firstItem;
            // indexFromTop maps the target to a child index. With children showing 10 to 20 and a
            // target of 15, the index is 5, and that child's top, say 400 px, is the distance to
            // scroll.
            if (indexFromTop >= 0 && indexFromTop < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(indexFromTop).getTop();
                // 滚动到指定位置
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 跳转项在下方，先滑到指定位置，并记录跳转位置，在接下来滑动回调重新滑动
            recyclerView.smoothScrollToPosition(position);
            targetPosition = position;
            // Set after the scroll request. If the second pass still finds the target below, it
            // sets this again and waits for the next idle.
            pendingScroll = true;
        }
    }
}
