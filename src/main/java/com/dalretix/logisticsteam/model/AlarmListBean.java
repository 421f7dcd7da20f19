/*
 * Bundles one vehicle's latest speed, position, online flag, plate and time value with that
 * vehicle's alarm list, as a Serializable bean of plain get/set pairs. No getter rounds or checks
 * anything; each returns exactly what was last set.
 */
package com.dalretix.logisticsteam.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AlarmListBean implements Serializable {

    private int id;
    private double gpsSpeed;
    private double latitude;
    private double longitude;
    /**
     * Defaults to false, so a bean whose flag was never set reads as offline.
     */
    private boolean onLine;
    private String registrationNo;
    /**
     * A double, so whole numbers above 2^53 are not held exactly.
     */
    private double timeLong;
    /**
     * Null until setAlarmInfoList runs; the getter hands back this same list, so a caller's edits
     * show up here.
     */
    private ArrayList<AlarmBean> alarmInfoList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<AlarmBean> getAlarmInfoList() {
        return alarmInfoList;
    }

    public void setAlarmInfoList(ArrayList<AlarmBean> alarmInfoList) {
        this.alarmInfoList = alarmInfoList;
    }

    public double getGpsSpeed() {
        return gpsSpeed;
    }

    public void setGpsSpeed(double gpsSpeed) {
        this.gpsSpeed = gpsSpeed;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public double getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(double timeLong) {
        this.timeLong = timeLong;
    }


}
