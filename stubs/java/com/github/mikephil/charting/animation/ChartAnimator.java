// Stand-in for MPAndroidChart (com.github.PhilJay, not served by any registry): the drawing phases (no animation: both stay 1).
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    public float getPhaseX() { return 1f; }
    public float getPhaseY() { return 1f; }
}
