// Stand-in for MPAndroidChart (com.github.PhilJay, not served by any registry): a value axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency dependency;
    private boolean drawZeroLine;

    public YAxis(AxisDependency dependency) { this.dependency = dependency; }

    public AxisDependency getAxisDependency() { return dependency; }
    public void setDrawZeroLine(boolean draw) { drawZeroLine = draw; }
}
