/*
 * Carries a mileage report: day and period totals and averages, plus per-day and per-month series
 * held in two static nested classes. Every mileage getter, outer and nested, passes the stored
 * value through changeDouble, so reads come back at one decimal while the fields keep full
 * precision; a get followed by a set therefore stores the rounded value.
 */
package com.dalretix.logisticsteam.model.ReportControlle;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class VehicleAnalyse implements Serializable {

    private double dayAvgMileage;//日均里程
    private double monthSumMileage;//季度里程
    private double monthAvgMileage;//季度日均里程

    /**
     * Reads daySumMileage, which is declared further down; for example a stored 812.449 reads as
     * 812.4.
     */
    public double getDaySumMileage() {
        return changeDouble(daySumMileage);
    }

    public void setDaySumMileage(double daySumMileage) {
        this.daySumMileage = daySumMileage;
    }

    public double getDayAvgMileage() {
        return changeDouble(dayAvgMileage);
    }

    public void setDayAvgMileage(double dayAvgMileage) {
        this.dayAvgMileage = dayAvgMileage;
    }

    public double getMonthSumMileage() {
        return changeDouble(monthSumMileage);
    }

    public void setMonthSumMileage(double monthSumMileage) {
        this.monthSumMileage = monthSumMileage;
    }

    public double getMonthAvgMileage() {
        return changeDouble(monthAvgMileage);
    }

    public void setMonthAvgMileage(double monthAvgMileage) {
        this.monthAvgMileage = monthAvgMileage;
    }

    public ArrayList<DayAndMileage> getDayAndMileageList() {
        return dayAndMileageList;
    }

    public void setDayAndMileageList(ArrayList<DayAndMileage> dayAndMileageList) {
        this.dayAndMileageList = dayAndMileageList;
    }

    public ArrayList<MonthAndMileage> getMonthAndMileageList() {
        return monthAndMileageList;
    }

    public void setMonthAndMileageList(ArrayList<MonthAndMileage> monthAndMileageList) {
        this.monthAndMileageList = monthAndMileageList;
    }

    private double daySumMileage;
    /**
     * Both lists stay null until set, and their getters return the stored list itself rather than
     * a copy.
     */
    private ArrayList<DayAndMileage> dayAndMileageList;
    private ArrayList<MonthAndMileage> monthAndMileageList;

    /**
     * Static, so DayAndMileage and MonthAndMileage can call it without an outer instance. Rounds
     * half up from the double's shortest decimal form, so 2.25 gives 2.3 and 0.15 gives 0.2. NaN or
     * infinity throws NumberFormatException.
     */
    public static double changeDouble(Double dou) {

        BigDecimal b = BigDecimal.valueOf(dou);
        return b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

    /**
     * Its fields have no access modifier, so code in the same package can read mileage directly
     * and skip the rounding that getMileage applies.
     */
    public static class DayAndMileage implements Serializable {
        /**
         * Kept as the string it was given; nothing here parses or checks it as a date.
         */
        String analysedate;

        public String getAnalysedate() {
            return analysedate;
        }

        public void setAnalysedate(String analysedate) {
            this.analysedate = analysedate;
        }

        public double getMileage() {
            return changeDouble(mileage);
        }

        public void setMileage(double mileage) {
            this.mileage = mileage;
        }

        double mileage;


    }

    /**
     * Unlike DayAndMileage, its fields are private. avgMonthMileage is set on its own and is not
     * computed from mileage here.
     */
    public static class MonthAndMileage implements Serializable {
        private double mileage;
        private  double avgMonthMileage;
        private String monthInfo;


        public double getMileage() {
            return changeDouble(mileage);
        }

        public void setMileage(double mileage) {
            this.mileage = mileage;
        }

        /**
         * Rounds on read, e.g. a stored 30.05 reads as 30.1.
         */
        public double getAvgMonthMileage() {
            return changeDouble(avgMonthMileage);
        }

        public void setAvgMonthMileage(double avgMonthMileage) {
            this.avgMonthMileage = avgMonthMileage;
        }

        public String getMonthInfo() {
            return monthInfo;
        }

        public void setMonthInfo(String monthInfo) {
            this.monthInfo = monthInfo;
        }
    }
}
