/* Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting.data): a data set drawn as
 * a line, keeping the line, circle and fill settings the app gives. */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    public enum Mode {
        LINEAR
    }

    private Mode mMode = Mode.LINEAR;
    private int mCircleColor;
    private float mLineWidth;
    private float mCircleRadius;
    private boolean mDrawCircleHole = true;
    private boolean mDrawFilled;
    private Drawable mFillDrawable;
    private int mFillColor;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public void setLineWidth(float width) {
        // Kept as given; MPAndroidChart caps the width at 10 and converts it from dp to pixels.
        mLineWidth = width;
    }

    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public void setFillDrawable(Drawable drawable) {
        mFillDrawable = drawable;
    }

    /**
     * MPAndroidChart also clears any fill drawable here.
     */
    public void setFillColor(int color) {
        mFillColor = color;
    }
}
