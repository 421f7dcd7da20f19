/*
 * Single-vehicle analysis callbacks: a daily mileage bar chart with its maximum, two mileage lines
 * sharing one maximum, ranking lists with this vehicle's place, today and month totals, and
 * loading, result and error hooks.
 */
package com.dalretix.logisticsteam.view;

import com.dalretix.logisticsteam.model.ReportControlle.VehicleAnalyseBase;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

public interface Car_caranalyView {
    void DrawDayMileageBarDate(ArrayList<BarEntry> yVals1, int maxmileage);

    void DrawMileageLine(ArrayList<Entry> values, ArrayList<Entry> values2, double maxValues);

    void SetDateMileageInfoList(ArrayList<VehicleAnalyseBase> list);

    void SetDateMyMileageNumber(int number);

    void SetDateMileageQianList(ArrayList<VehicleAnalyseBase> list);

    void SetDateMileageHouList(ArrayList<VehicleAnalyseBase> list);

    void setTodayMileageNum(double allmileage, double daymileage);

    void setMonthMileageNum(double allmileage, double monthmileage);

    void showLoading();

    void hideLoading();

    void Success(String message, int code);

    void showError(String error);
}
