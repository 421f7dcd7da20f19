/*
 * Read-only mileage-ranking result: one Ranking for the current vehicle plus two lists of
 * Rankings, each entry pairing a place number, a plate and a monthly mileage.
 */
package com.dalretix.logisticsteam.model.ReportControlle;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 本车本月里程排名, 以及前三名与后三名
 */
public class VehicleAnalyseInfo implements Serializable {
    private Ranking ranking;
    private ArrayList<Ranking> head;
    private ArrayList<Ranking> last;

    public Ranking getRanking() {
        return ranking;
    }

    public ArrayList<Ranking> getHead() {
        return head;
    }

    public ArrayList<Ranking> getLast() {
        return last;
    }

    /**
     * Static, so it can be created without an enclosing VehicleAnalyseInfo; with no setters, its
     * fields can only be filled by reflection, as Gson does.
     */
    public static class Ranking implements Serializable {
        private int ranking;//名次
        private String registrationNo;
        private double mileage;//本月里程

        public int getRanking() {
            return ranking;
        }

        public String getRegistrationNo() {
            return registrationNo;
        }

        public double getMileage() {
            return mileage;
        }
    }
}
