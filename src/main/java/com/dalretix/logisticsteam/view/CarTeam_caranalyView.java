/*
 * Fleet analysis screen callbacks: pie slices, a day-by-day unit list, combined chart data paired
 * with month lists, plus loading, result and error hooks.
 */
package com.dalretix.logisticsteam.view;

import com.dalretix.logisticsteam.model.ReportControlle.VehicleTeamAnalyse;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;

public interface CarTeam_caranalyView {
    void getPieChartData(ArrayList<PieEntry> entries);

    void getUnitDayList(ArrayList<VehicleTeamAnalyse.UnitDay> unitDays);

    void setCombinedData(ArrayList<CombinedData> list, ArrayList<VehicleTeamAnalyse.MonthList> monthListList);

    void showLoading();

    void hideLoading();

    void Success(String message, int code);

    void showError(String error);
}
