/* Stand-in for MPAndroidChart's DataSet (com.github.mikephil.charting.data): the entries of one data
 * set with its label, colours and the value-label settings the app gives, and the largest x of the
 * entries, recomputed whenever the values change. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    protected List<T> mValues;
    protected String mLabel;
    /**
     * Starts empty, while MPAndroidChart's data sets begin with one default colour.
     */
    protected List<Integer> mColors = new ArrayList<>();
    protected boolean mDrawValues = true;
    protected boolean mDrawIcons = true;
    protected int mValueTextColor;
    protected float mValueTextSize;
    protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    protected float mXMax;

    public DataSet(List<T> values, String label) {
        mValues = values != null ? values : new ArrayList<T>();
        mLabel = label;
        calcMinMax();
    }

    public void setValues(List<T> values) {
        mValues = values;
        calcMinMax();
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    @Override
    public void calcMinMax() {
        // Only the largest x is tracked; MPAndroidChart also tracks the smallest x and the y
        // range.
        mXMax = -Float.MAX_VALUE;
        for (T e : mValues) {
            mXMax = Math.max(mXMax, e.getX());
        }
    }

    @Override
    public float getXMax() {
        return mXMax;
    }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public void setColors(int... colors) {
        mColors.clear();
        for (int color : colors) {
            mColors.add(color);
        }
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setDrawIcons(boolean enabled) {
        mDrawIcons = enabled;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    /**
     * Stored as given; MPAndroidChart converts the size from dp to pixels first.
     */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }
}
