/*
 * Lists analysis units with a colour swatch, name, proportion text, 30-day mileage and daily
 * average. The swatch is chosen so that each row matches its slice in the pie chart. Rows whose
 * proportion parses to a positive number are counted in list order, and that count indexes a
 * palette that repeats. Rows with a zero, negative, missing or unparseable proportion get a fixed
 * grey. Proportions are parsed again on every bind, so the swatches follow the list's current
 * contents.
 */
package com.dalretix.logisticsteam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.model.ReportControlle.VehicleTeamAnalyse;
import com.dalretix.logisticsteam.widget.MPchatView.MPChartLibColor;

import java.util.ArrayList;

/**
 * 车队分析单位列表的adapter: 饼图里该单位的颜色, 单位名称, 占比, 30天里程, 日均里程.
 * 文 件 名:  CarTeamCaranalysisAdapter.java
 */
public class CarTeamCaranalysisAdapter extends BaseAdapter {
    /**
     * 没有进饼图的单位 (占比为0) 的颜色
     */
    private static final int COLOR_NOT_IN_PIE = 0xFFBDBDBD;

    private Context mContext;
    private ArrayList<VehicleTeamAnalyse.UnitDay> mUnitDays;
    /**
     * 与 VehicleTeamCaranalyActivity 给饼图的颜色顺序相同: 调色板1, 调色板2, 调色板1, 调色板2.
     */
    private ArrayList<Integer> mPieColors = new ArrayList<Integer>();

    public CarTeamCaranalysisAdapter(Context context, ArrayList<VehicleTeamAnalyse.UnitDay> unitDays) {
        this.mContext = context;
        this.mUnitDays = unitDays;
        // Appends palette 1 then palette 2, and does the pair twice; getPieColor wraps around the
        // result with a modulo, so its length only sets where the cycle restarts.
        for (int i = 0; i < 2; i++) {
            for (int c : MPChartLibColor.MPChartLibColor1)
                mPieColors.add(c);
            for (int c : MPChartLibColor.MPChartLibColor2)
                mPieColors.add(c);
        }
    }

    @Override
    public int getCount() {
        return mUnitDays == null ? 0 : mUnitDays.size();
    }

    @Override
    public VehicleTeamAnalyse.UnitDay getItem(int position) {
        return mUnitDays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_team_analysis, parent, false);
            vh = new ViewHolder();
            vh.v_color = convertView.findViewById(R.id.v_team_color);
            vh.tv_unit = (TextView) convertView.findViewById(R.id.tv_team_unit);
            vh.tv_proportion = (TextView) convertView.findViewById(R.id.tv_team_proportion);
            vh.tv_mileage = (TextView) convertView.findViewById(R.id.tv_team_mileage);
            vh.tv_avg = (TextView) convertView.findViewById(R.id.tv_team_avg);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        VehicleTeamAnalyse.UnitDay unitDay = mUnitDays.get(position);
        // The swatch colour depends on the rows above this one, not only on this row's data.
        vh.v_color.setBackgroundColor(getPieColor(position));
        vh.tv_unit.setText(unitDay.getUnitName() != null ? unitDay.getUnitName() : "-");
        vh.tv_proportion.setText(unitDay.getProportion() != null ? unitDay.getProportion() : "-");
        vh.tv_mileage.setText(unitDay.getDaySunMileage() + "km");
        vh.tv_avg.setText(unitDay.getDayAvgMileage() + "km");
        return convertView;
    }

    /**
     * 饼图只收占比大于0的单位, 所以该行的扇区序号是它前面占比大于0的行数.
     */
    private int getPieColor(int position) {
        // Zero, negative, null and unparseable proportions all land here, because proportionOf
        // maps the last two to 0.
        if (proportionOf(position) <= 0)
            return COLOR_NOT_IN_PIE;
        int slice = 0;
        // Counts earlier rows with a positive proportion. Example: proportions "10%", "0%", "25%"
        // give slice 0 for row 0, grey for row 1 and slice 1 for row 2.
        for (int i = 0; i < position; i++) {
            if (proportionOf(i) > 0)
                slice++;
        }
        // The modulo keeps the index inside the palette when there are more slices than colours.
        return mPieColors.get(slice % mPieColors.size());
    }

    private double proportionOf(int position) {
        String proportion = mUnitDays.get(position).getProportion();
        if (proportion == null)
            return 0;
        try {
            // Strips "%" and surrounding spaces first, so "12.5%" and " 12.5 " both give 12.5; the
            // result is only compared with zero, so its scale does not matter.
            return Double.parseDouble(proportion.replace("%", "").trim());
        } catch (NumberFormatException e) {
            // Text that is not a number counts as zero, which puts the row in the grey case.
            return 0;
        }
    }

    /**
     * Holds the swatch view and the four TextViews of one row, stored as the row's tag.
     */
    class ViewHolder {
        View v_color;//饼图颜色
        TextView tv_unit;//单位名称
        TextView tv_proportion;//占比
        TextView tv_mileage;//30天里程
        TextView tv_avg;//日均里程
    }
}
