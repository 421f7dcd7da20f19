/*
 * Lists vehicles with today's mileage as horizontal bars scaled against the first row's mileage.
 * Each bar grows in from zero with a short staggered animation before its number appears. getView
 * inflates or reuses a row with its views cached in a Holder tag. bindView sets the bar from the
 * mileage, starts the animation and writes the vehicle number, and the mileage text is filled only
 * when the animation ends.
 */
package com.dalretix.logisticsteam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.model.Home.HomeTodayMileage;
import com.dalretix.logisticsteam.utils.CommonUtils;

import java.util.ArrayList;

//里程维护
public class MaintainListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<HomeTodayMileage> homeTodayMileages;
    /**
     * Scale for the bars: row 0's mileage, taken again on every bind.
     */
    private double maxMileage = 100;
    private int progressWidth;

    public MaintainListAdapter(Context mcontext, ArrayList<HomeTodayMileage> _homeTodayMileages) {
        mContext = mcontext;
        homeTodayMileages = _homeTodayMileages;
        // This value from CommonUtils.dip2px becomes each bar's max, so every progress value is a
        // share of it.
        progressWidth = CommonUtils.dip2px(mContext, 175);
    }

    @Override
    public int getCount() {
        return homeTodayMileages == null ? 0 : homeTodayMileages.size();
    }

    @Override
    public Object getItem(int position) {
        return homeTodayMileages == null ? null : homeTodayMileages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.main_lv_item, null);

            holder = new Holder();
            holder.tv_vehicleNo = (TextView) convertView.findViewById(R.id.tv_vehicleNo);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        bindView(position, holder);
        return convertView;
    }

    protected void bindView(final int position, final Holder holder) {
        final double mileage = homeTodayMileages.get(position).getTodayMileage();

        // Row 0 therefore fills its whole bar, since progressWidth * m / m is progressWidth. A row
        // with more mileage than row 0 asks for more than the max. bindView only runs for existing
        // rows, so the list is non-empty when get(0) is read.
        maxMileage = homeTodayMileages.get(0).getTodayMileage();

        holder.progressBar.setMax(progressWidth);

        if (maxMileage > 0) {
            // Example: with progressWidth 350, mileage 40 and maxMileage 80, progress is 175, half
            // the bar. When maxMileage is 0 or below, the bar is empty.
            holder.progressBar.setProgress((int) (progressWidth * mileage / maxMileage));
        } else {
            holder.progressBar.setProgress(0);
        }

        // Scales the width from 0 to full while the height stays at 1, growing the bar from its
        // left edge. Each row starts 10 ms per position later, so row 5 waits 50 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 1, 1);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setStartOffset(position * 10);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        // The number is blanked first so it shows only after the bar finishes growing, when
        // onAnimationEnd writes it.
        holder.tv_num.setText("");
        holder.progressBar.startAnimation(scaleAnimation);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The mileage is read again from the list at end time, and concatenation turns the
                // double into text.
                holder.tv_num.setText(homeTodayMileages.get(position).getTodayMileage() + "");
            }
        });

        holder.tv_vehicleNo.setText(homeTodayMileages.get(position).getRegistrationNo());


    }

    public class Holder {
        private TextView tv_vehicleNo;
        private TextView tv_num;
        private ProgressBar progressBar;
    }
}
