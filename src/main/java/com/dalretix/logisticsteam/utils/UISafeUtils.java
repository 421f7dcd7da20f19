/*
 * Toast and inflate helpers that can be called from any thread, or without an activity at hand; a
 * toast requested off the main thread is posted to it.
 */
package com.dalretix.logisticsteam.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dalretix.logisticsteam.app.BaseApplication;

/**
 * 线程安全的界面操作: Toast 总在主线程弹出
 */
public class UISafeUtils {
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void showToast(final Context context, final String text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, duration).show();
                }
            });
        }
    }

    public static View inflate(int layoutId) {
        // Inflated with the application context and no parent, so the root's layout_ attributes
        // are dropped and no activity theme applies.
        return LayoutInflater.from(BaseApplication.getContext()).inflate(layoutId, null);
    }
}
