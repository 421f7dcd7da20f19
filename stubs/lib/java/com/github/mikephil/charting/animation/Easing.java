/* Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting.animation): the easing curve the
 * app names for the pie's animation. */
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
