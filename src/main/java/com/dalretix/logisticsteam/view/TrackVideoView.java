/*
 * Track playback callbacks: the loaded point list, loading on and off, and an error.
 */
package com.dalretix.logisticsteam.view;

import com.dalretix.logisticsteam.model.Trajectory.TrackVideo;

import java.util.ArrayList;

public interface TrackVideoView {
    void Success(ArrayList<TrackVideo> trackVideos);

    void showLoading();

    void hideLoading();

    void showError(String error);
}
