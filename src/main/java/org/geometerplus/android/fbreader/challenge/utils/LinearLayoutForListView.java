/*
 * Imitates a ListView by inflating one child view per adapter position into a vertical
 * LinearLayout, so every row exists at once and no rows are recycled.
 */
package org.geometerplus.android.fbreader.challenge.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * 使用LinearLayout模拟ListView
 */
public class LinearLayoutForListView extends LinearLayout {
    private Adapter adapter;

    public LinearLayoutForListView(Context context) {
        super(context);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rebuilds from scratch: the old children are removed and getView is called with no
     * convertView and no parent. A null adapter leaves the current children as they are. Later
     * adapter changes show only after setAdapter is called again.
     */
    private void refreshItems() {
        if(adapter == null)
            return;

        setOrientation(VERTICAL);
        int count = adapter.getCount();
        removeAllViews();
        for(int i = 0; i < count; i++) {
            addView(adapter.getView(i, null, null));
        }
    }

    public void setAdapter(Adapter listAdapter) {
        adapter = listAdapter;
        refreshItems();
    }
}
