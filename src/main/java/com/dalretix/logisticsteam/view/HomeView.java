/*
 * Home screen callbacks: alarm counts split by kind, vehicle markers, today's mileage list, and
 * loading, result and error hooks.
 */
package com.dalretix.logisticsteam.view;

import com.amap.api.maps.model.MarkerOptions;
import com.dalretix.logisticsteam.model.Home.HomeTodayMileage;

import java.util.ArrayList;

public interface HomeView {
    void showAlarmNumber(int total, int online, int superspeed, int fatigue, int other);

    void DrawVehiclePosition(ArrayList<MarkerOptions> markerOptionsList);

    void showTodayMileage(ArrayList<HomeTodayMileage> homeTodayMileages);

    void showLoading();

    void hideLoading();

    void Success(String message, int code);

    void showError(String error);
}
