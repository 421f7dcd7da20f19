/*
 * Supplies one row per vehicle with alarms. Each row shows the registration number, the vehicle
 * id, and a nested ListView holding that vehicle's alarms. getView inflates a row or reuses one,
 * and bindView fills it. bindView sizes the inner list with setHeight so every alarm item shows at
 * once. It also sets a row click that converts the vehicle's coordinates with AMapUtil and
 * animates the caller's AMap camera there. The adapter reads the caller's list directly, so any
 * change to it appears after notifyDataSetChanged.
 */
package com.dalretix.logisticsteam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.model.AlarmBean;
import com.dalretix.logisticsteam.model.AlarmListBean;
import com.dalretix.logisticsteam.utils.CommonUtils;
import com.dalretix.logisticsteam.utils.MapUtil.AMapUtil;

import java.util.ArrayList;

/**
 * 报警列表的adapter.
 * 文 件 名:  AlarmAdapter.java
 */
public class AlarmAdapter extends BaseAdapter {
    private Context mcontext;
    private AMap aMap;
    private ArrayList<AlarmListBean> alarmBeanArrayList;

    public AlarmAdapter(Context _context, ArrayList<AlarmListBean> _alarmBeanArrayList, AMap map) {
        super();
        this.mcontext = _context;
        this.alarmBeanArrayList = _alarmBeanArrayList;
        this.aMap = map;
    }

    @Override
    public int getCount() {

        return alarmBeanArrayList.size();
    }

    @Override
    public AlarmListBean getItem(int position) {

        return alarmBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids are not stable once the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        // The ViewHolder is cached in the row's tag, so each findViewById lookup happens only when
        // a row is first inflated.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.iteam_alarm, null);
            vh.ll_list = (LinearLayout) convertView.findViewById(R.id.ll_list);
            vh.tv_team_name = (TextView) convertView.findViewById(R.id.tv_team_name);
            vh.iv_right = (TextView) convertView.findViewById(R.id.iv_right);
            vh.lv_alarm = (ListView) convertView.findViewById(R.id.lv_alarm);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        bindView(vh, position);
        return convertView;
    }

    private void bindView(ViewHolder vh, final int position) {
        vh.tv_team_name.setText(alarmBeanArrayList.get(position).getRegistrationNo());
        vh.iv_right.setText(alarmBeanArrayList.get(position).getId() + "");
        // The inner list is disabled, so its alarm items do not react to touches; the outer row's
        // click handles the vehicle.
        vh.lv_alarm.setEnabled(false);
        // The height is recomputed on every bind, because a recycled row may have shown a vehicle
        // with a different number of alarms.
        setHeight(vh.lv_alarm, alarmBeanArrayList.get(position).getAlarmInfoList());
        vh.lv_alarm.setAdapter(new AlarmIteamAdapter(mcontext, alarmBeanArrayList.get(position).getAlarmInfoList()));
        // A new listener is set on each bind, so a recycled row centres the map on the vehicle it
        // currently shows.
        vh.ll_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置屏幕中心到车的位置
                LatLng latLng = AMapUtil.getGpsToLatlng(new LatLng(alarmBeanArrayList.get(position).getLatitude(),
                        alarmBeanArrayList.get(position).getLongitude()));
                // Animates over 500 ms, with no completion callback.
                aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng), 500, null);
            }
        });

    }


    /**
     * 设置ListView 的高度
     *
     * @param listview
     * @param alarmBeen
     */
    private void setHeight(ListView listview, ArrayList<AlarmBean> alarmBeen) {
        int height = 0;
        // A null or empty list gives height 0, so a recycled row drops the height it had.
        if (alarmBeen != null && alarmBeen.size() > 0) {
            for (int i = 0; i < alarmBeen.size(); i++) {
                // Each alarm adds 38 dp plus one divider. For example, with 3 alarms, 38 dp
                // converting to 76 px and a 1 px divider, the height is 3 × (76 + 1) = 231 px.
                height += CommonUtils.dip2px(mcontext.getApplicationContext(), 38) + listview.getDividerHeight();//38dp
            }
        }
        android.view.ViewGroup.LayoutParams params = listview.getLayoutParams();
        params.height = height;
        // The changed params must be set back on the view for the new height to take effect.
        listview.setLayoutParams(params);
    }

    class ViewHolder {
        private LinearLayout ll_list; //总的 
        private TextView tv_team_name;//车的牌照
        private TextView iv_right;//车的ID
        private ListView lv_alarm; //单个车的所有报警的列表
    }

}
