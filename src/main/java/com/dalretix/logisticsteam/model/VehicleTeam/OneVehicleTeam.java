/*
 * Serializable snapshot of one vehicle for fleet views: plate, terminal, SIM and driver details,
 * owning work unit and team, current address, coordinates, heading, alarm text and online flag,
 * plus today's and this month's mileage. Nearly all members are plain getters and setters. The two
 * mileage getters are the exception: they pass the stored value through changeDouble, which rounds
 * it to one decimal place on every read while the field keeps full precision. Coordinates are
 * reached through getLon/setLon and getLat/setLat rather than names matching the fields.
 */
package com.dalretix.logisticsteam.model.VehicleTeam;

import java.io.Serializable;
import java.math.BigDecimal;

public class OneVehicleTeam implements Serializable{
    private int id;
    private String registrationNo;//注册编号对应车牌号

    private int terminalId;//终端id
    private String colour;//车牌颜色
    private String internalNnumber;//内部编号
    private String terminalType;//终端型号
    private String simNo;//SIM卡号
    private int isPublicNet;//是否公网绑定
    private String areaName;//所属地区名称
    private String tradeName;//所属行业名称
    private String commNo;//通讯号码
    private String setupDateTime;//安装时间
    private String workunitId;//所属工作单位id
    private String workunitName;//所属工作单位名称
    private String vehicleTeamName;//所属车队名称
    private String driver;//驾驶员姓名
    private String driverPhone;//驾驶员电话
    private String transportPermits;//运输证号
    private String paramValue;
    private String alarmTypeStr;//报警信息
    private String address;//车辆当前地址
    private double longitude;//车辆当前经度
    private double latitude;//车辆当前纬度
    /**
     * Both mileage fields are held unrounded, and rounding happens only in their getters.
     */
    private double todayMileage;//今日里程
    private double monthMileage;//本月里程
    private int head;//方向角度
    /**
     * Boxed Boolean, so it is null until set, and unboxing the getter's result into a boolean
     * would then throw NullPointerException.
     */
    private Boolean onLine;//车辆是否在线
    public int getIsPublicNet() {
        return isPublicNet;
    }

    public void setIsPublicNet(int isPublicNet) {
        this.isPublicNet = isPublicNet;
    }
    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
    /**
     * Rounds on read: a stored 12.345 comes back as 12.3 and 12.35 as 12.4. The primitive is
     * autoboxed to Double for changeDouble, so it is never null here.
     */
    public double getTodayMileage() {
        return changeDouble(todayMileage);
    }

    public void setTodayMileage(double todayMileage) {
        this.todayMileage = todayMileage;
    }
    /**
     * Same rounding as getTodayMileage, so calling setMonthMileage(7.25) and then this getter
     * yields 7.3, not the value passed in.
     */
    public double getMonthMileage() {
        return changeDouble(monthMileage);
    }

    public void setMonthMileage(double monthMileage) {
        this.monthMileage = monthMileage;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Stored as given, with no trimming or null check, and getAddress returns it unchanged.
     */
    public void setAddress(String adress) {
        this.address = adress;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public int getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(int terminalId) {
        this.terminalId = terminalId;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getInternalNnumber() {
        return internalNnumber;
    }

    public void setInternalNnumber(String internalNnumber) {
        this.internalNnumber = internalNnumber;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getSimNo() {
        return simNo;
    }

    public void setSimNo(String simNo) {
        this.simNo = simNo;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getCommNo() {
        return commNo;
    }

    public void setCommNo(String commNo) {
        this.commNo = commNo;
    }

    public String getSetupDateTime() {
        return setupDateTime;
    }

    public void setSetupDateTime(String setupDateTime) {
        this.setupDateTime = setupDateTime;
    }

    public String getWorkunitId() {
        return workunitId;
    }

    public void setWorkunitId(String workunitId) {
        this.workunitId = workunitId;
    }

    public String getWorkunitName() {
        return workunitName;
    }

    public void setWorkunitName(String workunitName) {
        this.workunitName = workunitName;
    }

    public String getVehicleTeamName() {
        return vehicleTeamName;
    }

    public void setVehicleTeamName(String vehicleTeamName) {
        this.vehicleTeamName = vehicleTeamName;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getTransportPermits() {
        return transportPermits;
    }

    public void setTransportPermits(String transportPermits) {
        this.transportPermits = transportPermits;
    }

    /**
     * Returns the longitude field under the name lon; getLat and setLat pair the same way with
     * latitude.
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

    /**
     * Stored as an int with no range check, so any value passed to setHead comes back as is.
     */
    public int getHead() {
        return head;
    }

    public void setHead(int head) {
        this.head = head;
    }

    public String getAlarmTypeStr() {
        return alarmTypeStr;
    }

    public void setAlarmTypeStr(String alarmTypeStr) {
        this.alarmTypeStr = alarmTypeStr;
    }

    public Boolean getOnLine() {
        return onLine;
    }

    public void setOnLine(Boolean onLine) {
        this.onLine = onLine;
    }

    /**
     * BigDecimal.valueOf takes the double's shortest decimal form, so halves round up: 0.15
     * becomes 0.2 and 2.25 becomes 2.3. A null argument throws NullPointerException on unboxing,
     * and NaN or infinity throws NumberFormatException.
     */
    public double changeDouble(Double dou) {
        BigDecimal b = BigDecimal.valueOf(dou);
        // setScale builds a new one-decimal BigDecimal and doubleValue converts it back, so an
        // input of 2.96 gives 3.0.
        return b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();//保留一位小数
    }
}
