/*
 * Robolectric tests for the vehicle analysis and team analysis screens. The first two log in, open
 * a screen, wait for its data and compare what it shows with the same endpoints read through
 * TestSupport.api. The rest open a screen whose own request brings nothing and feed presenter
 * callbacks hand-built JSON replies, to pin down zero-filling of days and months, share rounding,
 * an empty total, which unit a tapped slice names, the line-chart scale, palette reuse and report
 * serialization.
 */
package com.dalretix.logisticsteam;

import static com.dalretix.logisticsteam.TestSupport.api;
import static com.dalretix.logisticsteam.TestSupport.await;
import static com.dalretix.logisticsteam.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalretix.logisticsteam.Presenter.ReportControlle.VehicleAnalysePresenter;
import com.dalretix.logisticsteam.Presenter.ReportControlle.VehicleTeamAnaylsePresenter;
import com.dalretix.logisticsteam.activity.VehicleCaranalysisActivity;
import com.dalretix.logisticsteam.activity.VehicleTeamCaranalyActivity;
import com.dalretix.logisticsteam.model.ReportControlle.VehicleAnalyse;
import com.dalretix.logisticsteam.model.ReportControlle.VehicleTeamAnalyse;
import com.dalretix.logisticsteam.utils.JSONUtils;
import com.dalretix.logisticsteam.utils.DateUtils;
import com.dalretix.logisticsteam.widget.MPchatView.LinearLayoutForListView;
import com.dalretix.logisticsteam.widget.MPchatView.MPChartLibColor;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;

/** Vehicle analysis, team analysis, and the rules of their presenters and line-chart scale. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    /**
     * Runs after every test and hands TestSupport.clock null, so a time fixed by one test is not
     * carried into the next.
     */
    @After
    public void clockBack() {
        TestSupport.clock(null);
    }

    @Test
    public void vehicleAnalysisShowsTheStandInsTotalsRankingAndListsAndABarPerDayOfTheMonth() {
        TestSupport.clock(LocalTime.of(17, 0)); // the numbers stay put for two minutes
        TestSupport.login();
        // 24656 is the same vehicle whose analysis and ranking are fetched below for the expected
        // values.
        VehicleCaranalysisActivity a = TestSupport.start(VehicleCaranalysisActivity.class, TestSupport.withVehicle(24656));
        LinearLayoutForListView head = a.findViewById(R.id.lv_month_qian), last = a.findViewById(R.id.lv_month_hou);
        BarChart bars = a.findViewById(R.id.mBarChart);
        // Waits for both the bar data and the rows of the lower list, since the assertions read
        // both.
        await("analysis and ranking", () -> bars.getData() != null && last.getChildCount() > 0);

        JsonObject an = api("report/vehicleAnalyse/24656").getAsJsonObject();
        JsonObject rank = api("report/vehicle/ranking/" + TestSupport.UID + "/24656").getAsJsonObject();
        // TestSupport.text joins the texts of the given ids with single spaces in id order; the
        // expected numbers go through getAsDouble, so a mileage of 12 is expected as 12.0KM.
        assertEquals(an.get("daySumMileage").getAsDouble() + "KM " + an.get("dayAvgMileage").getAsDouble() + "KM "
                        + an.get("monthSumMileage").getAsDouble() + "KM " + an.get("monthAvgMileage").getAsDouble() + "KM "
                        + rank.getAsJsonObject("ranking").get("ranking").getAsInt(),
                text(a, R.id.tv_allmileage, R.id.tv_mileage_of_day, R.id.mileage_all_six, R.id.car_mileage_of_month, R.id.tv_online_number));
        for (LinearLayoutForListView list : new LinearLayoutForListView[]{head, last}) {
            // The upper list must match the reply's head rows and the lower list its last rows,
            // each row in the reply's order.
            JsonArray rows = rank.getAsJsonArray(list == head ? "head" : "last");
            assertEquals(rows.size(), list.getChildCount());
            for (int i = 0; i < rows.size(); i++) {
                JsonObject row = rows.get(i).getAsJsonObject();
                assertEquals(row.get("ranking").getAsInt() + " " + row.get("registrationNo").getAsString() + " "
                                + row.get("mileage").getAsDouble() + "km",
                        text(list.getChildAt(i), R.id.tv_analysis_rank, R.id.tv_analysis_plate, R.id.tv_analysis_mileage));
            }
        }
        // Zero-based index of today, e.g. 4 on the 5th, which is where the bar chart keeps that
        // day.
        int today = LocalDate.now().getDayOfMonth() - 1;
        IDataSet<?> days = bars.getData().getDataSetByIndex(0);
        // One bar per calendar day of the current month, e.g. 30 in April, however many entries
        // the reply has.
        assertEquals(LocalDate.now().lengthOfMonth(), days.getEntryCount());
        // Indexing the reply by today relies on its dayAndMileageList holding one entry per day
        // starting at the 1st.
        assertEquals(an.getAsJsonArray("dayAndMileageList").get(today).getAsJsonObject().get("mileage").getAsFloat(),
                days.getEntryForIndex(today).getY(), 0.001f);
    }

    @Test
    public void teamAnalysisShowsASlicePerTeamSharesOfAbout100AChartPerTeamAndATappedSlicesUnit() {
        TestSupport.clock(LocalTime.of(17, 0));
        TestSupport.login();
        VehicleTeamCaranalyActivity a = TestSupport.start(VehicleTeamCaranalyActivity.class, new Intent()); // services item 8
        LinearLayoutForListView units = a.findViewById(R.id.lv_mileageInfo), charts = a.findViewById(R.id.lv_sixmileage);
        PieChart pie = a.findViewById(R.id.piechart);
        await("team analysis", () -> charts.getChildCount() > 0);

        JsonArray teams = api("report/unitAnalyse/" + TestSupport.UID).getAsJsonObject().getAsJsonArray("unitDayList");
        PieDataSet slices = pie.getData().getDataSet();
        // The server reply has three teams, and the pie, the unit list and the chart list must
        // each hold exactly one item per team.
        assertEquals(3, teams.size());
        assertEquals(3, slices.getEntryCount());
        assertEquals(3, units.getChildCount());
        assertEquals(3, charts.getChildCount());
        double shares = 0;
        for (int i = 0; i < 3; i++) {
            String name = teams.get(i).getAsJsonObject().get("unitName").getAsString();
            assertEquals(name, text(units.getChildAt(i), R.id.tv_team_unit));
            assertEquals(name, text(charts.getChildAt(i), R.id.tv_carteam_name));
            // Each team's row carries a combined chart holding two data sets.
            assertEquals(2, ((CombinedChart) charts.getChildAt(i).findViewById(R.id.chart)).getData().getDataSetCount());
            // The percent sign is stripped so the shares can be summed; three shares each rounded
            // to one decimal are off by at most 0.05 apiece, within the 0.2 allowed below.
            shares += Double.parseDouble(text(units.getChildAt(i), R.id.tv_team_proportion).replace("%", ""));
        }
        assertEquals(100, shares, 0.2);

        // a tap on the middle of the second slice (slices run clockwise from 3 o'clock)
        float y0 = slices.getEntryForIndex(0).getY(), y1 = slices.getEntryForIndex(1).getY();
        // Middle of slice 1: all of slice 0 plus half of slice 1, as a part of the total, times
        // 360; e.g. values 100, 200 and 100 give (100 + 100) / 400 * 360 = 180 degrees.
        double angle = Math.toRadians((y0 + y1 / 2) / (y0 + y1 + slices.getEntryForIndex(2).getY()) * 360);
        // 0.4 of the smaller side keeps the tapped point inside the view, since the view's
        // half-size is 0.5.
        float r = Math.min(pie.getWidth(), pie.getHeight()) * 0.4f;
        pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                pie.getWidth() / 2f + r * (float) Math.cos(angle), pie.getHeight() / 2f + r * (float) Math.sin(angle), 0));
        assertEquals(teams.get(1).getAsJsonObject().get("unitName").getAsString(), text(a, R.id.tv_selected_name));
    }

    @Test
    public void teamSharesAreEachUnitsPartOfTheTotalATappedSliceNamesItsOwnUnitAndAZeroTotalGivesNoSlices() {
        TestSupport.server(); // not logged in: the screen's own request is refused
        VehicleTeamCaranalyActivity a = TestSupport.start(VehicleTeamCaranalyActivity.class, new Intent());
        LinearLayoutForListView units = a.findViewById(R.id.lv_mileageInfo);
        PieChart pie = a.findViewById(R.id.piechart);
        // The activity is passed as both constructor arguments, so the callbacks called below
        // update the views this screen shows.
        VehicleTeamAnaylsePresenter p = new VehicleTeamAnaylsePresenter(a, a);
        // The two %s placeholders set the first and third units' daySunMileage; the second unit is
        // fixed at 0 and the monthly list is empty.
        String reply = "{\"code\":0,\"data\":{\"unitMonthListHashMap\":[],\"unitDayList\":[{\"unitName\":\"甲\",\"daySunMileage\":%s},"
                + "{\"unitName\":\"乙\",\"daySunMileage\":0},{\"unitName\":\"丙\",\"daySunMileage\":%s}]}}";
        // With 100, 0 and 200 the total is 300, so the shares are 33.3%, 0.0% and 66.7%.
        p.new MyStringCallback().onResponse(String.format(reply, 100, 200), 0);
        assertEquals(2, pie.getData().getDataSet().getEntryCount()); // a unit without driving gets no slice
        // Index 1 therefore holds 丙's 200, showing that a skipped unit moves the later slices down
        // by one.
        assertEquals(200f, pie.getData().getDataSet().getEntryForIndex(1).getY(), 0f);
        assertEquals("33.3% 0.0% 66.7%", text(units.getChildAt(0), R.id.tv_team_proportion) + " "
                + text(units.getChildAt(1), R.id.tv_team_proportion) + " " + text(units.getChildAt(2), R.id.tv_team_proportion));
        // a tap on the middle of the second slice, 丙's (120 to 360 degrees clockwise from 3 o'clock), which follows 乙 without one
        double angle = Math.toRadians(240);
        float r = Math.min(pie.getWidth(), pie.getHeight()) * 0.4f;
        // The 240 degrees used is the middle of 丙's slice: it starts at 100 / 300 * 360 = 120, and
        // (120 + 360) / 2 = 240.
        pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                pie.getWidth() / 2f + r * (float) Math.cos(angle), pie.getHeight() / 2f + r * (float) Math.sin(angle), 0));
        // The name must come from the tapped slice's own unit, not from the unit row at the
        // slice's index, which would be 乙.
        assertEquals("丙", text(a, R.id.tv_selected_name));

        // Both driving units set to 0 make the total 0, which must give an empty pie and no share
        // for any unit.
        p.new MyStringCallback().onResponse(String.format(reply, 0, 0), 0);
        assertEquals(0, pie.getData().getDataSet().getEntryCount());
        assertEquals("-", text(units.getChildAt(0), R.id.tv_team_proportion)); // no share
    }

    @Test
    public void vehicleAnalysisFillsTheDaysAndMonthsLeftOutWithZeroAndScalesTheLinesToAQuarterRoundedUpToTen() {
        TestSupport.server();
        VehicleCaranalysisActivity a = TestSupport.start(VehicleCaranalysisActivity.class, new Intent()); // no vehicle: no request
        // The reply has a day entry for the 2nd of this month, one dated a year ago, and one month
        // entry dated with index 4 of the list DateUtils.getMonthDay(6) returns.
        new VehicleAnalysePresenter(a, a).new VehicleAnalyseCallback().onResponse("{\"code\":0,\"data\":{\"dayAndMileageList\":"
                + "[{\"analysedate\":\"" + LocalDate.now().withDayOfMonth(2) + "\",\"mileage\":12.3},{\"analysedate\":\""
                + LocalDate.now().minusYears(1) + "\",\"mileage\":99}],\"monthAndMileageList\":[{\"monthInfo\":\""
                + DateUtils.getMonthDay(6).get(4) + "\",\"mileage\":160,\"avgMonthMileage\":7.8}]}}", 0);
        IDataSet<?> days = ((BarChart) a.findViewById(R.id.mBarChart)).getData().getDataSetByIndex(0);
        assertEquals(LocalDate.now().lengthOfMonth(), days.getEntryCount());
        // Only index 1, the 2nd, holds 12.3; every other day, including the year-old entry's, must
        // stay 0.
        for (int i = 0; i < days.getEntryCount(); i++) assertEquals(i == 1 ? 12.3f : 0f, days.getEntryForIndex(i).getY(), 0.001f);
        for (int set = 0; set < 2; set++) { // this vehicle's months, and the average
            IDataSet<?> months = ((LineChart) a.findViewById(R.id.mlineChart1)).getData().getDataSetByIndex(set);
            assertEquals(6, months.getEntryCount());
            // Only month index 4 has values, 160 in set 0 and 7.8 in set 1; the other five months
            // must be filled with 0.
            for (int i = 0; i < 6; i++) assertEquals(i != 4 ? 0f : set == 0 ? 160f : 7.8f, months.getEntryForIndex(i).getY(), 0.001f);
        }
        int[] scale = {R.id.mileage1, R.id.mileage2, R.id.mileage3, R.id.mileage4};
        assertEquals("200 150 100 50", text(a, scale)); // largest month 160: a quarter, 40, goes up to 50
        // For 137.5 a quarter is 34.375, rounded up to 40, so the labels read 160 120 80 40; a
        // maximum of 0 still gets a step of 10, giving 40 30 20 10.
        double[] max = {137.5, 0};
        String[] labels = {"160 120 80 40", "40 30 20 10"};
        for (int i = 0; i < max.length; i++) {
            // Empty entry lists leave only the maximum to decide the four scale labels.
            a.DrawMileageLine(new ArrayList<Entry>(), new ArrayList<Entry>(), max[i]);
            assertEquals(labels[i], text(a, scale));
        }
    }

    @Test
    public void reportsWithDayAndMonthEntriesSerializeAsWhenPassedBetweenScreens() {
        VehicleAnalyse vehicle = JSONUtils.fromJson("{\"dayAndMileageList\":[{\"mileage\":12.3}],"
                + "\"monthAndMileageList\":[{\"mileage\":160}]}", VehicleAnalyse.class);
        // The report goes through TestSupport.copy, and its nested day and month entries must come
        // back with their mileage.
        VehicleAnalyse v = TestSupport.copy(vehicle);
        assertEquals("12.3 160.0", v.getDayAndMileageList().get(0).getMileage() + " " + v.getMonthAndMileageList().get(0).getMileage());
        VehicleTeamAnalyse team = JSONUtils.fromJson("{\"unitDayList\":[{\"unitName\":\"甲\"}],"
                + "\"unitMonthListHashMap\":[{\"unitName\":\"甲\",\"list\":[{\"monthSumMileage\":7}]}]}", VehicleTeamAnalyse.class);
        VehicleTeamAnalyse t = TestSupport.copy(team);
        // The JSON key unitMonthListHashMap is read back through getMonthLists, so the key and the
        // getter name differ.
        assertEquals("甲 7.0", t.getUnitDayList().get(0).getUnitName() + " " + t.getMonthLists().get(0).getList().get(0).getMonthSumMileage());
    }

    @Test
    public void teamChartsPastFiveTimesThePaletteTakeItsColoursAgain() {
        TestSupport.server(); // not logged in: the screen's own request is refused
        VehicleTeamCaranalyActivity a = TestSupport.start(VehicleTeamCaranalyActivity.class, new Intent());
        StringBuilder units = new StringBuilder();
        // Twenty-six units with empty lists give chart rows 0 to 25.
        for (int i = 0; i < 26; i++) units.append(i == 0 ? "" : ",").append("{\"unitName\":\"").append(i).append("\",\"list\":[]}");
        new VehicleTeamAnaylsePresenter(a, a).new MyStringCallback().onResponse("{\"code\":0,\"data\":{\"unitDayList\":[],"
                + "\"unitMonthListHashMap\":[" + units + "]}}", 0);
        LinearLayoutForListView charts = a.findViewById(R.id.lv_sixmileage);
        assertEquals(26, charts.getChildCount());
        View row = charts.getChildAt(25);
        // Row 25 must start the palettes over at index 0; dot1 takes MPChartLibColor2 and dot2
        // takes MPChartLibColor1, crossed against their numbers.
        assertEquals(MPChartLibColor.MPChartLibColor2[0], ((TextView) row.findViewById(R.id.tv_dot1)).getCurrentTextColor());
        assertEquals(MPChartLibColor.MPChartLibColor1[0], ((TextView) row.findViewById(R.id.tv_dot2)).getCurrentTextColor());
    }
}
