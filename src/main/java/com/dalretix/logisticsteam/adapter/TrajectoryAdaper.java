/*
 * Feeds a list view with one row per trip segment, each row built from a TrackDayIteam in the
 * supplied list. getView recycles rows through a CustomViewHolder and passes each one to bindView.
 * bindView fills in the times, mileage, duration and alarm counts. When a start or end address is
 * missing, bindView starts an asynchronous reverse-geocode. Its listener writes the answer back
 * into the TrackDayIteam and refreshes the list, so the next bind shows the stored text instead of
 * querying again. Each row's video button opens TrajectoryVideoActivity with that segment's id and
 * times.
 */
package com.dalretix.logisticsteam.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.activity.TrajectoryVideoActivity;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.model.Trajectory.TrackDayIteam;
import com.dalretix.logisticsteam.utils.MapUtil.AMapUtil;

import java.util.ArrayList;

public class TrajectoryAdaper extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor assigns the caller's list directly, so addresses written into its items by
     * the geocode listeners persist across rebinds.
     */
    private ArrayList<TrackDayIteam> foots;
    /**
     * Both search objects are created in the constructor but replaced with fresh instances by
     * setStartAddress and setEndAddress on every lookup.
     */
    private GeocodeSearch geocoderSearch;
    private GeocodeSearch geocoderSearch2;
    private Bundle savedInstanceState;

    public TrajectoryAdaper(Context context, Bundle savedInstanceState,
                            ArrayList<TrackDayIteam> foots) {
        this.mContext = context;
        this.savedInstanceState = savedInstanceState;
        this.foots = foots;
        geocoderSearch = new GeocodeSearch(context);
        geocoderSearch2 = new GeocodeSearch(context);
    }

    public static int mPosition = -1;

    @Override
    public int getCount() {
        // A null or empty list yields zero rows.
        return (foots != null && foots.size() > 0) ? foots.size() : 0;
    }

    @Override
    public TrackDayIteam getItem(int position) {
        // Returns null only when the list is null or empty; a position outside a non-empty list
        // still throws from get.
        return (foots != null && foots.size() > 0) ? foots.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CustomViewHolder holder;

        // Child views are inflated and looked up only for a brand-new row; recycled rows reuse the
        // holder kept in the view's tag, so the layout must keep all of these ids.
        if (convertView == null) {
            holder = new CustomViewHolder();
            LayoutInflater inflater = LayoutInflater.from(this.mContext);

            convertView = inflater.inflate(R.layout.item_custom_btn, null);
            holder.txt_number = (TextView) convertView
                    .findViewById(R.id.txt_number);
            holder.tv_starAdress = (TextView) convertView
                    .findViewById(R.id.tv_starAdress);
            holder.tv_endAdress = (TextView) convertView
                    .findViewById(R.id.tv_endAdress);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.btn_mileage = (Button) convertView
                    .findViewById(R.id.btn_mileage);
            holder.btn_duration = (Button) convertView
                    .findViewById(R.id.btn_duration);
            holder.btn_tried = (Button) convertView.findViewById(R.id.btn_tried);
            holder.btn_other = (Button) convertView.findViewById(R.id.btn_other);
            holder.btn_alarm = (Button) convertView.findViewById(R.id.btn_alarm);
            holder.bt_tackvideo = (Button) convertView.findViewById(R.id.bt_tackvideo);
            convertView.setTag(holder);
        } else {
            holder = (CustomViewHolder) convertView.getTag();
        }

        bindView(holder, position);
        return convertView;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindView(CustomViewHolder holder, int position) {
        // The position indexes foots directly, so it must lie below getCount.
        final TrackDayIteam track = foots.get(position);
        // Rows are numbered from one, so position 0 shows the label followed by 1.
        holder.txt_number.setText(mContext.getResources().getString(R.string.iteam) + (position + 1));
        String startTime = (track.getStartTime() != null) ? track.getStartTime() : "-";
        // Only the last eight characters are kept, so a time stamp ending in "08:15:30" shows just
        // that clock time; the "-" placeholder and values of eight or fewer characters are left
        // whole.
        if (!startTime.equals("-") && startTime.length() > 8)
            startTime = startTime.substring(startTime.length() - 8, startTime.length());
        String endTime = (track.getEndTime() != null) ? track.getEndTime() : "-";
        if (!endTime.equals("-") && endTime.length() > 8)
            endTime = endTime.substring(endTime.length() - 8, endTime.length());
        holder.tv_time.setText("(" + startTime + "-" + endTime + ")");
        holder.btn_mileage.setText(track.getMileage() + "km");
        holder.btn_duration.setText(getTime(track.getTime()));
        holder.btn_alarm.setText(mContext.getResources().getString(R.string.over_speed) + ":" + track.getSpeedAlarm());
        holder.btn_tried.setText(mContext.getResources().getString(R.string.fatigue) + ":" + track.getTiredAlarm());
        holder.btn_other.setText(mContext.getResources().getString(R.string.other) + ":" + track.getOrtherAlarm());
        // A stored address is shown at once; only an empty one starts a lookup, and the row's text
        // stays as it was until the callback refreshes the list.
        if (!TextUtils.isEmpty(track.getStarAdress())) {
            holder.tv_starAdress.setText(track.getStarAdress());
        } else {
            setStartAddress(track, holder);
        }
        if (!TextUtils.isEmpty(track.getEndAdress())) {
            holder.tv_endAdress.setText(track.getEndAdress());
        } else {
            setEndAddress(track, holder);
        }
        // The listener is replaced on every bind, so a recycled row opens the video for the track
        // it currently shows; it passes the untrimmed start and end times.
        holder.bt_tackvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TrajectoryVideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(IConstants.mSpre_Constants.TRACK_VIDEOId, track.getvId());
                bundle.putString(IConstants.mSpre_Constants.TRACK_STARTTIME, track.getStartTime());
                bundle.putString(IConstants.mSpre_Constants.TRACK_ENDTIME, track.getEndTime());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Caches one row's child views and is stored as that row's tag, so rebinding skips
     * findViewById.
     */
    class CustomViewHolder {
        public TextView txt_number;
        public TextView tv_starAdress;
        public TextView tv_endAdress;
        public Button btn_mileage;
        public Button btn_duration;
        public Button btn_tried;
        public Button btn_alarm;
        public Button btn_other;
        public TextView tv_time;
        public Button bt_tackvideo;
    }

    // Reverse-geocodes the GPS start point after converting it to map coordinates, on a new search
    // object so that a later bind does not replace this query's listener before it answers
    private void setStartAddress(TrackDayIteam track, CustomViewHolder holder) {
        geocoderSearch = new GeocodeSearch(mContext);
        geocoderSearch.setOnGeocodeSearchListener(new ArrowGeoCodeListener(holder, track));
        LatLng latLng = AMapUtil.getGpsToLatlng(new LatLng(track.getStartLat(), track.getStartLon()));
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // 200 is the search radius in metres around the converted point, and GeocodeSearch.AMAP
        // declares that point to be in the map service's own coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    private void setEndAddress(TrackDayIteam track, CustomViewHolder holder) {
        geocoderSearch2 = new GeocodeSearch(mContext);
        geocoderSearch2.setOnGeocodeSearchListener(new EndArrowGeoCodeListener(holder, track));
        LatLng latLng = AMapUtil.getGpsToLatlng(new LatLng(track.getEndLat(), track.getEndLon()));
        LatLonPoint latLonPoint2 = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint2, 200, GeocodeSearch.AMAP);
        geocoderSearch2.getFromLocationAsyn(query);
    }

    /**
     * Handles the answer to a start-point lookup; only the reverse-geocode callback does any work.
     */
    public class ArrowGeoCodeListener implements GeocodeSearch.OnGeocodeSearchListener {
        TrackDayIteam track;
        CustomViewHolder holder;

        public ArrowGeoCodeListener(CustomViewHolder holder, TrackDayIteam track) {
            this.holder = holder;
            this.track = track;
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            if (regeocodeResult != null) {
                String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                // A null or empty formatted address falls back to the address_nothing string, so
                // the track receives a value either way.
                track.setStarAdress(TextUtils.isEmpty(address) ? mContext.getString(R.string.address_nothing) : address);
            } else {
                track.setStarAdress(mContext.getString(R.string.address_nothing));
            }
            // Refreshing rebinds every visible row, which now reads the stored address. This runs
            // once per answered lookup, so each finished query redraws the whole list.
            notifyDataSetChanged();
        }
    }

    // Formats a duration in minutes as "<h>h<min>min"
    private String getTime(int time) {
        // Example: 135 gives min 15 and hour (135 - 15) / 60 = 2, so "2h15min"; 45 gives
        // "0h45min"; a negative value takes the else branch unchanged, so -5 gives "0h-5min".
        int hour, min;
        if (time >= 60) {
            min = time % 60;
            hour = (time - min) / 60;
        } else {
            min = time;
            hour = 0;
        }
        return hour + "h" + min + "min";

    }

    /**
     * Mirrors ArrowGeoCodeListener for the end point, writing into the end address instead.
     */
    public class EndArrowGeoCodeListener implements GeocodeSearch.OnGeocodeSearchListener {
        TrackDayIteam track;
        CustomViewHolder holder;

        public EndArrowGeoCodeListener(CustomViewHolder holder, TrackDayIteam track) {
            this.holder = holder;
            this.track = track;
        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            if (regeocodeResult != null) {
                String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                track.setEndAdress(TextUtils.isEmpty(address) ? mContext.getString(R.string.address_nothing) : address);
            } else {
                track.setEndAdress(mContext.getString(R.string.address_nothing));
            }
            notifyDataSetChanged();

        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }

    }

}
