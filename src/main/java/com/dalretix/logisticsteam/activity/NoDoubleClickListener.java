/*
 * Base click listener that drops any click arriving within one second of the last accepted one.
 */
package com.dalretix.logisticsteam.activity;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击: 距上次点击不足 MIN_CLICK_DELAY_TIME 毫秒的点击被忽略
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        // The comparison is strictly greater: for clicks at 5000 and 6000 ms, only the first runs.
        // Ignored clicks do not reset the timer.
        if (lastClickTime == 0 || currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
