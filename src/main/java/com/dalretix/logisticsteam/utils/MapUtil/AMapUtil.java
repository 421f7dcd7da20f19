/*
 * Amap helpers built on the application context: converting GPS coordinates into the map's system,
 * checking whether a package is installed, and opening the Amap app's navigation through a
 * custom-scheme intent.
 */
package com.dalretix.logisticsteam.utils.MapUtil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.dalretix.logisticsteam.app.BaseApplication;

/**
 * 高德地图工具: 坐标转换、导航
 */
public class AMapUtil {

    /**
     * GPS(WGS-84) 坐标转高德(GCJ-02) 坐标
     */
    public static LatLng getGpsToLatlng(LatLng sourceLatLng) {
        CoordinateConverter converter = new CoordinateConverter(BaseApplication.getContext());
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        return converter.convert();
    }

    /**
     * 根据包名判断应用是否已安装
     */
    public static boolean isInstallByRead(String packageName) {
        try {
            // Flags 0 asks only for basic package info; a missing package throws
            // NameNotFoundException, which becomes false.
            BaseApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 启动高德地图导航
     *
     * @param sourceApplication 来源应用名称
     * @param poiname           目的地名称, 可为空
     * @param lat               目的地纬度
     * @param lon               目的地经度
     * @param dev               是否偏移(0:lat 和 lon 是已经加密后的, 不需要国测加密; 1:需要国测加密)
     * @param style             导航方式
     */
    public static void goToNaviActivity(Context context, String sourceApplication, String poiname, String lat, String lon, String dev, String style) {
        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=").append(sourceApplication);
        // poiname is left out of the query when it is null or has no characters.
        if (!TextUtils.isEmpty(poiname)) {
            stringBuffer.append("&poiname=").append(poiname);
        }
        stringBuffer.append("&lat=").append(lat)
                .append("&lon=").append(lon)
                .append("&dev=").append(dev)
                .append("&style=").append(style);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        // Binding the intent to the Amap package means startActivity throws
        // ActivityNotFoundException when that app is absent, so isInstallByRead is the check to
        // run first.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }
}
