// Stand-in for MPAndroidChart (com.github.PhilJay, not served by any registry): a formatter callers override.
package com.github.mikephil.charting.formatter;

public class IndexAxisValueFormatter extends ValueFormatter {
}
