/*
 * Groups marker options into one cluster. The constructor turns a square of screen pixels around
 * the first marker into map bounds, which getBounds exposes. addMarker appends options without
 * checking them against those bounds. setpositionAndIcon then replaces the options with either the
 * single member or a centred count marker. Until it runs, getOptions returns the first marker
 * unchanged.
 */
package com.dalretix.logisticsteam.adapter.Marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * 首页地图的标记聚合: 第一个标记的屏幕点周围 gridSize 像素内的车归为一组.
 * 多辆车时画一个带数量的标记 (标题 "Cluster", FragmentHome 据此区分), 一辆车时用它自己的标记.
 * 文 件 名:  MyMarkerCluster.java
 */
public class MyMarkerCluster {
    private Context mContext;
    private MarkerOptions options;
    private ArrayList<MarkerOptions> includeMarkers;
    private LatLngBounds bounds;

    public MyMarkerCluster(Context context, MarkerOptions firstMarkers, Projection projection, int gridSize) {
        this.mContext = context;
        includeMarkers = new ArrayList<MarkerOptions>();
        includeMarkers.add(firstMarkers);
        // The first marker is the default result, so options are never null even if
        // setpositionAndIcon is not called.
        options = firstMarkers;
        // 屏幕上以第一个标记为中心, 边长 2 * gridSize 的方块, 换回地图坐标
        Point point = projection.toScreenLocation(firstMarkers.getPosition());
        LatLng southwest = null;
        LatLng northeast = null;
        if (point != null) {
            // Screen y grows downward, so south-west is left and below, and north-east is right
            // and above. Example: a point at (300, 500) with gridSize 60 gives corners (240, 560)
            // and (360, 440).
            southwest = projection.fromScreenLocation(new Point(point.x - gridSize, point.y + gridSize));
            northeast = projection.fromScreenLocation(new Point(point.x + gridSize, point.y - gridSize));
        }
        LatLngBounds.Builder builder = LatLngBounds.builder().include(firstMarkers.getPosition());
        // 地图还没算出投影时 (返回 null) 范围只有这一个点
        if (southwest != null && northeast != null) {
            // A fresh builder makes the bounds exactly the two corners; the first marker lies
            // between them anyway.
            builder = LatLngBounds.builder().include(southwest).include(northeast);
        }
        bounds = builder.build();
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public void addMarker(MarkerOptions markerOptions) {
        includeMarkers.add(markerOptions);
    }

    /**
     * 聚合点放在组内各车的平均位置; 多于一辆车时用带数量的图标.
     */
    public void setpositionAndIcon() {
        int size = includeMarkers.size();
        // A lone vehicle keeps its own options, with its own title and icon and no count bitmap.
        if (size == 1) {
            options = includeMarkers.get(0);
            return;
        }
        double lat = 0.0;
        double lng = 0.0;
        // A plain mean of the coordinates, e.g. two cars at latitudes 30.0 and 30.2 give 30.1.
        for (MarkerOptions op : includeMarkers) {
            lat += op.getPosition().latitude;
            lng += op.getPosition().longitude;
        }
        options = new MarkerOptions();
        options.position(new LatLng(lat / size, lng / size));
        options.title("Cluster");
        // Centres the round icon on the averaged point instead of hanging it above it.
        options.anchor(0.5f, 0.5f);
        options.icon(BitmapDescriptorFactory.fromBitmap(getCountBitmap(size)));
    }

    public MarkerOptions getOptions() {
        return options;
    }

    /**
     * 圆形底上写车辆数
     */
    private Bitmap getCountBitmap(int count) {
        float density = mContext.getResources().getDisplayMetrics().density;
        // The 36 is scaled by screen density, e.g. 108 px at density 3; the text size below scales
        // the same way, so 14 becomes 42 px.
        int size = (int) (36 * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF1E88E5);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline below
        // the centre and centres the digits vertically.
        canvas.drawText(String.valueOf(count), size / 2f, size / 2f - (fm.ascent + fm.descent) / 2f, paint);
        return bitmap;
    }
}
