/* Stand-in for AMap search's GeocodeSearch (com.amap.api.services.geocoder), whose real version
 * needs AutoNavi's servers. It reverse-geocodes locally from the place table "/places.tsv" (lines
 * name<TAB>latitude<TAB>longitude on the classpath): the nearest place by great-circle distance gives
 * the address "<place>附近<N>米" when it lies within 5 km, and "" otherwise. The answer goes to the
 * listener set when the query was made, posted on the main looper with code 1000. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    private static final int CODE_SUCCESS = 1000;
    private static final double MAX_DISTANCE_M = 5000;
    private static final double EARTH_RADIUS_M = 6371000;

    private static List<String[]> sPlaces;

    private OnGeocodeSearchListener mListener;

    /**
     * The context is ignored in this stub, while the AMap class uses it to reach AutoNavi's
     * service.
     */
    public GeocodeSearch(Context context) {
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener listener = mListener;
        // The address is computed right away on the caller's thread, and only the callback is
        // posted. AMap's class asks its servers instead and can report error codes, while this
        // stub always reports success.
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(address(query.getPoint())));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private static String address(LatLonPoint point) {
        String nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (String[] place : places()) {
            double distance = distance(point.getLatitude(), point.getLongitude(),
                    Double.parseDouble(place[1]), Double.parseDouble(place[2]));
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = place[0];
            }
        }
        if (nearest == null || nearestDistance > MAX_DISTANCE_M) {
            return "";
        }
        return nearest + "附近" + Math.round(nearestDistance) + "米";
    }

    /* Great-circle distance in metres (haversine). */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }

    private static synchronized List<String[]> places() {
        if (sPlaces == null) {
            List<String[]> places = new ArrayList<>();
            try (InputStream in = GeocodeSearch.class.getResourceAsStream("/places.tsv");
                 BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] fields = line.split("\t");
                    if (fields.length == 3) {
                        places.add(fields);
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException("places.tsv", e);
            }
            sPlaces = places;
        }
        return sPlaces;
    }
}
