/*
 * Fleet list callbacks: the team list, vehicle markers, and loading, result and error hooks.
 */
package com.dalretix.logisticsteam.view;

import com.amap.api.maps.model.MarkerOptions;
import com.dalretix.logisticsteam.model.VehicleTeam.VehicleTeamListBean;

import java.util.ArrayList;

public interface VehicleTeamListView {
    void showVehicleTeam(ArrayList<VehicleTeamListBean> vehicleTeamListBeanArrayList);

    void DrawVehiclePosition(ArrayList<MarkerOptions> markerOptionsList);

    void showLoading();

    void hideLoading();

    void Success(String message, int code);

    void showError(String error);
}
