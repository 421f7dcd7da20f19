/*
 * Holds the opening animations NiftyDialogBuilder.show can play; start moves the given view from
 * one full screen height below its place up to its place over DURATION milliseconds, slowing as it
 * arrives.
 */
package com.dalretix.logisticsteam.widget.alertdialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * NiftyDialogBuilder 打开时的动画效果.
 */
public enum Effectstype {
    /**
     * 从屏幕底部滑上来
     */
    SlideBottom;

    private static final long DURATION = 500;

    /**
     * 在对话框的内容上播放该效果
     */
    void start(View view) {
        int screenHeight = view.getResources().getDisplayMetrics().heightPixels;
        Animation animation = new TranslateAnimation(0, 0, screenHeight, 0);
        animation.setDuration(DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(animation);
    }
}
