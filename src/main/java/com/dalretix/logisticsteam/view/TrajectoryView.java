/*
 * Trajectory screen callbacks; the header values arrive already formatted as strings, and unlike
 * the other views both Success and showError carry an int.
 */
package com.dalretix.logisticsteam.view;

import com.dalretix.logisticsteam.model.Trajectory.TrackDayIteam;
import com.dalretix.logisticsteam.model.VehicleLocation;

import java.util.ArrayList;

public interface TrajectoryView {
    void setHeaderMapData(String First_time, String End_time, String mileage, String total_time, String Speed, String Tired, String Other);

    void setTrackList(ArrayList<TrackDayIteam> foots);

    void DrawHeaderMapTrack(ArrayList<VehicleLocation> tracks);

    void showLoading();

    void hideLoading();

    void Success(String message, int Number);

    void showError(String error, int Number);
}
