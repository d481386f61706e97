// Stand-in for MPAndroidChart (com.github.PhilJay, not served by any registry): the type a line chart's data is built from; LineDataSet is the one kind here.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
