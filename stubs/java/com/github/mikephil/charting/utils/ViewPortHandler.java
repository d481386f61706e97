// Stand-in for MPAndroidChart (com.github.PhilJay, not served by any registry): the chart's content rectangle in pixels.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF content = new RectF();

    public void setContent(float left, float top, float right, float bottom) {
        content.set(left, top, right, bottom);
    }

    public float contentLeft() { return content.left; }
    public float contentTop() { return content.top; }
    public float contentRight() { return content.right; }
    public float contentBottom() { return content.bottom; }

    public boolean isInBoundsTop(float y) { return y >= content.top - 1f; }
    public boolean isInBoundsBottom(float y) { return y <= content.bottom + 1f; }
}
