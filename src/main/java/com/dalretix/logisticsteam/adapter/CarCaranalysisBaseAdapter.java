/*
 * Shows ranked vehicles from the mileage analysis, one row each with the serial number, the centre
 * info text in the plate column, and the monthly mileage with a "km" suffix. Rows are reused
 * through a ViewHolder kept in the view tag. The list passed to the constructor is used as given,
 * not copied.
 */
package com.dalretix.logisticsteam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.model.ReportControlle.VehicleAnalyseBase;

import java.util.ArrayList;

/**
 * 车辆分析里程排名前后几名的adapter: 名次, 车牌, 本月里程.
 * 文 件 名:  CarCaranalysisBaseAdapter.java
 */
public class CarCaranalysisBaseAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<VehicleAnalyseBase> mList;

    public CarCaranalysisBaseAdapter(Context context, ArrayList<VehicleAnalyseBase> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty; getItem and getView index the list directly and expect
        // a position below this count.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public VehicleAnalyseBase getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_analysis, parent, false);
            vh = new ViewHolder();
            vh.tv_rank = (TextView) convertView.findViewById(R.id.tv_analysis_rank);
            vh.tv_plate = (TextView) convertView.findViewById(R.id.tv_analysis_plate);
            vh.tv_mileage = (TextView) convertView.findViewById(R.id.tv_analysis_mileage);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        VehicleAnalyseBase base = mList.get(position);
        // Concatenating with "" turns the serial number into a String before it reaches setText.
        vh.tv_rank.setText(base.getSerial_number() + "");
        // The plate column shows getCenterInfo, with "-" when it is null.
        vh.tv_plate.setText(base.getCenterInfo() != null ? base.getCenterInfo() : "-");
        // The mileage is printed in its plain string form followed by "km", with no rounding or
        // grouping, e.g. a value of 1234 becomes "1234km".
        vh.tv_mileage.setText(base.getCar_month_mileage() + "km");
        return convertView;
    }

    class ViewHolder {
        TextView tv_rank;//名次
        TextView tv_plate;//车牌号
        TextView tv_mileage;//本月里程
    }
}
