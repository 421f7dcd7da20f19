/*
 * Shows mileage analysis for the signed-in user's units as a pie chart and two lists. setView
 * builds the views and requests data by uid from VehicleTeamAnaylsePresenter, and setPieChart
 * styles the chart. The presenter calls back through CarTeam_caranalyView: getPieChartData fills
 * the pie, getUnitDayList fills the per-unit list, and setCombinedData fills the chart list.
 * Selecting a slice shows its unit name and the slice values; clearing the selection hides both.
 */
package com.dalretix.logisticsteam.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalretix.logisticsteam.Presenter.ReportControlle.VehicleTeamAnaylsePresenter;
import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.adapter.CarTeamCaranalysisAdapter;
import com.dalretix.logisticsteam.adapter.CarTeamCombinedAdapter;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.model.ReportControlle.VehicleTeamAnalyse;
import com.dalretix.logisticsteam.utils.UISafeUtils;
import com.dalretix.logisticsteam.view.CarTeam_caranalyView;
import com.dalretix.logisticsteam.widget.MPchatView.LinearLayoutForListView;
import com.dalretix.logisticsteam.widget.MPchatView.MPChartLibColor;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;

public class VehicleTeamCaranalyActivity extends BaseActivity implements OnChartValueSelectedListener, CarTeam_caranalyView {

    private Context mContext;
    private PieChart piechart;
    /**
     * Read from preferences in setView with 0 as the default, then sent to the presenter as the
     * only request argument.
     */
    private int uid = 0;
    private VehicleTeamAnaylsePresenter vehicleTeamAnaylsePresenter;
    private TextView tv_myempty;
    private LinearLayoutForListView lv_sixmileage;
    private LinearLayoutForListView lv_mileageInfo;
    private ArrayList<VehicleTeamAnalyse.UnitDay> unitDayArrayList;
    private TextView tv_selected_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teamcaranalysis);
        mContext = this;
        setView();
        setPieChart();
    }

    private void setView() {
        setTitle(true, getResources().getString(R.string.analysis_title), false, null);
        lv_sixmileage = (LinearLayoutForListView) findViewById(R.id.lv_sixmileage);
//        添加listView的空试图

        tv_myempty = findTextViewById(R.id.tv_myempty);
        // The empty text view shows when the chart list has no rows; setCombinedData also makes it
        // visible directly on empty data.
        lv_sixmileage.setEmptyView(tv_myempty);

        tv_selected_name = findTextViewById(R.id.tv_selected_name);
        lv_mileageInfo = (LinearLayoutForListView) findViewById(R.id.lv_mileageInfo);
        piechart = (PieChart) findViewById(R.id.piechart);

        vehicleTeamAnaylsePresenter = new VehicleTeamAnaylsePresenter(this, VehicleTeamCaranalyActivity.this);

        unitDayArrayList = new ArrayList<>();

        uid = BaseApplication.mSpfProxy.getInt(IConstants.mSpre_Constants.UID, 0);
        // The request is sent before setPieChart runs; its results arrive later through the view
        // callbacks, after the chart is styled.
        vehicleTeamAnaylsePresenter.getUnitAnalyseByUid(uid);
    }

    /**
     * ** 设置pieChart  ***
     */
    private void setPieChart() {
//使百分比
        piechart.setUsePercentValues(true);
        Description description = piechart.getDescription();
        description.setEnabled(false);

//        设置饼图偏移距离
        piechart.setExtraOffsets(0, 0, 0, 0);

//        设置拖动减速的摩擦系数
        piechart.setDragDecelerationFrictionCoef(0.95f);

        piechart.setNoDataText("");

        piechart.setCenterTextColor(getResources().getColor(R.color.gray_9));

        piechart.setDrawCenterText(true);

//        显示图表中间的圆圈
        piechart.setDrawHoleEnabled(true);
//        设置中心圈的颜色
        piechart.setHoleColor(Color.WHITE);
//        设置透明圆的颜色
        piechart.setTransparentCircleColor(Color.WHITE);
        piechart.setTransparentCircleAlpha(110);
        // The translucent ring runs from 58 to 61 percent of the radius, at alpha 110 of 255.
        piechart.setHoleRadius(58f);
        piechart.setTransparentCircleRadius(61f);

        piechart.setRotationAngle(0);
        // enable rotation of the chart by touch
        piechart.setRotationEnabled(true);
        piechart.setHighlightPerTapEnabled(true);

        // add a selection listener
        piechart.setOnChartValueSelectedListener(this);

//        设置legend
        Legend l = piechart.getLegend();
        l.setEnabled(false);

        // entry label styling
        piechart.setEntryLabelColor(Color.WHITE);
        piechart.setEntryLabelTextSize(12f);
    }

    /**
     * 设置饼图数据
     */
    @Override
    public void getPieChartData(ArrayList<PieEntry> entries) {
        // Null or empty entries only change the center text to the no-data message; the data set
        // is still built and set below.
        if (entries != null && entries.size() != 0) {
            piechart.setCenterText("最近30天");
        } else {
            piechart.setCenterText("暂无数据");
        }

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawValues(true);
        dataSet.setSliceSpace(2f);
//        使用设置icon
        dataSet.setDrawIcons(false);
        dataSet.setIconsOffset(new MPPointF(0, 40));
//        selectedItem时的偏移
        dataSet.setSelectionShift(5f);

        // Both palettes are added twice, then holo blue; the chart reuses this list in order, one
        // color per slice.
        ArrayList<Integer> colors = new ArrayList<Integer>();

//        颜色数组中添加数据
        for (int c : MPChartLibColor.MPChartLibColor1)
            colors.add(c);

        for (int c : MPChartLibColor.MPChartLibColor2)
            colors.add(c);

        for (int c : MPChartLibColor.MPChartLibColor1)
            colors.add(c);

        for (int c : MPChartLibColor.MPChartLibColor2)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        // Formats the percent values with a percent sign.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        piechart.setData(data);

        // undo all highlights
        piechart.highlightValues(null);
        piechart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        // Flips the flag set to true above, so slice values start hidden; onValueSelected shows
        // them and onNothingSelected hides them again.
        for (IDataSet<?> set : piechart.getData().getDataSets()) {

            set.setDrawValues(!set.isDrawValuesEnabled());
        }
        piechart.invalidate();
    }

    /**
     * 设置表单数据
     */
    @Override
    public void getUnitDayList(ArrayList<VehicleTeamAnalyse.UnitDay> unitDays) {
        unitDayArrayList = unitDays;
        lv_mileageInfo.setAdapter(new CarTeamCaranalysisAdapter(mContext, unitDays));

    }

    /**
     * 设置折线图数据
     *
     * @param list
     */
    @Override
    public void setCombinedData(ArrayList<CombinedData> list,ArrayList<VehicleTeamAnalyse.MonthList> _monthListList) {
        // Empty or null data shows the empty text, but the adapter is still set below with
        // whatever list arrived.
        if (list == null || list.size() == 0) {
            tv_myempty.setVisibility(View.VISIBLE);
        }
        CarTeamCombinedAdapter cda = new CarTeamCombinedAdapter(getApplicationContext(), list,_monthListList);

        lv_sixmileage.setAdapter(cda);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Log.i("VAL SELECTED",
                "Value: " + e.getY() + ", index: " + h.getX()
                        + ", DataSet index: " + h.getDataSetIndex());

        // Each slice carries its unit (units without mileage have no slice).
        tv_selected_name.setText(((VehicleTeamAnalyse.UnitDay) e.getData()).getUnitName());

        // Shows the values of every slice, not only the selected one, while any slice is selected.
        for (IDataSet set : piechart.getData().getDataSets())
            set.setDrawValues(true);
        piechart.invalidate();

    }

    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");
        // Undoes onValueSelected: hides the slice values and clears the name shown for the
        // selected unit.
        for (IDataSet set : piechart.getData().getDataSets())
            set.setDrawValues(false);

        tv_selected_name.setText("");
    }

    /**
     * 数据加载，显示loading
     */
    @Override
    public void showLoading() {
        showDiaLogLoading(false);
    }

    @Override
    public void hideLoading() {
        HideDiaLogLoading();
    }

    @Override
    public void Success(String message, int code) {

    }

    /**
     * 错误提示
     *
     * @param error
     */
    @Override
    public void showError(String error) {
        // Shows the error as a toast; unlike the other activity, this one does not hide the
        // loading dialog here.
        UISafeUtils.showToast(mContext, error, Toast.LENGTH_LONG);
    }
}
