/*
 * Holds one row of vehicle analysis: a serial number, a centre label and a monthly mileage that
 * reads back rounded to one decimal.
 */
package com.dalretix.logisticsteam.model.ReportControlle;

import java.io.Serializable;
import java.math.BigDecimal;

//车辆分析基础
public class VehicleAnalyseBase implements Serializable {
    private int Serial_number;
    private String centerInfo;
    private double car_month_mileage;

    public int getSerial_number() {
        return Serial_number;
    }

    /**
     * The parameter differs from the field only in case, so the plain assignment reaches the field
     * without this.
     */
    public void setSerial_number(int serial_number) {
        Serial_number = serial_number;
    }

    public String getCenterInfo() {
        return centerInfo;
    }

    public void setCenterInfo(String centerInfo) {
        this.centerInfo = centerInfo;
    }

    /**
     * A stored 1234.56 reads as 1234.6; the field itself is left unchanged.
     */
    public double getCar_month_mileage() {
        return changeDouble(car_month_mileage);
    }

    public void setCar_month_mileage(double car_month_mileage) {
        this.car_month_mileage = car_month_mileage;
    }

    /**
     * NaN or infinity makes BigDecimal.valueOf throw NumberFormatException.
     */
    public static double changeDouble(Double dou) {

        BigDecimal b = BigDecimal.valueOf(dou);
        return b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

    }
}
