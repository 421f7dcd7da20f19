/* Stand-in for AMap search's RegeocodeQuery (com.amap.api.services.geocoder): the point to
 * reverse-geocode. The radius and coordinate type the app passes are accepted and not used. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
