/*
 * Renders one cell per Date with the day of the month and a weekday name from resources, and
 * highlights exactly one cell. The highlighted index comes from the class-wide mPosition, clamped
 * to the list, so every instance reads the same selection. Each cell's width is set to a quarter
 * of the parent's inner width once the parent has been measured.
 */
package com.dalretix.logisticsteam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalretix.logisticsteam.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 轨迹日期条的adapter: 一格一个日期 (几号与星期), 选中的一格高亮.
 * 文 件 名:  DateAdapter.java
 */
public class DateAdapter extends BaseAdapter {
    /**
     * 选中的位置. 放在类上 (TrajectoryActivity 直接写它), 左右箭头新建的adapter仍高亮同一天.
     * -1 表示还没选过, 这时高亮最后一天 (今天).
     */
    public static int mPosition = -1;

    private Context mContext;
    private ArrayList<Date> mDateList;
    private String[] mWeekdays;

    public DateAdapter(Context context, ArrayList<Date> dateList) {
        this.mContext = context;
        this.mDateList = dateList;
        // Weekday names are read once per adapter and indexed by DAY_OF_WEEK minus one, so the
        // array needs seven entries starting with Sunday.
        this.mWeekdays = context.getResources().getStringArray(R.array.widget_weekdays);
    }

    @Override
    public int getCount() {
        return mDateList == null ? 0 : mDateList.size();
    }

    @Override
    public Date getItem(int position) {
        return mDateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_date, parent, false);
            vh = new ViewHolder();
            vh.tv_day = (TextView) convertView.findViewById(R.id.tv_date_day);
            vh.tv_week = (TextView) convertView.findViewById(R.id.tv_date_week);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // 日期条一页四格 (TrajectoryActivity 的箭头每次翻四格), 日期条的宽度已量出时每格占四分之一.
        int stripWidth = parent == null ? 0 : parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        if (stripWidth > 0) {
            // Not null here, because inflating with the parent and attachToRoot false builds the
            // layout params from that parent.
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            params.width = stripWidth / 4;
            convertView.setLayoutParams(params);
        }
        // Calendar.getInstance uses the default time zone, so the day and weekday follow the
        // device settings.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDateList.get(position));
        vh.tv_day.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
        vh.tv_week.setText(mWeekdays[calendar.get(Calendar.DAY_OF_WEEK) - 1]);

        // An unset or out-of-range mPosition falls back to the last cell; e.g. with 10 dates, both
        // -1 and 12 select index 9. With an empty list this gives -1, which matches no row.
        int selected = mPosition >= 0 && mPosition < getCount() ? mPosition : getCount() - 1;
        if (position == selected) {
            // Both branches set the background and text colours, because a recycled cell would
            // otherwise keep the highlight of the position it showed before.
            convertView.setBackgroundResource(R.drawable.widget_date_selected);
            vh.tv_day.setTextColor(Color.WHITE);
            vh.tv_week.setTextColor(Color.WHITE);
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
            vh.tv_day.setTextColor(0xFF333333);
            vh.tv_week.setTextColor(0xFF666666);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_day;//几号
        TextView tv_week;//星期
    }
}
