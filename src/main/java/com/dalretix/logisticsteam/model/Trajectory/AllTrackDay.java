/*
 * Serializable holder for one vehicle's track over a day: its registration number, first start and
 * last stop times as strings, total mileage as a string, total time as an int, and lists of
 * location points and alarm records. It has only paired getters and setters with no checks, so
 * each field stays null or zero until it is set.
 */
package com.dalretix.logisticsteam.model.Trajectory;

import com.dalretix.logisticsteam.model.AlarmBean;
import com.dalretix.logisticsteam.model.VehicleLocation;

import java.io.Serializable;
import java.util.ArrayList;

public class AllTrackDay implements Serializable {
    private String firstStartTime;
    private String lastStopTime;
    private String registrationNo;
    private String totalMeleage;
    private int totalTime;
    /**
     * Both list setters keep the caller's list object itself, not a copy, so later edits through
     * either reference show in the other.
     */
    private ArrayList<VehicleLocation> location;
    private ArrayList<AlarmBean> alarm;

    public String getFirstStartTime() {
        return firstStartTime;
    }

    public void setFirstStartTime(String firstStartTime) {
        this.firstStartTime = firstStartTime;
    }

    public String getLastStopTime() {
        return lastStopTime;
    }

    public void setLastStopTime(String lastStopTime) {
        this.lastStopTime = lastStopTime;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public String getTotalMeleage() {
        return totalMeleage;
    }

    public void setTotalMeleage(String totalMeleage) {
        this.totalMeleage = totalMeleage;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public ArrayList<VehicleLocation> getLocation() {
        return location;
    }

    public void setLocation(ArrayList<VehicleLocation> location) {
        this.location = location;
    }

    public ArrayList<AlarmBean> getAlarm() {
        return alarm;
    }

    public void setAlarm(ArrayList<AlarmBean> alarm) {
        this.alarm = alarm;
    }
}
