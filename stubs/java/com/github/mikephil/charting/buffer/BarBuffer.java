// Stand-in for MPAndroidChart (com.github.PhilJay, not served by any registry): the value rectangles of one bar set, four floats a
// bar (left, top, right, bottom) in the transformer's (horizontal, vertical) value order.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer {
    public float[] buffer = new float[0];
    private final boolean horizontal;
    private float phaseX = 1f, phaseY = 1f, barWidth = 1f;
    private int index;

    public BarBuffer(boolean horizontal) { this.horizontal = horizontal; }

    public void setPhases(float phaseX, float phaseY) { this.phaseX = phaseX; this.phaseY = phaseY; }
    public void setDataSet(int index) { this.index = index; }
    public void setInverted(boolean inverted) { }
    public void setBarWidth(float width) { barWidth = width; }
    public int size() { return buffer.length; }

    public void feed(IBarDataSet set) {
        int n = (int) Math.ceil(set.getEntryCount() * phaseX);
        buffer = new float[n * 4];
        float half = barWidth / 2f;
        for (int i = 0; i < n; i++) {
            BarEntry e = set.getEntryForIndex(i);
            float y = e.getY() * phaseY;
            float[] r = horizontal ? new float[]{0f, e.getX() + half, y, e.getX() - half}
                    : new float[]{e.getX() - half, Math.max(y, 0f), e.getX() + half, Math.min(y, 0f)};
            System.arraycopy(r, 0, buffer, i * 4, 4);
        }
    }
}
