/*
 * Serializable record of one trip segment; everything except the two address strings is read-only,
 * so times, distance, duration, alarm counts, coordinates and vehicle id arrive with the object
 * and the addresses are the only values changed afterwards.
 */
package com.dalretix.logisticsteam.model.Trajectory;

import java.io.Serializable;

/**
 * 一天中的一段行程: 起止时间与坐标、里程、时长(分钟)、各类告警次数。
 * 起止地址由界面逆地理编码后写入。
 */
public class TrackDayIteam implements Serializable {
    /**
     * Start and end times are kept as the strings received; no parsing or format check happens
     * here.
     */
    private String startTime;
    private String endTime;
    private double mileage;//里程 km
    private int time;//时长 分钟
    /**
     * Three separate counters by alarm kind; the class never sums them, so any total has to be
     * computed by the reader.
     */
    private int speedAlarm;//超速
    private int tiredAlarm;//疲劳
    private int ortherAlarm;//其他
    private String starAdress;
    private String endAdress;
    private double startLat;
    private double startLon;
    private double endLat;
    private double endLon;
    private int vId;//车辆id

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public double getMileage() {
        return mileage;
    }

    public int getTime() {
        return time;
    }

    public int getSpeedAlarm() {
        return speedAlarm;
    }

    public int getTiredAlarm() {
        return tiredAlarm;
    }

    public int getOrtherAlarm() {
        return ortherAlarm;
    }

    public String getStarAdress() {
        return starAdress;
    }

    public void setStarAdress(String starAdress) {
        this.starAdress = starAdress;
    }

    public String getEndAdress() {
        return endAdress;
    }

    public void setEndAdress(String endAdress) {
        this.endAdress = endAdress;
    }

    public double getStartLat() {
        return startLat;
    }

    public double getStartLon() {
        return startLon;
    }

    public double getEndLat() {
        return endLat;
    }

    public double getEndLon() {
        return endLon;
    }

    public int getvId() {
        return vId;
    }
}
