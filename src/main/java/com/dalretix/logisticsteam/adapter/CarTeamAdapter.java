/*
 * Binds vehicles to rows showing the plate number, alarm type, today's and this month's mileage,
 * online state, an icon and the current address. The icon depends on whether paramValue is
 * non-empty, and getItemViewType uses the same test. If a vehicle has no address yet, bindView
 * starts an asynchronous reverse-geocode query. Its ArrowGeoCodeListener stores the found address,
 * or a fallback string, on that vehicle object and calls notifyDataSetChanged. The next bind then
 * shows the stored address through the first branch.
 */
package com.dalretix.logisticsteam.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.model.VehicleTeam.OneVehicleTeam;
import com.dalretix.logisticsteam.utils.MapUtil.AMapUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 车辆列表适配器.
 * 文 件 名:  CarTeamAdapter.java
 */
public class CarTeamAdapter extends BaseAdapter {
    private Context mcontext;
    private List<OneVehicleTeam> oneVehicleTeamList;
    /**
     * Replaced by a new search object for each query, so a later bind does not replace the
     * listener of a query that has not answered yet.
     */
    private GeocodeSearch geocoderSearch;//逆向地址解析

    public CarTeamAdapter(Context _mcontext, ArrayList<OneVehicleTeam> _mdata) {
        super();
        this.mcontext = _mcontext;
        this.oneVehicleTeamList = _mdata;
        //逆向地址解析
        this.geocoderSearch = new GeocodeSearch(_mcontext);
    }

    @Override
    public int getCount() {

        return oneVehicleTeamList.size();
    }

    @Override
    public OneVehicleTeam getItem(int position) {

        // getItem returns null when the list is null, but getCount and getItemViewType read the
        // list without that check.
        return oneVehicleTeamList == null ? null : oneVehicleTeamList.get(position);
    }

    @Override
    public int getItemViewType(int position) {

        // Type 0 is a vehicle with a non-empty paramValue, which gets the video icon. Type 1 is
        // any other vehicle, which gets the location icon. Both types inflate the same layout.
        String paramValue = oneVehicleTeamList.get(position).getParamValue();
        if (paramValue != null && paramValue.length() > 0)
            return 0;
        else
            return 1;
    }

    @Override
    public int getViewTypeCount() {

        // Must match the number of distinct values that getItemViewType returns.
        return 2;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.iteam_carteam, null);
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.tv_online = (TextView) convertView.findViewById(R.id.tv_online);
            vh.tv_day_alarm = (TextView) convertView.findViewById(R.id.tv_day_alarm);
            vh.tv_day_mileage = (TextView) convertView.findViewById(R.id.tv_day_mileage);
            vh.tv_current_location = (TextView) convertView.findViewById(R.id.tv_current_location);
            vh.tv_month_mileage = (TextView) convertView.findViewById(R.id.tv_month_mileage);
            vh.iv_carimg = (ImageView) convertView.findViewById(R.id.iv_carimg);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        bindView(vh, position);
        return convertView;
    }


    /**
     * Marks the method for API 16, the level that View.setBackground needs.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindView(ViewHolder vh, int position) {
        // A null or empty registration number or alarm type shows as "-".
        vh.tv_title.setText(TextUtils.isEmpty(oneVehicleTeamList.get(position).getRegistrationNo()) ? "-" :
                oneVehicleTeamList.get(position).getRegistrationNo());
        vh.tv_day_alarm.setText(TextUtils.isEmpty(oneVehicleTeamList.get(position).getAlarmTypeStr()) ? "-" :
                oneVehicleTeamList.get(position).getAlarmTypeStr());
        double tmpTodayKmData = oneVehicleTeamList.get(position).getTodayMileage();
        double tmpMonthKmData = oneVehicleTeamList.get(position).getMonthMileage();
        // The month figure includes today's mileage. For example, a month value of 120.0 plus
        // today's 15.26 gives 135.26, which changeDouble shows as 135.3.
        tmpMonthKmData = tmpMonthKmData + tmpTodayKmData;
        // Today's mileage is printed unrounded, so a whole value shows as, for example, "15.0km".
        vh.tv_day_mileage.setText(tmpTodayKmData + "km");
        vh.tv_month_mileage.setText(changeDouble(tmpMonthKmData) + "km");
        if (oneVehicleTeamList.get(position).getOnLine()) {
            vh.tv_online.setText("在线");
        } else {
            vh.tv_online.setText("离线");
        }
        if (oneVehicleTeamList.get(position).getParamValue() != null
                && oneVehicleTeamList.get(position).getParamValue().length() > 0) {
            vh.iv_carimg.setBackground(mcontext.getResources().getDrawable(R.drawable.icon_video));
        } else {
            vh.iv_carimg.setBackground(mcontext.getResources().getDrawable(R.drawable.icon_location));
        }
        // Once an address has been stored on the vehicle, this branch skips the geocode query on
        // later binds.
        if (!TextUtils.isEmpty(oneVehicleTeamList.get(position).getAddress())) {
            vh.tv_current_location.setText(oneVehicleTeamList.get(position).getAddress());
        } else {
            geocoderSearch = new GeocodeSearch(mcontext);
            // The result goes onto the vehicle object, not into the holder's TextView, so a holder
            // recycled before the reply arrives is not given another vehicle's address.
            geocoderSearch.setOnGeocodeSearchListener(new ArrowGeoCodeListener(vh, oneVehicleTeamList.get(position)));
            // Coordinates pass through AMapUtil.getGpsToLatlng before the query, the same
            // conversion AlarmAdapter uses before moving the camera.
            LatLng latLng = AMapUtil.getGpsToLatlng(new LatLng(oneVehicleTeamList.get(position).getLat(), oneVehicleTeamList.get(position).getLon()));
            LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
            // Queries around the point with a radius of 200, with the point given in AMap
            // coordinates.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        }

    }

    class ViewHolder {
        TextView tv_title;//车牌号
        TextView tv_online;//在线状态
        TextView tv_day_alarm;//报警类型
        TextView tv_day_mileage;//当天公里数
        TextView tv_current_location;//当前位置
        TextView tv_month_mileage;//当月公里数
        ImageView iv_carimg;//车图标
    }

    /**
     * 逆向地址解析监听
     */
    public class ArrowGeoCodeListener implements GeocodeSearch.OnGeocodeSearchListener {
        ViewHolder holder;
        OneVehicleTeam oneVehicleTeam;

        public ArrowGeoCodeListener(ViewHolder vh, OneVehicleTeam myCarInfo) {
            this.holder = vh;
            this.oneVehicleTeam = myCarInfo;
        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            // A null result and an empty formatted address both store the address_nothing string.
            if (regeocodeResult != null) {
                oneVehicleTeam.setAddress(TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getFormatAddress())
                        ? mcontext.getString(R.string.address_nothing) : regeocodeResult.getRegeocodeAddress().getFormatAddress());
            } else {
                oneVehicleTeam.setAddress(mcontext.getString(R.string.address_nothing));
            }
            // Rebinds all visible rows, and each one now reads the stored address.
            notifyDataSetChanged();
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    }

    /**
     * 四舍五入保留一位小数
     */
    public double changeDouble(Double dou) {
        // Rounds half up to one decimal place, for example 135.26 to 135.3.
        BigDecimal data1 = new BigDecimal(dou);
        return data1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
