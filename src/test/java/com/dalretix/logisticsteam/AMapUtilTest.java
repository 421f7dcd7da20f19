package com.dalretix.logisticsteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;
import com.dalretix.logisticsteam.utils.MapUtil.AMapUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AMapUtil's GPS (WGS-84) to GCJ-02 conversion, which places the server's GPS points on the map. */
@RunWith(RobolectricTestRunner.class)
public class AMapUtilTest {

    @Test
    public void gpsPointsInChinaAreShiftedAndOthersKept() {
        LatLng wuhan = new LatLng(30.5928, 114.3055);
        LatLng shifted = AMapUtil.getGpsToLatlng(wuhan);
        double south = (wuhan.latitude - shifted.latitude) * 111_200;
        double east = (shifted.longitude - wuhan.longitude) * 111_200 * Math.cos(Math.toRadians(wuhan.latitude));
        // GCJ-02 puts Wuhan about 270 m south and 520 m east of its GPS position
        assertTrue("south " + south, south > 200 && south < 350);
        assertTrue("east " + east, east > 420 && east < 620);

        LatLng paris = new LatLng(48.8566, 2.3522);
        LatLng kept = AMapUtil.getGpsToLatlng(paris);
        assertEquals(paris.latitude, kept.latitude, 1e-9);
        assertEquals(paris.longitude, kept.longitude, 1e-9);
    }
}
