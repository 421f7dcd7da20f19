/* Stand-in for MPAndroidChart's IDataSet (com.github.mikephil.charting.interfaces.datasets): what the
 * app and the chart data classes read from any data set: its entries, their largest x, and whether
 * values are drawn. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    void calcMinMax();

    float getXMax();

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();
}
