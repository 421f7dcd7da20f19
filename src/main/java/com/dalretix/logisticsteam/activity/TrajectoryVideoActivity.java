/*
 * Replays one stretch of a vehicle's track on a map. onCreate passes the vehicle id and time range
 * from the intent to TrackVideoPresenter. Its Success callback filters out points without a
 * position, draws the route with start, end and car markers, and shows the first point. The play
 * button then posts playRunnable every PLAY_INTERVAL ms, stepping the car marker one point at a
 * time until the end or a pause. trackVideos and points are parallel lists sharing playIndex, and
 * stopPlay is the one place that halts the timer.
 */
package com.dalretix.logisticsteam.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.dalretix.logisticsteam.Presenter.Trajectory.TrackVideoPresenter;
import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.model.Trajectory.TrackVideo;
import com.dalretix.logisticsteam.utils.MapUtil.AMapUtil;
import com.dalretix.logisticsteam.view.TrackVideoView;

import java.util.ArrayList;

/**
 * 分段行程回放
 * 文 件 名:  TrajectoryVideoActivity
 * 画出一段行程的轨迹和起终点，播放时车辆每次走一个点，并显示该点的时间和速度。
 */
public class TrajectoryVideoActivity extends BaseActivity implements TrackVideoView, View.OnClickListener {

    // 回放时每个点停留的毫秒数
    private static final int PLAY_INTERVAL = 500;

    private Context mContext;
    private MapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;
    private Button bt_trackvideo_play;
    private TextView tv_trackvideo_time;
    private TextView tv_trackvideo_speed;
    private TrackVideoPresenter trackVideoPresenter;

    /**
     * Kept in step with points: entry i of each list describes the same fix, and showPoint reads
     * both at playIndex.
     */
    private ArrayList<TrackVideo> trackVideos = new ArrayList<>();
    private ArrayList<LatLng> points = new ArrayList<>();
    private Marker carMarker;
    /**
     * Index of the point now shown; stays within 0 to points.size()-1 while points is non-empty.
     */
    private int playIndex = 0;
    private boolean playing = false;
    private Handler playHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trackvideo);
        mContext = this;
        setView();
        setMapView(savedInstanceState);
        trackVideoPresenter = new TrackVideoPresenter(this, mContext);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key yields id 0 or a null time. Without extras the presenter is not called
            // at all.
            trackVideoPresenter.getTrack(bundle.getInt(IConstants.mSpre_Constants.TRACK_VIDEOId),
                    bundle.getString(IConstants.mSpre_Constants.TRACK_STARTTIME),
                    bundle.getString(IConstants.mSpre_Constants.TRACK_ENDTIME));
        }
    }

    private void setView() {
        setTitle(true, getString(R.string.trackvideo_title), false, null);
        bt_trackvideo_play = findButtonById(R.id.bt_trackvideo_play);
        bt_trackvideo_play.setOnClickListener(this);
        tv_trackvideo_time = findTextViewById(R.id.tv_trackvideo_time);
        tv_trackvideo_speed = findTextViewById(R.id.tv_trackvideo_speed);
    }

    private void setMapView(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map_trackvideo);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
        }
    }

    @Override
    public void Success(ArrayList<TrackVideo> _trackVideos) {
        // Playback is stopped and the lists cleared before refilling, so a pending step cannot
        // read old data.
        stopPlay();
        aMap.clear();
        trackVideos.clear();
        points.clear();
        if (_trackVideos != null) {
            for (TrackVideo trackVideo : _trackVideos) {
                // 跳过没有定位的点
                if (trackVideo.getLatitude() != 0 && trackVideo.getLongitude() != 0) {
                    trackVideos.add(trackVideo);
                    // The stored points are the coordinates returned by AMapUtil.getGpsToLatlng,
                    // not the raw values.
                    points.add(AMapUtil.getGpsToLatlng(new LatLng(trackVideo.getLatitude(), trackVideo.getLongitude())));
                }
            }
        }
        if (points.size() == 0) {
            Toast.makeText(mContext, getString(R.string.trajectory_nothing), Toast.LENGTH_SHORT).show();
            return;
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng latLng : points) {
            bounds.include(latLng);
        }
        // A route line needs at least two points. With one point, the start, end and car markers
        // all sit on the same spot.
        if (points.size() > 1) {
            aMap.addPolyline(new PolylineOptions().addAll(points).width(12).color(0xFF2F7BD6));
        }
        aMap.addMarker(new MarkerOptions().position(points.get(0)).anchor(0.5f, 0.5f).title("起点")
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_start))));
        aMap.addMarker(new MarkerOptions().position(points.get(points.size() - 1)).anchor(0.5f, 0.9f).title("终点")
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_end))));
        // The car marker is kept so showPoint can move it; it starts on the first point.
        carMarker = aMap.addMarker(new MarkerOptions().position(points.get(0)).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.other_location_map))));
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
        // Every new track restarts the replay from its first point.
        playIndex = 0;
        showPoint();
    }

    /*
     * 车辆移到当前点，显示时间和速度
     */
    private void showPoint() {
        // Requires a non-empty list; callers only reach this after the size check in Success or
        // onClick.
        TrackVideo trackVideo = trackVideos.get(playIndex);
        if (carMarker != null) {
            carMarker.setPosition(points.get(playIndex));
        }
        tv_trackvideo_time.setText(getString(R.string.trackvideo_time) + trackVideo.getGpsTime());
        tv_trackvideo_speed.setText(getString(R.string.trackvideo_speed) + trackVideo.getGpsSpeed() + "km/h");
    }

    Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            // For 3 points the runnable moves from 0 to 1 at 500 ms and from 1 to 2 at 1000 ms,
            // then stops on the run at 1500 ms. Each step reschedules itself, so removing the
            // pending callback ends playback.
            if (playIndex < points.size() - 1) {
                playIndex++;
                showPoint();
                playHandler.postDelayed(this, PLAY_INTERVAL);
            } else {
                // 播放到终点
                stopPlay();
            }
        }
    };

    private void stopPlay() {
        playing = false;
        // Cancels any queued step and resets the button label; it is also called when nothing is
        // playing.
        playHandler.removeCallbacks(playRunnable);
        bt_trackvideo_play.setText(getString(R.string.trackvideo_play));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_trackvideo_play:
                // Ignored until a track with at least one located point has loaded.
                if (points.size() == 0) return;
                if (playing) {
                    stopPlay();
                } else {
                    // 已到终点时从头播放
                    if (playIndex >= points.size() - 1) {
                        playIndex = 0;
                        showPoint();
                    }
                    playing = true;
                    bt_trackvideo_play.setText(getString(R.string.trackvideo_pause));
                    // The first move happens after one interval, not immediately.
                    playHandler.postDelayed(playRunnable, PLAY_INTERVAL);
                }
                break;
        }
    }

    @Override
    public void showLoading() {
        showDiaLogLoading(false);
    }

    @Override
    public void hideLoading() {
        HideDiaLogLoading();
    }

    @Override
    public void showError(String error) {
        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Playback does not continue in the background; the user must press play again after
        // returning.
        stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued steps directly, so none runs after the map is destroyed.
        playHandler.removeCallbacks(playRunnable);
        mapView.onDestroy();
    }
}
