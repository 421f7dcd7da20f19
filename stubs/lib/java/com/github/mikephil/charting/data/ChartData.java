/* Stand-in for MPAndroidChart's ChartData (com.github.mikephil.charting.data): the data sets of one
 * chart, looked up by index, with the largest x over all their entries (recomputed by
 * notifyDataChanged) and the value-label settings the app gives. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    protected List<T> mDataSets;
    protected float mXMax;
    protected IValueFormatter mValueFormatter;
    protected float mValueTextSize;
    protected int mValueTextColor;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets;
        notifyDataChanged();
    }

    public ChartData() {
        this(new ArrayList<T>());
    }

    public void notifyDataChanged() {
        mXMax = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            set.calcMinMax();
            if (set.getEntryCount() == 0) {
                continue;
            }
            mXMax = Math.max(mXMax, set.getXMax());
        }
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        // An index outside the list throws here, unlike MPAndroidChart, which returns null.
        return mDataSets.get(index);
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public void addDataSet(T dataSet) {
        mDataSets.add(dataSet);
        notifyDataChanged();
    }

    public float getXMax() {
        return mXMax;
    }

    /**
     * Only stored here; MPAndroidChart hands the formatter to every data set and ignores null.
     */
    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }
}
