/* Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts): a line chart View
 * that keeps its LineData. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
