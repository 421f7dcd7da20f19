/*
 * Carries a report by work unit: a flat list of UnitDay rows and a list of MonthList groups, each
 * group holding monthUnitDay rows for one unit. Every mileage getter at each nesting level rounds
 * through the one static changeDouble, while the fields keep what was set. The nested classes are
 * static and Serializable, so the whole tree serializes without links to outer instances.
 */
package com.dalretix.logisticsteam.model.ReportControlle;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class VehicleTeamAnalyse implements Serializable {

    /**
     * Reached through getMonthLists and setMonthLists, so the property name seen through the
     * accessors differs from this field's name; null until set.
     */
    private ArrayList<MonthList> unitMonthListHashMap;
    private ArrayList<UnitDay> unitDayList;

    public ArrayList<MonthList> getMonthLists() {
        return unitMonthListHashMap;
    }

    public void setMonthLists(ArrayList<MonthList> monthLists) {
        this.unitMonthListHashMap = monthLists;
    }


    public ArrayList<UnitDay> getUnitDayList() {
        return unitDayList;
    }

    public void setUnitDayList(ArrayList<UnitDay> unitDayList) {
        this.unitDayList = unitDayList;
    }


    /**
     * Shared by all the nested classes, and static so the static nested classes can call it
     * without an outer instance. Rounds half up to one decimal: 3.75 gives 3.8, and 0.15 gives 0.2.
     * NaN or infinity throws NumberFormatException.
     */
    public static double changeDouble(Double dou) {

        BigDecimal b = BigDecimal.valueOf(dou);
        return b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

    //VehicleTeamAnalyse.UnitDay
    public static class UnitDay implements Serializable {
        /**
         * A string stored as given; nothing here computes it from the mileage fields.
         */
        private String proportion;

        public String getProportion() {
            return proportion;
        }

        public void setProportion(String proportion) {
            this.proportion = proportion;
        }

        public double getDayAvgMileage() {
            return changeDouble(dayAvgMileage);
        }

        public void setDayAvgMileage(double dayAvgMileage) {
            this.dayAvgMileage = dayAvgMileage;
        }

        /**
         * Rounds on read: a stored 1499.95 reads as 1500.0.
         */
        public double getDaySunMileage() {
            return changeDouble(daySunMileage);
        }

        public void setDaySunMileage(double daySunMileage) {
            this.daySunMileage = daySunMileage;
        }

        /**
         * Returned as the raw string; no date parsing or checks.
         */
        public String getDayTime() {

            return dayTime;
        }

        public void setDayTime(String dayTime) {
            this.dayTime = dayTime;
        }

        private double dayAvgMileage;//	日均里程
        private double daySunMileage;//日均月总里程
        private String dayTime;
        /**
         * Nothing in this class ties it to MonthList.unitId; the two lists are filled
         * independently through their own setters.
         */
        private int unitId;//单位id

        public int getUnitId() {
            return unitId;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        private String unitName;//	单位名称


    }

    //MonthList
    public static class MonthList implements Serializable {
        /**
         * Set on its own, not derived from the rows in list, so it holds whatever was supplied
         * even if the rows disagree.
         */
        private double maxmonthSumMileage;
        /**
         * Null until setList runs; getList returns this same list, not a copy.
         */
        private ArrayList<monthUnitDay> list;
        private String unitName;

        public double getMaxmonthSumMileage() {
            return changeDouble(maxmonthSumMileage);
        }

        public void setMaxmonthSumMileage(double maxmonthSumMileage) {
            this.maxmonthSumMileage = maxmonthSumMileage;
        }

        public ArrayList<monthUnitDay> getList() {
            return list;
        }

        public void setList(ArrayList<monthUnitDay> list) {
            this.list = list;
        }


        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public int getUnitId() {
            return unitId;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        private int unitId;

        /**
         * Nested two levels deep, named VehicleTeamAnalyse.MonthList.monthUnitDay from outside;
         * each row carries its own unitId and unitName, which nothing here checks against its
         * group's.
         */
        public static class monthUnitDay implements Serializable {
            private double monthAvgMileage;//	月日均里程
            private double monthSumMileage;//	月总里程
            private String dayTime;//	日期
            private int unitId;//单位id
            private String unitName;//	单位名称

            /**
             * A stored 12.35 reads as 12.4, since rounding starts from the decimal string 12.35
             * rather than the binary value.
             */
            public double getMonthAvgMileage() {
                return changeDouble(monthAvgMileage);
            }

            public void setMonthAvgMileage(double monthAvgMileage) {
                this.monthAvgMileage = monthAvgMileage;
            }

            public double getMonthSumMileage() {
                return changeDouble(monthSumMileage);
            }

            public void setMonthSumMileage(double monthSumMileage) {
                this.monthSumMileage = monthSumMileage;
            }


            public String getDayTime() {
                return dayTime;
            }

            public void setDayTime(String dayTime) {
                this.dayTime = dayTime;
            }


            public int getUnitId() {
                return unitId;
            }

            public void setUnitId(int unitId) {
                this.unitId = unitId;
            }

            public String getUnitName() {
                return unitName;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }
        }
    }

}
