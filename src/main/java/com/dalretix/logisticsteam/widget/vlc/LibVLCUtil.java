/*
 * Lazily creates one LibVLC from the application context and returns that instance on every later
 * call; options count only on the first call, and synchronized keeps two first calls from each
 * creating one.
 */
package com.dalretix.logisticsteam.widget.vlc;

import com.dalretix.logisticsteam.app.BaseApplication;

import org.videolan.libvlc.LibVLC;

import java.util.ArrayList;

/**
 * 全应用共用一个 LibVLC (各视频界面的播放器都由它建), 第一次用时按给的参数创建.
 */
public class LibVLCUtil {
    private static LibVLC libVLC = null;

    public synchronized static LibVLC getLibVLC(ArrayList<String> options) {
        if (libVLC == null) {
            libVLC = new LibVLC(BaseApplication.getContext(), options);
        }
        return libVLC;
    }
}
