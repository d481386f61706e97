// Stand-in for MPAndroidChart (com.github.PhilJay, not served by any registry): maps values to pixels. The first value of a pair
// runs along the horizontal pixel axis, the second along the vertical one (upwards).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {
    private final ViewPortHandler port;
    private float minH, rangeH = 1f, minV, rangeV = 1f;

    public Transformer(ViewPortHandler port) {
        this.port = port;
    }

    public void prepare(float minH, float maxH, float minV, float maxV) {
        this.minH = minH;
        this.rangeH = maxH > minH ? maxH - minH : 1f;
        this.minV = minV;
        this.rangeV = maxV > minV ? maxV - minV : 1f;
    }

    public float toPixelH(float v) {
        return port.contentLeft() + (v - minH) / rangeH * (port.contentRight() - port.contentLeft());
    }

    public float toPixelV(float v) {
        return port.contentBottom() - (v - minV) / rangeV * (port.contentBottom() - port.contentTop());
    }

    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = toPixelH(pts[i]);
            pts[i + 1] = toPixelV(pts[i + 1]);
        }
    }

    public void rectValueToPixel(RectF r) {
        r.set(toPixelH(r.left), toPixelV(r.top), toPixelH(r.right), toPixelV(r.bottom));
        r.sort();
    }
}
