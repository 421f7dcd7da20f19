/* Stand-in for AMap search's RegeocodeResult (com.amap.api.services.geocoder): a reverse-geocoding
 * answer holding the address found. */
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private final RegeocodeAddress address;

    public RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
