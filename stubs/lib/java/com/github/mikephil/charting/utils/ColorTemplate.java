/* Stand-in for MPAndroidChart's ColorTemplate (com.github.mikephil.charting.utils): the holo blue the
 * app adds to its pie palette. */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
