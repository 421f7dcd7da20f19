/*
 * Shows a list of vehicles with today's mileage as bars scaled against row 0's mileage, animating
 * each bar in from zero before its number, with a "km" suffix, appears. getView inflates the
 * iteam_todaymileage layout or reuses a row through its Holder tag. bindView sets the bar, starts
 * a staggered scale animation and fills the vehicle number, and writes the mileage text only when
 * the animation ends.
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
public class MaintainMoreListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<HomeTodayMileage> homeTodayMileages;
    /**
     * Bar scale: row 0's mileage, taken again on every bind.
     */
    private double maxMileage = 100;
    private int progressWidth;

    public MaintainMoreListAdapter(Context mcontext, ArrayList<HomeTodayMileage> _homeTodayMileages) {
        mContext = mcontext;
        homeTodayMileages = _homeTodayMileages;
        // The value returned for 175 serves as each bar's max, so progress is computed as a share
        // of it.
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
        // All rows share id 0, so the id carries no row identity.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.iteam_todaymileage, null);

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

        // Row 0 always gets a full bar, because its mileage divided by itself is 1. Rows ahead of
        // it in mileage ask for progress above the max. This is only reached for existing rows, so
        // the list has a row 0.
        maxMileage = homeTodayMileages.get(0).getTodayMileage();

        holder.progressBar.setMax(progressWidth);

        if (maxMileage > 0) {
            // Example: progressWidth 350, mileage 30, maxMileage 120 gives progress 87 after the
            // int cast drops 87.5. A scale of 0 or below gives an empty bar.
            holder.progressBar.setProgress((int) (progressWidth * mileage / maxMileage));
        } else {
            holder.progressBar.setProgress(0);
        }

        // X scales from 0 to 1 and Y stays at 1, so the bar widens from its left edge over one
        // second. The start delay is 10 ms per position, so row 3 starts after 30 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 1, 1);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setStartOffset(position * 10);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        // The text is cleared so the number appears only once the bar has grown, via
        // onAnimationEnd.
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
                // The mileage is read from the list again when the animation ends and shown with a
                // "km" suffix, for example 42.5km.
                holder.tv_num.setText(homeTodayMileages.get(position).getTodayMileage() +"km");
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
