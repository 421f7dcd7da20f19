/*
 * A ViewFlipper whose pages appear only once initUI runs: initUI builds one full-size TextView per
 * entry of IMAGES, with that drawable as background and the matching TITLES string centred in
 * white, then fades from page to page every FLIP_INTERVAL milliseconds. The two constructors only
 * pass through to ViewFlipper. IMAGES and TITLES are read by the same index.
 */
package com.dalretix.logisticsteam.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dalretix.logisticsteam.R;

/**
 * 首页顶部的轮播图: 几张图片 (占位图, 各带一行字) 每隔几秒自动换一张.
 */
public class SlideShowView extends ViewFlipper {
    /**
     * 换图间隔 (毫秒)
     */
    private static final int FLIP_INTERVAL = 4000;
    /**
     * Paired with TITLES by index, and the loop runs over this array's length, so a shorter TITLES
     * would throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] IMAGES = {R.drawable.widget_slide_1, R.drawable.widget_slide_2, R.drawable.widget_slide_3};
    private static final int[] TITLES = {R.string.widget_slide_1, R.string.widget_slide_2, R.string.widget_slide_3};

    public SlideShowView(Context context) {
        super(context);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 放入图片并开始自动轮播 (显示在窗口上时才会换)
     */
    public void initUI(Context context) {
        // Clearing first lets initUI run again without stacking a second set of pages behind the
        // first.
        removeAllViews();
        for (int i = 0; i < IMAGES.length; i++) {
            TextView page = new TextView(context);
            page.setBackgroundResource(IMAGES[i]);
            page.setText(TITLES[i]);
            page.setTextColor(Color.WHITE);
            page.setTextSize(18);
            page.setGravity(Gravity.CENTER);
            addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
        setFlipInterval(FLIP_INTERVAL);
        startFlipping();
    }
}
