/* Stand-in for MPAndroidChart's PercentFormatter (com.github.mikephil.charting.formatter): labels a
 * value as a percentage with one decimal. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

import java.util.Locale;

public class PercentFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex) {
        return String.format(Locale.US, "%.1f %%", value);
    }
}
