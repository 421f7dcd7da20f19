/*
 * Groups a summary: a vehicleAlarm block of vehicle, online and per-type alarm counts, plus a list
 * of vehicle locations. vehicleAlarm is an inner, non-static class, so each instance is bound to
 * an enclosing AlarmCount and is created as outer.new vehicleAlarm(); serializing it also writes
 * that enclosing object.
 */
package com.dalretix.logisticsteam.model.Home;

import com.dalretix.logisticsteam.model.AlarmBean;
import com.dalretix.logisticsteam.model.VehicleLocation;

import java.io.Serializable;
import java.util.ArrayList;

public class AlarmCount implements Serializable {
    /**
     * Null until setVehicleAlarm runs; the field shares its name with its type, which the
     * accessors write as AlarmCount.vehicleAlarm.
     */
    private vehicleAlarm vehicleAlarm;

    public AlarmCount.vehicleAlarm getVehicleAlarm() {
        return vehicleAlarm;
    }

    public void setVehicleAlarm(AlarmCount.vehicleAlarm vehicleAlarm) {
        this.vehicleAlarm = vehicleAlarm;
    }

    public ArrayList<VehicleLocation> getVehicleLocationList() {
        return vehicleLocationList;
    }

    public void setVehicleLocationList(ArrayList<VehicleLocation> vehicleLocationList) {
        this.vehicleLocationList = vehicleLocationList;
    }

    private ArrayList<VehicleLocation> vehicleLocationList;


    public class vehicleAlarm implements Serializable {

        private int vehicleCount;

        public int getOnlineCount() {
            return onlineCount;
        }

        public void setOnlineCount(int onlineCount) {
            this.onlineCount = onlineCount;
        }

        public int getVehicleCount() {
            return vehicleCount;
        }

        public void setVehicleCount(int vehicleCount) {
            this.vehicleCount = vehicleCount;
        }

        /**
         * Nothing here keeps this at or below vehicleCount; both default to 0.
         */
        private int onlineCount;
        private ArrayList<AlarmBean> alarmTypeCountList;

        public ArrayList<AlarmBean> getAlarmTypeCountList() {
            return alarmTypeCountList;
        }

        public void setAlarmTypeCountList(ArrayList<AlarmBean> alarmTypeCountList) {
            this.alarmTypeCountList = alarmTypeCountList;
        }
    }
}
