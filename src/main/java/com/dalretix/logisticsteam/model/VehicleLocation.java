/*
 * Holds one vehicle's live position report: fix state, heading, time, speed, coordinates,
 * identifiers, online and focus flags, a state label, mileage and share details. Mileage is the
 * only value rounded on read; every other getter returns what was last set. Coordinates are
 * reached through lon and lat accessors over fields named longitude and latitude.
 */
package com.dalretix.logisticsteam.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class VehicleLocation implements Serializable {
    /**
     * Any int is stored; no code here checks it.
     */
    private int gpsFlag;//车辆定位状态

    private int terminalId;

    private String address;

    /**
     * No range is enforced; any int heading is stored.
     */
    private int head;//方向
    private String gpsTime;
    /**
     * A float, so it keeps about seven significant digits, unlike the double speed in
     * AlarmListBean.
     */
    private float gpsSpeed;//速度
    private double longitude;
    private double latitude;
    private String registrationNo;
    private String commNo;
    private boolean onLine;
    private boolean hadFocus;//是否关注
    /**
     * Independent of onLine and gpsFlag; nothing here derives one from another.
     */
    private String state;
    private double mileage;//里程

    /**
     * 自动分享字段
     */
    private double shareKey;//分享的key
    private String shareUrl;//分享的Url


    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Rounds on every read, while the stored mileage keeps full precision. For example, 2.25 gives
     * 2.3 and 0.15 gives 0.2.
     */
    public double getMileage() {
        return changeDouble(mileage);
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public int getGpsFlag() {
        return gpsFlag;
    }

    public void setGpsFlag(int gpsFlag) {
        this.gpsFlag = gpsFlag;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(int terminalId) {
        this.terminalId = terminalId;
    }

    public int getHead() {
        return head;
    }

    public void setHead(int head) {
        this.head = head;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public float getGpsSpeed() {
        return gpsSpeed;
    }

    public void setGpsSpeed(float gpsSpeed) {
        this.gpsSpeed = gpsSpeed;
    }

    /**
     * Returns the longitude field; the accessor name is lon, not longitude.
     */
    public double getLon() {
        return longitude;
    }

    public void setLon(double lon) {
        this.longitude = lon;
    }

    public double getLat() {
        return latitude;
    }

    public void setLat(double lat) {
        this.latitude = lat;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public String getCommNo() {
        return commNo;
    }

    public void setCommNo(String commNo) {
        this.commNo = commNo;
    }

    //判断车辆状态
    public boolean isOnLine() {
        // Returns the stored flag only; it is not worked out from gpsTime or gpsFlag.
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public boolean isHadFocus() {
        return hadFocus;
    }

    public void setHadFocus(boolean hadFocus) {
        this.hadFocus = hadFocus;
    }

    /**
     * Rounds half up to one decimal, starting from the double's shortest decimal form. NaN or
     * infinity makes BigDecimal.valueOf throw NumberFormatException.
     */
    public double changeDouble(Double dou) {

        // Runs as an instance method; a null Double fails with NullPointerException when unboxed
        // for valueOf, and -2.25 gives -2.3 because half up rounds away from zero.
        BigDecimal b = BigDecimal.valueOf(dou);
        return b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

    /**
     * Returns the key as a double, so whole-number keys above 2^53 are not exact.
     */
    public double getShareKey() {
        return shareKey;
    }

    public void setShareKey(double shareKey) {
        this.shareKey = shareKey;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
