/* Stand-in for MPAndroidChart's IValueFormatter (com.github.mikephil.charting.formatter): turns an
 * entry's value into the label drawn next to it. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface IValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex);
}
