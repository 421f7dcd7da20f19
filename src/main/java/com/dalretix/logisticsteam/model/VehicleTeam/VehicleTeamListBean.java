/*
 * Serializable summary of one vehicle team: its name, a terminal id held as a string, total,
 * online and alarm vehicle counts, the communication numbers of alarming vehicles, a location list
 * and the owning work unit id. All members are plain getters and setters. The counts are therefore
 * whatever the caller stored, and nothing derives them from the two lists or checks them against
 * those lists.
 */
package com.dalretix.logisticsteam.model.VehicleTeam;

import com.dalretix.logisticsteam.model.VehicleLocation;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleTeamListBean implements Serializable{
    private String teamName;
    /**
     * Held as a String here, while OneVehicleTeam keeps its terminalId as an int.
     */
    private String terminalId;
    private int vehicleCount;
    private int onlineVehicleCount;//车队在线车辆
    private int alarmVehicleCount;//车队报警车辆
    /**
     * Both list setters store the caller's list object itself, and the getters hand back that same
     * object, so edits made through any of these references affect this bean.
     */
    private ArrayList<String> alarmCommNoList;
    private ArrayList<VehicleLocation>vehicleLocationList;
    private int workUnitID;


    public int getAlarmVehicleCount() {
        return alarmVehicleCount;
    }

    public void setAlarmVehicleCount(int alarmVehicleCount) {
        this.alarmVehicleCount = alarmVehicleCount;
    }

    public int getOnlineVehicleCount() {
        return onlineVehicleCount;
    }

    public void setOnlineVehicleCount(int onlineVehicleCount) {
        this.onlineVehicleCount = onlineVehicleCount;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public int getVehicleCount() {
        return vehicleCount;
    }

    public void setVehicleCount(int vehicleCount) {
        this.vehicleCount = vehicleCount;
    }

    public ArrayList<VehicleLocation> getVehicleLocationList() {
        return vehicleLocationList;
    }

    public void setVehicleLocationList(ArrayList<VehicleLocation> vehicleLocationList) {
        this.vehicleLocationList = vehicleLocationList;
    }

    public int getWorkUnitID() {
        return workUnitID;
    }

    public void setWorkUnitID(int workUnitID) {
        this.workUnitID = workUnitID;
    }

    public ArrayList<String> getAlarmCommNoList() {
        return alarmCommNoList;
    }

    public void setAlarmCommNoList(ArrayList<String> alarmCommNoList) {
        this.alarmCommNoList = alarmCommNoList;
    }
}
