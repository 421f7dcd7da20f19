/*
 * Shows one combined bar-and-line chart per fleet unit. Each CombinedData in the adapter is paired
 * with the MonthList entry at the same position, which supplies the unit name and the mileage
 * scale, so both lists must have the same length and order. The constructor fills the six month
 * labels from DateUtils and builds the colour lists. getView configures the chart with
 * setBarChart, sets and redraws the data, and then calls setDate for the text. setDate's four
 * mileage labels and the chart's left-axis maximum use the same rounding of the unit's largest
 * monthly mileage, so the labels line up with the bar scale.
 */
package com.dalretix.logisticsteam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.model.ReportControlle.VehicleTeamAnalyse;
import com.dalretix.logisticsteam.utils.DateUtils;
import com.dalretix.logisticsteam.widget.MPchatView.MPChartLibColor;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个车辆统计 柱状图 adapter
 * <p/>
 * * 文 件 名:  CarTeamCombinedAdapter
 */
public class CarTeamCombinedAdapter extends ArrayAdapter<CombinedData> {

    /**
     * These are placeholders that the constructor overwrites.
     */
    protected String[] mMonths = new String[]{
            "二月", "三月", "四月",
            "五月", "六月", "七月"
    };
    /**
     * Filled five times over in setColor and read by row position in setDate.
     */
    private ArrayList<Integer> Barcolors = new ArrayList<>();
    private ArrayList<Integer> Linecolors = new ArrayList<>();
    private List<VehicleTeamAnalyse.MonthList> monthListList;
    private Context mContext;

    /**
     * @param context
     * @param objects
     * @param _monthListList
     */
    public CarTeamCombinedAdapter(Context context, List<CombinedData> objects, List<VehicleTeamAnalyse.MonthList> _monthListList) {
        super(context, 0, objects);
        this.mContext = context;
        this.monthListList = _monthListList;
        setColor();//设置颜色

        // The array is filled in reverse: i = 1 fills index 5 and i = 6 fills index 0, so
        // getMonth(6) comes first and getMonth(1) last.
        for (int i = 1; i <= 6; i++) {
            mMonths[6 - i] = DateUtils.getMonth(i);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CombinedData data = getItem(position);

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.iteam_carteambarchat, null);
            holder.chart = (CombinedChart) convertView.findViewById(R.id.chart);
            holder.tv_carteam_name = (TextView) convertView.findViewById(R.id.tv_carteam_name);
            holder.mileage1 = (TextView) convertView.findViewById(R.id.mileage1);
            holder.mileage2 = (TextView) convertView.findViewById(R.id.mileage2);
            holder.mileage3 = (TextView) convertView.findViewById(R.id.mileage3);
            holder.mileage4 = (TextView) convertView.findViewById(R.id.mileage4);
            holder.tv_dot1 = (TextView) convertView.findViewById(R.id.tv_dot1);
            holder.tv_dot2 = (TextView) convertView.findViewById(R.id.tv_dot2);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Configuration happens before setData. setBarChart reads the x maximum from the
        // CombinedData itself and the y maximum from monthListList.
        setBarChart(holder.chart, data, position);
        holder.chart.setData(data);
        holder.chart.invalidate();
        setDate(holder, position);
        return convertView;
    }

    private void setDate(ViewHolder holder, int postion) {
        holder.tv_carteam_name.setText(monthListList.get(postion).getUnitName());
        // The cast truncates the mileage, then integer division drops the rest. For example, 1234
        // gives 308; 308 % 10 = 8, so max = 310 and the labels read 1240, 930, 620 and 310. A
        // multiple of ten still rises by 10, so 300 becomes 310.
        int quarter = (int) monthListList.get(postion).getMaxmonthSumMileage() / 4;
        int max = quarter + (10 - quarter % 10);
        holder.mileage1.setText((max * 4) + "");
        holder.mileage2.setText((max * 3) + "");
        holder.mileage3.setText((max * 2) + "");
        holder.mileage4.setText(max + "");
        // Colours are indexed by row position, cycling through the lists filled in setColor.
        holder.tv_dot1.setTextColor(Barcolors.get(postion % Barcolors.size()));
        holder.tv_dot2.setTextColor(Linecolors.get(postion % Linecolors.size()));
    }

    private class ViewHolder {
        CombinedChart chart;
        TextView tv_carteam_name;//车队名称
        TextView mileage1;//第一行公里数
        TextView mileage2;//第二行公里数
        TextView mileage3;//第三行公里数
        TextView mileage4;//第四行公里数
        TextView tv_dot1;//柱状图颜色的点
        TextView tv_dot2;//折线颜色的点
    }

    private void setBarChart(CombinedChart mBarChart, CombinedData data, int postion) {

        mBarChart.getDescription().setEnabled(false);
        // scaling can now only be done on x- and y-axis separately
        mBarChart.setPinchZoom(false);
        mBarChart.setDrawBarShadow(false);
        mBarChart.setDrawGridBackground(false);
        mBarChart.setHighlightFullBarEnabled(false);
        //缩放相关
        mBarChart.setTouchEnabled(false);//设置是否可以触摸
        mBarChart.setScaleEnabled(false);
        mBarChart.setScaleXEnabled(false);
        mBarChart.setScaleYEnabled(false);

        final XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(mContext.getResources().getColor(R.color.gray_c));
        xAxis.setDrawAxisLine(false);
        xAxis.setAxisLineColor(mContext.getResources().getColor(R.color.gray_c));
        xAxis.setAxisLineWidth(2f);
        // The x axis runs from 0 to getXMax + 0.25, with granularity 1, so labels fall on whole
        // values.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels at 0 and 7 are blank. Values 1 to 6 map to mMonths[0] to mMonths[5]; for
                // example, 3 shows mMonths[2].
                if (value == 0 || value == mMonths.length + 1) {
                    return "";
                }
                return mMonths[(int) (value - 1) % mMonths.length];
            }
        });
        xAxis.setAxisMaximum(data.getXMax() + 0.25f);
        YAxis leftAxis = mBarChart.getAxisLeft();
        // The left axis is hidden below. Its maximum sets the top of the bar scale, at the top
        // label that setDate shows (the quarter rounded up to ten, times four).
        int quarter = (int) monthListList.get(postion).getMaxmonthSumMileage() / 4;
        leftAxis.setAxisMaximum((quarter + (10 - quarter % 10)) * 4);

        // draw bars behind lines
        mBarChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE});

        Legend mLegend = mBarChart.getLegend();
        mLegend.setEnabled(false);

        //  去掉右侧的y轴
        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.setEnabled(false);
        /**
         * duration: 绘制动画时间
         */
        mBarChart.animateY(3000);
    }

    private void setColor() {
        // Each palette is appended five times, and setDate picks colours by position modulo the
        // list size.
        for (int i = 0; i < 5; i++) {
            for (int c : MPChartLibColor.MPChartLibColor1) {
                Linecolors.add(c);
            }
            for (int c : MPChartLibColor.MPChartLibColor2) {
                Barcolors.add(c);
            }
        }
    }

    /**
     * 四舍五入保留一位小数
     */
    public static double changeDouble(Double dou) {
        // Rounds half up to one decimal place, the same way CarTeamAdapter.changeDouble does.
        BigDecimal data1 = new BigDecimal(dou);
        return data1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
