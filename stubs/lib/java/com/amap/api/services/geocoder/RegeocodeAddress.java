/* Stand-in for AMap search's RegeocodeAddress (com.amap.api.services.geocoder): the address text
 * found for a point ("" when no known place is near). */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String formatAddress;

    public RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
