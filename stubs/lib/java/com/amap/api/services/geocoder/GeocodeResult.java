/* Stand-in for AMap search's GeocodeResult (com.amap.api.services.geocoder): the app only names it
 * in its listeners' empty onGeocodeSearched; forward geocoding is never asked for. */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
