/*
 * Binds a list of AlarmBean entries to rows of item_alarm_info, one row per alarm type, showing a
 * label resolved from the type id, a count put through a format string, and the latest time.
 * getView inflates a row only when no recycled view is offered. It keeps the row's TextViews in a
 * ViewHolder stored as the view tag, so later reuse skips the id lookups.
 */
package com.dalretix.logisticsteam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.model.AlarmBean;

import java.util.ArrayList;

/**
 * 一辆车的告警列表的adapter (AlarmAdapter 的行里): 一行一种告警, 类型, 次数, 最近时间.
 * 文 件 名:  AlarmIteamAdapter.java
 */
public class AlarmIteamAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<AlarmBean> mAlarmList;

    public AlarmIteamAdapter(Context context, ArrayList<AlarmBean> alarmList) {
        this.mContext = context;
        this.mAlarmList = alarmList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing; getItem and
        // getView have no such guard and rely on being asked only for positions below this count.
        return mAlarmList == null ? 0 : mAlarmList.size();
    }

    @Override
    public AlarmBean getItem(int position) {
        return mAlarmList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows are inserted or removed before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // 行高 38dp, AlarmAdapter 按它算内层列表的高度, 所以带 parent 解析布局参数.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_alarm_info, parent, false);
            vh = new ViewHolder();
            vh.tv_type = (TextView) convertView.findViewById(R.id.tv_alarm_type);
            vh.tv_count = (TextView) convertView.findViewById(R.id.tv_alarm_count);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_alarm_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        AlarmBean alarmBean = mAlarmList.get(position);
        vh.tv_type.setText(getAlarmTypeName(alarmBean.getAlarmTypeId()));
        // The count goes in as the argument of the widget_alarm_count format string, so the
        // resource decides the wording around the number.
        vh.tv_count.setText(mContext.getString(R.string.widget_alarm_count, alarmBean.getAlarmCount()));
        // A missing time shows "-" rather than an empty cell.
        vh.tv_time.setText(alarmBean.getAlarmTime() != null ? alarmBean.getAlarmTime() : "-");
        return convertView;
    }

    //告警类型: 2 超速, 3 疲劳, 其他
    private String getAlarmTypeName(int alarmTypeId) {
        // Any id other than 2 or 3, including 0, negative or unknown ids, falls to the default
        // label, so every row always gets some text.
        switch (alarmTypeId) {
            case 2:
                return mContext.getString(R.string.over_speed);
            case 3:
                return mContext.getString(R.string.fatigue);
            default:
                return mContext.getString(R.string.other);
        }
    }

    /**
     * Holds the three TextViews of one row; it is set as the row's tag on inflate and read back
     * when the row is recycled.
     */
    class ViewHolder {
        TextView tv_type;//告警类型
        TextView tv_count;//告警次数
        TextView tv_time;//最近告警时间
    }
}
