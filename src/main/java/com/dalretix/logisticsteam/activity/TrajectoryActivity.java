/*
 * Shows one vehicle's driving track for a chosen day: a fixed, non-interactive AMap view on top, a
 * day-statistics header, and a per-segment list below. onCreate reads the vehicle from the
 * launching intent and asks TrajectoryPresenter for the day's track. The presenter then calls back
 * through the TrajectoryView methods to fill the header, draw the map route and fill the list, or
 * to report errors. Picking a date in the horizontal strip, or picking another vehicle through
 * SearchCarActivity, reruns the same getDayTrack request with the current vid and selectedTime.
 */
package com.dalretix.logisticsteam.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.dalretix.logisticsteam.Presenter.Trajectory.TrajectoryPresenter;
import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.adapter.DateAdapter;
import com.dalretix.logisticsteam.adapter.TrajectoryAdaper;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.model.Trajectory.TrackDayIteam;
import com.dalretix.logisticsteam.model.VehicleInfo;
import com.dalretix.logisticsteam.model.VehicleLocation;
import com.dalretix.logisticsteam.utils.CommonUtils;
import com.dalretix.logisticsteam.utils.DateUtils;
import com.dalretix.logisticsteam.utils.MapUtil.AMapUtil;
import com.dalretix.logisticsteam.view.TrajectoryView;
import com.dalretix.logisticsteam.widget.HorizontalListView;
import com.dalretix.logisticsteam.widget.MPchatView.LinearLayoutForListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrajectoryActivity extends BaseActivity implements View.OnClickListener, TrajectoryView {
    private TextureMapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;
    //日期
    private String day = DateUtils.getTimeChange(new Date(), CommonUtils.DATE_FORMAT_DATE);
    /**
     * The candidate dates, built once from day when the activity is created; the last entry is the
     * date selected at start.
     */
    private ArrayList<Date> datelist = DateUtils.getLastDays(day);
    private HorizontalListView horizontallist;
    private DateAdapter dateAdapter;
    /**
     * Scroll position of the date strip, moved in steps of four by the arrow buttons; it is not
     * the selected date, which lives in selectedTime.
     */
    private int seletedpostion = 0;
    private TextView tv_time;
    private String selectedTime;
    private TextView tv_first_time, tv_last_stop_time, tv_total_mileage, tv_total_duration, tv_speed, tv_tired, tv_other,headTitleTv;
    private LinearLayoutForListView listView;
    private TrajectoryAdaper trajectoryAdaper;
    private Context mContext;
    private Bundle savedInstanceStat;
    /**
     * Stays 0 when the launching intent carries no vehicle, and that 0 is still sent to the
     * presenter.
     */
    private int vid=0;


    //==========系统数据
    private int width;
    private int height;

    private TrajectoryPresenter trajectoryPresenter;
    /**
     * Reused for each drawn track and cleared before each redraw, so points from an earlier day
     * never join the new line.
     */
    private List<LatLng> points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trajectory);
        //=======全局的变量=======
        mContext = this;
        // Must be stored before setView, because setMapView passes it to mapView.onCreate;
        // mContext is likewise needed before setView for getString and getSystemService.
        savedInstanceStat = savedInstanceState;
        //=========页面初始化=========
        setView();
        //==========初始化逻辑交互层=============
        trajectoryPresenter = new TrajectoryPresenter(this, this);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                VehicleInfo mvehicleinfo = (VehicleInfo) bundle.getSerializable(IConstants.mSpre_Constants.SEARCHINFO);
                if (mvehicleinfo != null) {
                    vid=mvehicleinfo.getVehicleId();
                    Log.d("asd", "vid:" + vid);
                    headTitleTv.setText(  mvehicleinfo.getRegistrationNo() != null ? mvehicleinfo.getRegistrationNo() : "-");
                }

            }
        }

        points = new ArrayList<LatLng>();

        //===========获取当天轨迹数据===============
        trajectoryPresenter.getDayTrack(vid, returnTime(selectedTime, 0), returnTime(selectedTime, 1));
    }

    private void setView() {
        //头部布局
        setTitle(true, mContext.getString(R.string.my_service_2), true, this.getResources().getDrawable(R.drawable.search));

        headTitleTv = findTextViewById(R.id.headTitleTv);
        findButtonById(R.id.bt_menu).setOnClickListener(this); //菜单

        // The initial selection is the last date in datelist, matching the label set on tv_time
        // below.
        selectedTime = DateUtils.format_3(datelist.get(datelist.size() - 1));

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWm = (WindowManager) mContext.getSystemService(WINDOW_SERVICE);
        mWm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;//屏幕宽度
        // The height is read here, before setMapView runs, because the map is sized from it; if
        // the order were swapped, the map would get height 0.
        height = dm.heightPixels;//屏幕高度

        listView = (LinearLayoutForListView) findViewById(R.id.lv_list);

        setMapView();

        tv_time = findTextViewById(R.id.tv_time);

        tv_time.setText(DateUtils.format_11(datelist.get(datelist.size() - 1)));
        tv_first_time = findTextViewById(R.id.tv_first_time);
        tv_last_stop_time = findTextViewById(R.id.tv_last_stop_time);
        tv_total_mileage = findTextViewById(R.id.tv_total_mileage);
        tv_total_duration = findTextViewById(R.id.tv_total_duration);
        tv_speed = findTextViewById(R.id.tv_speed);
        tv_tired = findTextViewById(R.id.tv_tired);
        tv_other = findTextViewById(R.id.tv_other);

        findRelativeLayoutById(R.id.bt_date_left).setOnClickListener(this);
        findRelativeLayoutById(R.id.bt_date_right).setOnClickListener(this);
        setDate();

    }

    //设置日期
    private void setDate() {
        horizontallist = (HorizontalListView) this.findViewById(R.id.horizontallist);
        DateAdapter.mPosition = -1; // a new screen shows today, not the day picked on an earlier one
        dateAdapter = new DateAdapter(this, datelist);
        horizontallist.setAdapter(dateAdapter);
        // Starts the strip four entries from the end, so the newest days are visible; for example,
        // 30 days gives position 26.
        seletedpostion = DateUtils.getLastDays(day).size() - 1;
        seletedpostion -= 3;
        horizontallist.setSelection(seletedpostion);

        horizontallist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the date that is already selected does nothing, so the same day is not
                // fetched twice.
                if (!selectedTime.equals(DateUtils.format_3(datelist.get(position)))) {
                    // mPosition is a static field of DateAdapter, so the highlight survives the
                    // adapter rebuilds done by the arrow buttons.
                    DateAdapter.mPosition = position;
                    dateAdapter.notifyDataSetChanged();
                    tv_time.setText(DateUtils.format_11(DateUtils.getLastDays(day).get(position)));
                    selectedTime = DateUtils.format_3(datelist.get(position));

                    trajectoryPresenter.getDayTrack(vid, returnTime(selectedTime, 0), returnTime(selectedTime, 1));

                }
            }
        });
    }

    private void setMapView() {
        mapView = (TextureMapView) findViewById(R.id.map);

        ViewGroup.LayoutParams params = mapView.getLayoutParams();
        // The map takes two fifths of the screen height; for example, a 1920-pixel screen gives a
        // 768-pixel map.
        params.height = height * 2 / 5;

        mapView.setLayoutParams(params);
        mapView.onCreate(savedInstanceStat);// 此方法必须重写

        // The map and its settings are set up only once, on the first call, since aMap is null
        // only then.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setLogoBottomMargin(-50);

            // With all gestures off, the view can only be moved by code, as in drawLineMap.
            uiSettings.setAllGesturesEnabled(false);//禁止手势操作地图。
        }

    }

    @Override
    public void setHeaderMapData(String First_time, String End_time, String mileage, String total_time, String Speed, String Tired, String Other) {
        //=======设置地图统计信息============
        tv_first_time.setText(First_time);
        tv_last_stop_time.setText(End_time);
        tv_total_mileage.setText(mileage);
        tv_total_duration.setText(total_time);
        tv_speed.setText(Speed);
        tv_tired.setText(Tired);
        tv_other.setText(Other);
    }

    @Override
    public void setTrackList(ArrayList<TrackDayIteam> foots) {
        tv_time.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);

        // A new adapter is built for each result, and it receives the saved state as well as the
        // list items.
        trajectoryAdaper = new TrajectoryAdaper(mContext, savedInstanceStat, foots);
        listView.setAdapter(trajectoryAdaper);

    }

    @Override
    public void DrawHeaderMapTrack(ArrayList<VehicleLocation> tracks) {
        //=======设置轨迹信息=============
        aMap.clear();
        points.clear();
        for (int i = 0; i < tracks.size(); i++) {
            // Fixes whose latitude or longitude is exactly 0 are dropped. The start and end
            // markers are tied to indexes 0 and size-1, so a dropped first or last fix means that
            // marker is not drawn.
            if (tracks.get(i).getLat() != 0 && tracks.get(i).getLon() != 0) {
                // Each fix goes through AMapUtil.getGpsToLatlng before it is used for markers or
                // the line.
                LatLng latlng = AMapUtil.getGpsToLatlng(new LatLng(tracks.get(i).getLat(), tracks.get(i).getLon()));
                points.add(latlng);
                if (i == 0) {
                    MarkerOptions mOption2 = new MarkerOptions();
                    mOption2.position(latlng);
                    mOption2.anchor(0.5f, 0.5f);
                    mOption2.title("起点");
                    mOption2.icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                    R.drawable.map_start)));
                    aMap.addMarker(mOption2);
                }
                if (i == (tracks.size() - 1)) {
                    MarkerOptions mOption2 = new MarkerOptions();
                    mOption2.position(latlng);
                    // The end icon is anchored near its bottom so its tip sits on the point, while
                    // the start icon is centred on it.
                    mOption2.anchor(0.5f, 0.9f);
                    mOption2.title("终点");
                    mOption2.icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                    R.drawable.map_end)));
                    aMap.addMarker(mOption2);
                }

            }


        }
        drawLineMap(points);

    }

    //画 轨迹 线路
    public void drawLineMap(List<LatLng> location) {
        //==========显示范围=================
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        // A single point or none draws no line and leaves the camera where it was.
        if (location.size() > 1) {
            PolylineOptions polt = new PolylineOptions();
            for (int i = 0; i < location.size(); i++) {
                polt.add(location.get(i));
                bounds.include(location.get(i));
            }
            polt.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.track));
            polt.width(30).geodesic(true);
            aMap.addPolyline(polt);
            // Fits all points with 18 pixels of padding, then zooms out one level so the markers
            // at the edges stay inside the view.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 18));
            aMap.moveCamera(CameraUpdateFactory.zoomOut());
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_date_left://时间左边点击
                // At position 0 the left button does nothing. Otherwise it steps back four, so 26
                // becomes 22 and 2 becomes 0.
                if (seletedpostion == 0) {
                    seletedpostion = 0;
                } else {
                    seletedpostion = seletedpostion - 4;
                    if (seletedpostion < 0) {
                        seletedpostion = 0;
                    }
                    // The adapter is rebuilt before the new position is applied.
                    dateAdapter = new DateAdapter(this, datelist);
                    horizontallist.setAdapter(dateAdapter);
                    horizontallist.setSelection(seletedpostion);

                }
                break;
            case R.id.bt_date_right://时间右边点击
                // On the right, with 30 dates, position 29 or any step past 29 lands on 26, the
                // same window as at start; 22 moves to 26.
                if (seletedpostion == DateUtils.getLastDays(day).size() - 1) {
                    seletedpostion = DateUtils.getLastDays(day).size() - 4;
                } else {
                    seletedpostion = seletedpostion + 4;
                    if (seletedpostion > (DateUtils.getLastDays(day).size() - 1)) {
                        seletedpostion = DateUtils.getLastDays(day).size() - 4;
                    }
                    dateAdapter = new DateAdapter(this, datelist);
                    horizontallist.setAdapter(dateAdapter);
                    horizontallist.setSelection(seletedpostion);
                }
                break;
            case R.id.bt_menu://菜单
                Intent intent = new Intent(mContext, SearchCarActivity.class);
                intent.putExtra(IConstants.mSpre_Constants.SEARCHINTETN, 1);
                intent.putExtra("ToB", true);
                // The chosen vehicle comes back in onActivityResult.
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        this.showDiaLogLoading(false);
    }

    @Override
    public void hideLoading() {
        this.HideDiaLogLoading();
    }

    @Override
    public void Success(String message, int Number) {
        // Number 0 means a quiet success, and any other value shows the message.
        if (Number != 0) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showError(String error, int Number) {
        // The code tells the failing request by its number. For 0 the map is cleared, and for 1
        // the date label and segment list are hidden until setTrackList shows them again.
        if (Number == 0) {
            aMap.clear();
        }
        if (Number == 1) {
            tv_time.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
        // The loading dialog is closed here as well, so an error does not leave it on screen.
        this.HideDiaLogLoading();

    }


    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        // TextureMapView must follow the activity lifecycle, so each lifecycle callback below
        // passes the same event on to mapView.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the map's state here lets mapView.onCreate restore it from the same bundle.
        mapView.onSaveInstanceState(outState);
    }


    private String returnTime(String timestr, int type) {
        String strTime = "";
        if (type == 0) {
            // Keeps the first ten characters of timestr, the date part, and adds the start-of-day
            // time for type 0. Any other type adds the end-of-day time. A string shorter than ten
            // characters throws StringIndexOutOfBoundsException.
            strTime = timestr.substring(0, 10) + " 00:00:00";
        } else {
            strTime = timestr.substring(0, 10) + " 23:59:59";
        }
        return strTime;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked. Any request that returns RESULT_OK with extras is
        // treated as a vehicle choice.
        switch (resultCode) {
            case RESULT_OK:
                Bundle extras = data.getExtras();
                if (extras != null) {
                    VehicleInfo item = (VehicleInfo) extras.getSerializable(IConstants.mSpre_Constants.SEARCHINFO);
                    if (item != null) {
                        vid = item.getVehicleId();
                        headTitleTv.setText( item.getRegistrationNo() != null ?  item.getRegistrationNo() : "-");

                    }
                    // The track is fetched again for the selected date even when no VehicleInfo
                    // came back, in which case the previous vid is used.
                    trajectoryPresenter.getDayTrack(vid, returnTime(selectedTime, 0), returnTime(selectedTime, 1));
                }
                break;
            default:
                break;
        }

    }
}
