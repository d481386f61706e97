// Stand-in for MPAndroidChart (com.github.PhilJay, not served by any registry): the data sets a chart draws.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T extends DataSet<? extends Entry>> {
    protected final List<T> mDataSets;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public int getDataSetCount() { return mDataSets.size(); }
    public T getDataSetByIndex(int index) { return mDataSets.get(index); }
    public List<T> getDataSets() { return mDataSets; }

    public void notifyDataChanged() {
        for (T set : mDataSets) set.notifyDataSetChanged();
    }

    public void setValueTextSize(float size) {
        for (T set : mDataSets) set.setValueTextSize(size);
    }

    public int getEntryCount() {
        int n = 0;
        for (T set : mDataSets) n += set.getEntryCount();
        return n;
    }

    /** The range of all sets: x min, x max, y min, y max. */
    public float[] getRange() {
        float[] r = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (T set : mDataSets) {
            if (set.getEntryCount() == 0) continue;
            r[0] = Math.min(r[0], set.getXMin());
            r[1] = Math.max(r[1], set.getXMax());
            r[2] = Math.min(r[2], set.getYMin());
            r[3] = Math.max(r[3], set.getYMax());
        }
        return r;
    }
}
