/*
 * Shows mileage analysis for one vehicle: a daily mileage bar chart, a two-series mileage history
 * line chart, totals, a ranking number and two month lists. onCreate first builds the widgets and
 * styles both charts, then reads the vehicle from the launching intent and asks the presenter for
 * the analysis and the ranking. The presenter answers through the view methods below, which fill
 * the charts and text. The vid field is shared state: it is set at launch or after a search
 * result, and each reload queries with its current value.
 */
package com.dalretix.logisticsteam.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalretix.logisticsteam.Presenter.ReportControlle.VehicleAnalysePresenter;
import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.adapter.CarCaranalysisBaseAdapter;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.model.ReportControlle.VehicleAnalyseBase;
import com.dalretix.logisticsteam.model.VehicleInfo;
import com.dalretix.logisticsteam.utils.CommonUtils;
import com.dalretix.logisticsteam.utils.DateUtils;
import com.dalretix.logisticsteam.view.Car_caranalyView;
import com.dalretix.logisticsteam.widget.MPchatView.LinearLayoutForListView;
import com.dalretix.logisticsteam.widget.MPchatView.MyAxisValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Serves as the presenter's view and also handles the menu button click that opens the vehicle
 * search screen.
 */
public class VehicleCaranalysisActivity extends BaseActivity implements Car_caranalyView, View.OnClickListener {

    private String TAG = "VehicleCaranalysisActivity";
    private VehicleAnalysePresenter vehicleAnalysePresenter;
    private Context mContext;

    private BarChart mBarChart;//里程柱状图
    private LineChart LineChart;//行驶里程历史

    /**
     * Stays 0 when the intent carries no VehicleInfo, and the presenter is still queried with 0 in
     * that case.
     */
    private int vid = 0;//车辆对象Id

    private TextView headTitleTv;//标题
    private TextView tv_allmileage_day, tv_mileage_of_day, mileage_all_six, car_mileage_of_month;//总里程
    private TextView tv_online_number;//车辆里程排名
    private LinearLayoutForListView lv_month_qian, lv_month_hou;// 本月里程前后三个月信息
    private TextView tv_month1, tv_month2, tv_month3, tv_month4, tv_month5, tv_month6;//本月里程时间
    /**
     * Side labels for the line chart, written by setLineDateMax: mileage1 holds the top value
     * (max*4) and mileage4 the lowest (max).
     */
    private TextView mileage1, mileage2, mileage3, mileage4;//折线图纵轴刻度


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caranalysis);
        mContext = this;
        // Views and chart styling must exist before the presenter is created and queried, because
        // its callbacks write straight into these fields.
        setView();
        setBarChart();
        setLineChart();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                VehicleInfo vehicleInfo = (VehicleInfo) bundle.getSerializable(IConstants.mSpre_Constants.SEARCHINFO);
                //车辆信息
                if (vehicleInfo != null) {
                    vid = vehicleInfo.getVehicleId();
                    // Falls back to "-" when the vehicle has no registration number.
                    headTitleTv.setText(vehicleInfo.getRegistrationNo() != null ? vehicleInfo.getRegistrationNo() : "-");
                }
            }
        }
        // The activity is passed for both constructor arguments.
        vehicleAnalysePresenter = new VehicleAnalysePresenter(this, this);
        // Two separate requests are made; their results come back later through the callback
        // methods rather than as return values.
        vehicleAnalysePresenter.getVehicleAnalyse(vid);
        vehicleAnalysePresenter.getVehicleRanking(vid);
    }

    /**
     * 初始化工具栏等
     */
    private void setView() {
        // The bt_menu button wired below is what onClick uses to open the search screen.
        setTitle(true, mContext.getString(R.string.car_carnalys_title), true, CommonUtils.getDrawable(mContext, R.drawable.search));
        headTitleTv = findTextViewById(R.id.headTitleTv);
        findButtonById(R.id.bt_menu).setOnClickListener(this);
        tv_allmileage_day = findTextViewById(R.id.tv_allmileage);
        tv_mileage_of_day = findTextViewById(R.id.tv_mileage_of_day);
        mileage_all_six = findTextViewById(R.id.mileage_all_six);
        car_mileage_of_month = findTextViewById(R.id.car_mileage_of_month);
        //车辆里程排名
        tv_online_number = findTextViewById(R.id.tv_online_number);
        lv_month_qian = findViewById(R.id.lv_month_qian);
        lv_month_hou = findViewById(R.id.lv_month_hou);

        tv_month1 = findTextViewById(R.id.tv_month1);
        // Labels run from getMonth(6) on tv_month1 down to getMonth(1) on tv_month6. They are set
        // once here and are not refreshed when another vehicle is chosen.
        tv_month1.setText(DateUtils.getMonth(6));
        tv_month2 = findTextViewById(R.id.tv_month2);
        tv_month2.setText(DateUtils.getMonth(5));
        tv_month3 = findTextViewById(R.id.tv_month3);
        tv_month3.setText(DateUtils.getMonth(4));
        tv_month4 = findTextViewById(R.id.tv_month4);
        tv_month4.setText(DateUtils.getMonth(3));
        tv_month5 = findTextViewById(R.id.tv_month5);
        tv_month5.setText(DateUtils.getMonth(2));
        tv_month6 = findTextViewById(R.id.tv_month6);
        tv_month6.setText(DateUtils.getMonth(1));

        mileage1 = findTextViewById(R.id.mileage1);
        mileage2 = findTextViewById(R.id.mileage2);
        mileage3 = findTextViewById(R.id.mileage3);
        mileage4 = findTextViewById(R.id.mileage4);
    }

    /**
     * 日里程柱形统计图
     * 今日车辆总里程数、日里程信息
     */
    private void setBarChart() {
        mBarChart = findViewById(R.id.mBarChart);
        mBarChart.setDrawBarShadow(false);//设置柱体无阴影
        mBarChart.setDrawValueAboveBar(true);//设置值在竖线的上方
        mBarChart.setNoDataText("");//暂无数据文字提示
        mBarChart.getDescription().setEnabled(false);//设置侧边描述无效

        mBarChart.setMaxVisibleValueCount(60);//一屏内显示60个值
        mBarChart.setScaleYEnabled(false);//Y轴不可以缩放
        mBarChart.setPinchZoom(false);//是否可以调整单一方向上的缩放
        mBarChart.setDrawGridBackground(false);
        //获取X轴的对象
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴显示位置：顶端、底端
        xAxis.setDrawGridLines(false);//设置属性柱体背后的网线（遮挡线）
        xAxis.setGranularity(1f);//设置X轴的坐标间的间隔
        xAxis.setLabelCount(6);//设置X轴显示条目。
        xAxis.setValueFormatter(new MyAxisValueFormatter());//自定义值改变显示内容

        xAxis.setTextSize(10);//设置X轴刻度文字大小
        xAxis.setTextColor(mContext.getResources().getColor(R.color.gray_c));

        YAxis leftAxis = mBarChart.getAxisLeft();
        // Eight labels are requested, but false lets the library pick nicer spacing instead of
        // forcing exactly eight.
        leftAxis.setLabelCount(8, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);//设置Y轴显示方式：table内，外
        leftAxis.setSpaceTop(15f);//【顶部】百分比外剩余空间
        // Fixing the minimum at 0 keeps bars rising from the baseline even when every value is
        // large.
        leftAxis.setAxisMinimum(0f);//Y轴最小值

        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f);

        xAxis.setDrawAxisLine(false);//不显示X轴轴线
        xAxis.setAxisLineColor(mContext.getResources().getColor(R.color.gray_c));//设置轴线颜色
        xAxis.setAxisLineWidth(2f);//设置轴线宽度
        //不显示右下角注释
        Legend mLegend = mBarChart.getLegend();
        mLegend.setEnabled(false);
        // Both Y axes are hidden, but the left axis still sets the vertical range that
        // DrawDayMileageBarDate controls through setAxisMaximum.
        mBarChart.getAxisRight().setEnabled(false);
        mBarChart.getAxisLeft().setEnabled(false);
        // Runs before any data exists; DrawDayMileageBarDate animates again once bars are set.
        mBarChart.animateY(3000);
    }

    /**
     * 历史折线信息
     */
    private void setLineChart() {
        // 获取线型对象
        LineChart = (LineChart) findViewById(R.id.mlineChart1);
        // 如果没有数据，要显示的文字描述
        LineChart.setNoDataText("");
        // 不绘制网格背景
        LineChart.setDrawGridBackground(false);
        // 禁用描述文字
        LineChart.getDescription().setEnabled(false);
        // 禁止拖拽
        LineChart.setDragEnabled(false);
        // 禁止缩放
        LineChart.setScaleEnabled(false);
        // With touch off, the chart ignores taps as well as drags and zooms, so no value is
        // highlighted.
        LineChart.setTouchEnabled(false);
        // 获取X轴对象
        XAxis xAxis = LineChart.getXAxis();
        // 不显示X轴
        xAxis.setDrawAxisLine(false);
        // 不显示网格
        xAxis.setDrawGridLines(false);
        // 禁止绘制X轴值
        xAxis.setDrawLabels(false);
        // 关闭右则Y轴
        LineChart.getAxisRight().setEnabled(false);
        // 关闭左则Y轴
        LineChart.getAxisLeft().setEnabled(false);
        // 加载动画
        LineChart.animateY(2500);
        // 获取此图表的图例
        Legend l = LineChart.getLegend();
        // 不显示图例说明
        l.setEnabled(false);
    }

    /**
     * 日里程柱形图y轴
     *
     * @param yVals1
     * @param maxmileage
     */
    @Override
    public void DrawDayMileageBarDate(ArrayList<BarEntry> yVals1, int maxmileage) {
        // The axis top is maxmileage plus 50, for example 230 gives 280, which leaves room for the
        // value text above the tallest bar. When every day is 0, a fixed top of 100 keeps the
        // range from being empty.
        if (maxmileage == 0) {
            mBarChart.getAxisLeft().setAxisMaximum(100);
        } else {
            mBarChart.getAxisLeft().setAxisMaximum(maxmileage + 50);
        }
        // The first call builds the data set. Later calls, such as after choosing another vehicle,
        // only swap the values of set 0, keeping its colour and style.
        if (mBarChart.getData() != null && mBarChart.getData().getDataSetCount() > 0) {
            BarDataSet BarDataSet1 = (BarDataSet) mBarChart.getData().getDataSetByIndex(0);
            BarDataSet1.setValues(yVals1);
            // Both notifications are needed: the data recomputes its min and max, then the chart
            // recomputes its axes from them.
            mBarChart.getData().notifyDataChanged();//刷新柱体
            mBarChart.notifyDataSetChanged();//刷新底部提示
        } else {
            //显示
            BarDataSet BarDataSet1;
            BarDataSet1 = new BarDataSet(yVals1, "");
            // Uses one colour for every bar, at alpha 70 of 255, so the bars are translucent blue.
            BarDataSet1.setColors(new int[]{Color.argb(70, 24, 117, 240)});
            BarDataSet1.setDrawValues(true);//是否显示柱体上的值
            BarDataSet1.setValueTextColor(mContext.getResources().getColor(R.color.gray_6));//设置值的颜色
            BarDataSet1.setDrawIcons(false);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(BarDataSet1);
            BarData data = new BarData(dataSets);
            // Width is a fraction of one x unit (granularity 1), so 0.9 leaves a 0.1 gap between
            // neighbouring bars.
            data.setBarWidth(0.9f);//设置柱形图宽度
            mBarChart.setData(data);
        }
        mBarChart.animateY(3000);
        mBarChart.invalidate();//刷新显示全部
    }

    /**
     * 历史行驶里程折线统计图
     *
     * @param values
     * @param values2
     * @param maxValues
     */
    @Override
    public void DrawMileageLine(ArrayList<Entry> values, ArrayList<Entry> values2, double maxValues) {
        // Runs before either branch, so the axis maximum and side labels are updated on first draw
        // and on reuse alike.
        setLineDateMax(maxValues);
        // The reuse path relies on the layout built in the else branch: set 0 takes values and set
        // 1 takes values2.
        if (LineChart.getData() != null && LineChart.getData().getDataSetCount() > 0) {
            LineDataSet LineDataSet1 = (LineDataSet) LineChart.getData().getDataSetByIndex(0);
            LineDataSet LineDataSet2 = (LineDataSet) LineChart.getData().getDataSetByIndex(1);
            LineDataSet1.setValues(values);
            LineDataSet2.setValues(values2);
            LineChart.getData().notifyDataChanged();//刷新线型图
            LineChart.notifyDataSetChanged();//刷新图表显示
            LineChart.invalidate();
        } else {
            // 创建一个数据集,并给它一个类型
            LineDataSet LineDataSet1 = new LineDataSet(values, "");
            // 在这里设置线
            LineDataSet1.setDrawIcons(false);
            // Both lines use the hidden left axis, whose maximum setLineDateMax sets, so they
            // share one scale that matches the mileage labels.
            LineDataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
            LineDataSet1.setColor(mContext.getResources().getColor(R.color.lenechat_green));
            LineDataSet1.setCircleColor(mContext.getResources().getColor(R.color.lenechat_green));
            LineDataSet1.setLineWidth(2f);
            LineDataSet1.setCircleRadius(3f);
            LineDataSet1.setDrawCircleHole(false);
            LineDataSet1.setValueTextSize(9f);
            LineDataSet1.setDrawFilled(true);
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // 填充背景只支持18以上
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.linechart_green);
                LineDataSet1.setFillDrawable(drawable);
            } else {
                // On older platforms the area under the line gets a plain colour instead of the
                // drawable.
                LineDataSet1.setFillColor(mContext.getResources().getColor(R.color.lenechat_green));
            }

            LineDataSet LineDataSet2 = new LineDataSet(values2, "");
            // 在这里设置线
            LineDataSet2.setDrawIcons(false);
            LineDataSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
            LineDataSet2.setColor(mContext.getResources().getColor(R.color.linechat_blue));
            LineDataSet2.setCircleColor(mContext.getResources().getColor(R.color.linechat_blue));
            LineDataSet2.setLineWidth(2f);
            LineDataSet2.setCircleRadius(3f);
            LineDataSet2.setDrawCircleHole(false);
            LineDataSet2.setValueTextSize(9f);
            LineDataSet2.setDrawFilled(true);
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // 填充背景只支持18以上
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.linechart_blue);
                LineDataSet2.setFillDrawable(drawable);
            } else {
                LineDataSet2.setFillColor(mContext.getResources().getColor(R.color.linechat_blue));
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            // Insertion order fixes the indexes the reuse branch reads back: green first, blue
            // second.
            dataSets.add(LineDataSet1); // 添加上面设置的数据源
            dataSets.add(LineDataSet2); // 添加上面设置的数据源
            // 创建带有定义的数据集的数据对象
            LineData data = new LineData(dataSets);
            // 设置数据
            LineChart.setData(data);
            // 刷新
            LineChart.invalidate();
        }
    }

    @Override
    public void SetDateMileageInfoList(ArrayList<VehicleAnalyseBase> list) {

    }

    @Override
    public void SetDateMyMileageNumber(int number) {
        // Concatenating with "" turns the int rank into text.
        tv_online_number.setText(number + "");
    }

    @Override
    public void SetDateMileageQianList(ArrayList<VehicleAnalyseBase> list) {
        // The list is disabled so its rows are display only. Each call builds a new adapter,
        // replacing any earlier rows.
        lv_month_qian.setEnabled(false);
        CarCaranalysisBaseAdapter carCaranalysisBaseAdapter = new CarCaranalysisBaseAdapter(mContext, list);
        lv_month_qian.setAdapter(carCaranalysisBaseAdapter);
    }

    @Override
    public void SetDateMileageHouList(ArrayList<VehicleAnalyseBase> list) {
        lv_month_hou.setEnabled(false);
        CarCaranalysisBaseAdapter carCaranalysisBaseAdapter = new CarCaranalysisBaseAdapter(mContext, list);
        lv_month_hou.setAdapter(carCaranalysisBaseAdapter);
    }

    //计算折线图纵轴刻度并设置最大值
    private void setLineDateMax(double maxLinenuber) {
        // The cast applies before the division, so the double is truncated first and then divided
        // as an int. For example, 157.8 becomes 157, and 157 / 4 gives 39. Then toNextTen is 1,
        // max is 40, the labels read 160, 120, 80 and 40, and the axis top is 160. A maximum of 0
        // gives max 10 and an axis top of 40.
        int quarter = (int) maxLinenuber / 4;
        // toNextTen is the step up to the next multiple of 10. When quarter is already a multiple
        // of 10, toNextTen is 10 and not 0, so a full step is always added. For example, 40 gives
        // max 50.
        int toNextTen = 10 - quarter % 10;
        int max = quarter + toNextTen;
        // The top label equals the axis maximum set below, so the four labels mark the top and
        // each quarter step down the chart.
        mileage1.setText(max * 4 + "");
        mileage2.setText(max * 3 + "");
        mileage3.setText(max * 2 + "");
        mileage4.setText(max + "");
        LineChart.getAxisLeft().setAxisMaximum(max * 4f);
    }

    /*总里程数和日统计的里程数*/
    @Override
    public void setTodayMileageNum(double allmileage, double daymileage) {
        // Values are appended in Java's default double format without rounding, so 12 shows as
        // "12.0KM".
        tv_allmileage_day.setText(allmileage + "KM");
        tv_mileage_of_day.setText(daymileage + "KM");
    }

    /*六个月的总里程数和本月里程数*/
    @Override
    public void setMonthMileageNum(double allmileage, double monthmileage) {
        mileage_all_six.setText(allmileage + "KM");
        car_mileage_of_month.setText(monthmileage + "KM");
    }

    @Override
    public void showLoading() {
        // Delegates to the loading dialog helper inherited from BaseActivity.
        showDiaLogLoading(false);
    }

    @Override
    public void hideLoading() {
        HideDiaLogLoading();
    }

    @Override
    public void Success(String message, int code) {

    }

    @Override
    public void showError(String error) {
        // The error is both shown to the user as a short toast and logged under TAG.
        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
        Log.d(TAG, "错误信息：" + error);
    }

    @Override
    public void onClick(View view) {
        // Only bt_menu is handled; clicks from any other view id do nothing.
        switch (view.getId()) {
            case R.id.bt_menu:
                Intent intent = new Intent(mContext, SearchCarActivity.class);
                //页面跳转值
                intent.putExtra(IConstants.mSpre_Constants.SEARCHINTETN, 2);
                intent.putExtra("ToB", true);
                // Request code 0 is sent, but onActivityResult only looks at resultCode.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers a reload; any other result leaves the current vehicle and its
        // charts unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                //请求到数据进行刷新
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    VehicleInfo vehicleInfo = (VehicleInfo) bundle.getSerializable(IConstants.mSpre_Constants.SEARCHINFO);
                    //车辆信息
                    if (vehicleInfo != null) {
                        // If the result holds no VehicleInfo, vid keeps its old value and the
                        // reload below queries the same vehicle again.
                        vid = vehicleInfo.getVehicleId();
                        headTitleTv.setText(vehicleInfo.getRegistrationNo() != null ? vehicleInfo.getRegistrationNo() : "-");
                    }
                    // By now the charts already hold data sets, so the chart callbacks take their
                    // value-swapping branches instead of rebuilding styles.
                    vehicleAnalysePresenter.getVehicleAnalyse(vid);
                    vehicleAnalysePresenter.getVehicleRanking(vid);
                }
                break;
        }
    }

    //double保留一位小数
    public static double changeDouble(Double dou) {
        // new BigDecimal(double) keeps the exact binary value, so the result can differ from the
        // decimal shown. For example, 2.25 is exact and rounds up to 2.3, but 0.15 is stored
        // slightly below 0.15 and rounds to 0.1.
        BigDecimal f = new BigDecimal(dou);
        return f.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
