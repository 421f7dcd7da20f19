/*
 * One playback track point with time, position, speed and heading; every field has only a getter,
 * so values are set by reflection-based parsing rather than by app code.
 */
package com.dalretix.logisticsteam.model.Trajectory;

import java.io.Serializable;

/**
 * 行程回放中的一个轨迹点
 */
public class TrackVideo implements Serializable {
    private String gpsTime;
    private double latitude;
    private double longitude;
    private float gpsSpeed;//速度 km/h
    private int head;//方向

    public String getGpsTime() {
        return gpsTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getGpsSpeed() {
        return gpsSpeed;
    }

    public int getHead() {
        return head;
    }
}
