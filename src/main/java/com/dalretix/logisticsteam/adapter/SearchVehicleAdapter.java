/*
 * Binds VehicleInfo entries to single-line rows showing the registration number. Rows are reused
 * through a ViewHolder kept in the view tag. The list given to the constructor is used directly,
 * so later changes to it appear once notifyDataSetChanged is called.
 */
package com.dalretix.logisticsteam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.model.VehicleInfo;

import java.util.List;

/**
 * 车辆搜索列表的adapter: 一行一个车牌.
 * 文 件 名:  SearchVehicleAdapter.java
 */
public class SearchVehicleAdapter extends BaseAdapter {
    private Context mContext;
    private List<VehicleInfo> mVehicleList;

    public SearchVehicleAdapter(Context context, List<VehicleInfo> vehicleList) {
        this.mContext = context;
        this.mVehicleList = vehicleList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list directly and expect a
        // position below this count.
        return mVehicleList == null ? 0 : mVehicleList.size();
    }

    @Override
    public VehicleInfo getItem(int position) {
        // Returns the VehicleInfo itself, so a click handler can read the chosen vehicle without a
        // cast.
        return mVehicleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_vehicle, parent, false);
            vh = new ViewHolder();
            vh.tv_plate = (TextView) convertView.findViewById(R.id.tv_search_plate);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        String registrationNo = mVehicleList.get(position).getRegistrationNo();
        // A vehicle with no registration number still gets a visible row showing "-".
        vh.tv_plate.setText(registrationNo != null ? registrationNo : "-");
        return convertView;
    }

    class ViewHolder {
        TextView tv_plate;//车牌号
    }
}
