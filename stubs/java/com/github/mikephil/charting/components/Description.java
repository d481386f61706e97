// Stand-in for MPAndroidChart (com.github.PhilJay, not served by any registry): the chart's description (not drawn).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
