/*
 * Stores shared facts about one vehicle and, by extending LitePal's DataSupport, can be saved to
 * and queried from the local SQLite database as well as serialized. Focus state lives in two
 * fields, an int and a boolean, with separate accessors and nothing here keeping them in step.
 */
package com.dalretix.logisticsteam.model;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 车辆共用信息
 */
public class VehicleInfo extends DataSupport implements Serializable {

    /**
     * Any int is accepted; no value check is made here.
     */
    private int isPublicNet;//是否是公网
    /**
     * Kept as one raw string; nothing here parses the parameters it carries.
     */
    private String paramValue;//车辆配置参数

    private int hadFocusInt;//是否关注
    private String commNo;//车辆通信号
    /**
     * Separate from VehicleId; the two are set independently and nothing links them.
     */
    private int id;
    private String registrationNo;
    /**
     * Held as a String, unlike the int unit ids in the report models.
     */
    private String workunitId;
    private String workunitName;
    private int VehicleId;
    private boolean hadFocus;//是否关注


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

    public int getHadFocusInt() {
        return hadFocusInt;
    }

    public void setHadFocusInt(int hadFocusInt) {
        this.hadFocusInt = hadFocusInt;
    }

    public String getCommNo() {
        return commNo;
    }

    public void setCommNo(String commNo) {
        this.commNo = commNo;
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

    public int getVehicleId() {
        return VehicleId;
    }

    public void setVehicleId(int vehicleId) {
        VehicleId = vehicleId;
    }

    public boolean isHadFocus() {
        return hadFocus;
    }

    public void setHadFocus(boolean hadFocus) {
        this.hadFocus = hadFocus;
    }

}
