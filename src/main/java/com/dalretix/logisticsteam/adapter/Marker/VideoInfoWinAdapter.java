/*
 * Supplies the whole info window for a marker by inflating item_info_window and putting the
 * marker's snippet, not its title, in its one TextView, with a new view built on each call.
 */
package com.dalretix.logisticsteam.adapter.Marker;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.utils.UISafeUtils;

/**
 * 视频页地图的标记气泡: 显示标记的说明 (车速与状态).
 * 文 件 名:  VideoInfoWinAdapter.java
 */
public class VideoInfoWinAdapter implements AMap.InfoWindowAdapter {

    @Override
    public View getInfoWindow(Marker marker) {
        View view = UISafeUtils.inflate(R.layout.item_info_window);
        TextView tv_info = (TextView) view.findViewById(R.id.tv_info_window);
        // A marker without a snippet gets an empty bubble.
        tv_info.setText(marker.getSnippet());
        return view;
    }

    /**
     * getInfoWindow 已给出整个气泡, 不用地图默认的框.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
