/*
 * Video screen callbacks: four stream URLs passed at once, the vehicle's position, and loading,
 * result and error hooks.
 */
package com.dalretix.logisticsteam.view;

import com.dalretix.logisticsteam.model.VehicleLocation;

public interface VideoListView {
    void setMediaHDUrl(String url, String url2, String url3, String url4);

    void DrawVehiclePosition(VehicleLocation vehiclelocation);

    void showLoading();

    void hideLoading();

    void Success(String message, int code);

    void showError(String error);
}
