/* Stand-in for MPAndroidChart's Utils (com.github.mikephil.charting.utils): the SDK level the app
 * checks before using fill drawables. */
package com.github.mikephil.charting.utils;

import android.os.Build;

public class Utils {

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
