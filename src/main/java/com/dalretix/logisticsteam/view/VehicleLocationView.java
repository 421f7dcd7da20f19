/*
 * Single-vehicle location callbacks: vehicle info, one map marker, and loading, result and error
 * hooks.
 */
package com.dalretix.logisticsteam.view;

import com.amap.api.maps.model.MarkerOptions;
import com.dalretix.logisticsteam.model.VehicleLocation;

public interface VehicleLocationView {
    void showVehicleInfo(VehicleLocation vehicleLocation);

    void DrawVehiclePosition(MarkerOptions markerOptions);

    void showLoading();

    void hideLoading();

    void Success(String message, int code);

    void showError(String error);
}
