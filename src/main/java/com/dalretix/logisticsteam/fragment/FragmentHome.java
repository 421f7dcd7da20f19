/*
 * Shows the home screen: a map of vehicle markers grouped into clusters, alarm counters and a list
 * of today's mileage. onCreateView binds the views, sets up the map and creates the presenter.
 * onViewCreated starts a timer that asks the presenter for alarm counts and mileage every five
 * minutes. Results come back through the HomeView callbacks. Vehicle markers are stored in
 * markerOptionsList, and message 0 on timeHandler makes resetMarks regroup the on-screen markers
 * and redraw the map; camera moves send the same message unless a single vehicle marker was just
 * clicked.
 */
package com.dalretix.logisticsteam.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dalretix.logisticsteam.Presenter.HomePresenter;
import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.activity.AlarmActivity;
import com.dalretix.logisticsteam.activity.TodayMileagActivity;
import com.dalretix.logisticsteam.adapter.MaintainListAdapter;
import com.dalretix.logisticsteam.adapter.Marker.HomeInfoWinAdapter;
import com.dalretix.logisticsteam.adapter.Marker.MyMarkerCluster;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.model.Home.HomeTodayMileage;
import com.dalretix.logisticsteam.utils.UISafeUtils;
import com.dalretix.logisticsteam.view.HomeView;
import com.dalretix.logisticsteam.widget.SlideShowView;

import java.util.ArrayList;

public class FragmentHome extends SupportMapFragment implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener, HomeView, View.OnClickListener {
    /**
     * Static because the static getDate reads it; it is replaced each time onCreateView runs.
     */
    private static HomePresenter homepresenter;
    private SlideShowView slideShowView;
    private AMap aMap;
    private TextureMapView mapView;
    private HomeInfoWinAdapter adapter;
    private UiSettings uiSettings;
    /**
     * Every vehicle marker last delivered to DrawVehiclePosition; resetMarks filters and groups
     * this list on each redraw.
     */
    private ArrayList<MarkerOptions> markerOptionsList = new ArrayList<MarkerOptions>();
    /**
     * The subset of markerOptionsList whose projected screen point lies inside the display;
     * rebuilt by each resetMarks.
     */
    private ArrayList<MarkerOptions> markerOptionsListInView = new ArrayList<MarkerOptions>();
    private ArrayList<MyMarkerCluster> clustersMarker = new ArrayList<MyMarkerCluster>();
    /**
     * The last clicked single-vehicle marker, kept so that a click on empty map can hide its info
     * window.
     */
    private Marker oldMarker;
    private TextView headTitleTv;
    /**
     * Display size in pixels, taken once in setView and used by resetMarks as the visible area.
     */
    private int width;
    private int height;
    private View view;
    private Context mContext;
    private String Tag = "FragmentHome";
    /**
     * Set to false by a click on a single vehicle marker, so that the next finished camera change
     * skips regrouping; regrouping calls aMap.clear, which would remove the clicked marker.
     * onCameraChangeFinish sets it back to true.
     */
    private boolean Refresh = true;
    /**
     * True while the mileage panel is shown; bt_enlarge flips it.
     */
    private boolean enlarge = true;
    private TextView tv_total;
    private TextView tv_online;
    private TextView tv_speeding;
    private TextView tv_fatigue;
    private TextView tv_other;
    private TextView tv_nothing;
    private Button bt_menu;
    private Button bt_enlarge;
    private Animation operatingAnim;
    private Dialog updataDig;
    private ProgressBar pb_loading;
    private ListView lv_homelist;
    private LinearLayout ll_mileage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, null);
        mContext = getActivity();
        setView();
        setMapView(savedInstanceState);
        // Created last, so any callback it makes finds the views and the map already set up.
        homepresenter = new HomePresenter(this, mContext);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A zero delay makes the first getDate run on the next pass of the message loop; the
        // runnable then reschedules itself.
        timeHandler.postDelayed(runnable, 0);
    }

    /**
     * Holder-class singleton: the shared fragment is built when InstanceHolder is first
     * loaded, on the first call here.
     */
    public static FragmentHome getInstance() {

        return InstanceHolder.INSTANCE;

    }

    public static class InstanceHolder {

        private static final FragmentHome INSTANCE = new FragmentHome();

    }

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // handler自带方法实现定时器，每五分钟刷新一次
            getDate();
            // Reschedules itself: 60 * 1000 * 5 = 300000 ms, i.e. five minutes. The first run is
            // posted with no delay from onViewCreated, and onDestroyView removes it.
            timeHandler.postDelayed(this, 60 * 1000 * 5);

        }
    };

    /**
     * Serves as the refresh timer and as the way into resetMarks. DrawVehiclePosition and
     * onCameraChangeFinish send message 0 to regroup the markers; any other code is ignored.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    resetMarks();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does nothing until onCreateView has created a presenter. The UID is read from shared
     * preferences and is -1 when none is stored.
     */
    public static void getDate() {
        if (homepresenter != null) {
            //获取安全提醒次数
            homepresenter.getAlarmCount(BaseApplication.mSpfProxy.getInt(IConstants.mSpre_Constants.UID, -1));
            //获取今日里程
            homepresenter.getTodayMileage(BaseApplication.mSpfProxy.getInt(IConstants.mSpre_Constants.UID, -1), 4, 1);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setView() {
        // The full display size is used, not the map view's size, so a marker under the header or
        // panels still counts as visible in resetMarks.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        mWm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        slideShowView = (SlideShowView) view.findViewById(R.id.side_show_view);
        slideShowView.initUI(mContext);
        headTitleTv = (TextView) view.findViewById(R.id.headTitleTv);
        headTitleTv.setText(mContext.getString(R.string.tab_home));
        bt_menu = (Button) view.findViewById(R.id.bt_menu);
        // View.setBackground exists only from API 16 on, which is why the method is annotated for
        // JELLY_BEAN.
        bt_menu.setBackground(mContext.getResources()
                .getDrawable(R.drawable.home_message));
        bt_menu.setVisibility(View.VISIBLE);
        bt_menu.setOnClickListener(this);
        tv_total = (TextView) view.findViewById(R.id.tv_total);
        tv_online = (TextView) view.findViewById(R.id.tv_online);
        tv_fatigue = (TextView) view.findViewById(R.id.tv_fatigue);
        tv_other = (TextView) view.findViewById(R.id.tv_other);
        tv_speeding = (TextView) view.findViewById(R.id.tv_speeding);
        tv_nothing = (TextView) view.findViewById(R.id.tv_nothing);
        ll_mileage = (LinearLayout) view.findViewById(R.id.ll_mileage);
        lv_homelist = (ListView) view.findViewById(R.id.lv_homelist);
        view.findViewById(R.id.ll_speeding).setOnClickListener(this);
        view.findViewById(R.id.ll_fatigue).setOnClickListener(this);
        view.findViewById(R.id.ll_other).setOnClickListener(this);
        view.findViewById(R.id.tv_more).setOnClickListener(this);
        view.findViewById(R.id.ll_online).setOnClickListener(this);
        view.findViewById(R.id.ll_allcar).setOnClickListener(this);
        bt_enlarge = (Button) view.findViewById(R.id.bt_enlarge);
        bt_enlarge.setOnClickListener(this);
    }

    private void setMapView(Bundle savedInstanceState) {
        // The map view's lifecycle is forwarded by hand: onCreate here, and onResume, onPause and
        // onDestroy in the matching fragment callbacks.
        mapView = (TextureMapView) view.findViewById(R.id.map);
        // 此方法必须调用
        mapView.onCreate(savedInstanceState);
        // 初始化地图控制器对象
        if (aMap == null) {
            // 初始化地图
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();// 实例化UiSettings类对象
            uiSettings.setTiltGesturesEnabled(false);// 禁止通过手势倾斜地图
            uiSettings.setRotateGesturesEnabled(false);// 禁止通过手势旋转地图
            uiSettings.setZoomControlsEnabled(false);// 隐藏缩放按钮
            uiSettings.setLogoBottomMargin(-50);
            aMap.setOnCameraChangeListener(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMapClickListener(this);
            adapter = new HomeInfoWinAdapter();
            aMap.setInfoWindowAdapter(adapter);
        }


    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // Alarm entries open AlarmActivity with a type code. The two vehicle entries ask the
        // presenter to redraw positions. tv_more opens the full mileage screen.
        switch (v.getId()) {
            case R.id.bt_menu:// 消息
                ItentAlarmActivity(-2);
                break;
            case R.id.bt_enlarge:// 展开/收起里程列表
                // When the panel is shown, a click hides it and swaps the icon to "top"; the next
                // click reverses both.
                if (enlarge) {
                    bt_enlarge.setBackground(mContext.getResources()
                            .getDrawable(R.drawable.top));
                    ll_mileage.setVisibility(View.GONE);
                    enlarge = false;
                } else {
                    bt_enlarge.setBackground(mContext.getResources()
                            .getDrawable(R.drawable.up));
                    ll_mileage.setVisibility(View.VISIBLE);
                    enlarge = true;
                }
                break;
            case R.id.ll_allcar:// 所有车辆
                homepresenter.DrawVehiclePosition();
                break;
            case R.id.ll_online:// 在线车辆
                homepresenter.DrawOnlinePoSition();
                break;
            case R.id.ll_speeding:// 超速
                ItentAlarmActivity(2);
                break;
            case R.id.ll_fatigue:// 疲劳
                ItentAlarmActivity(3);
                break;
            case R.id.ll_other:// 其他
                ItentAlarmActivity(-1);
                break;
            case R.id.tv_more:// 更多
                mContext.startActivity(new Intent(mContext, TodayMileagActivity.class));
                break;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Example: a vehicle click sets Refresh to false, so the next camera finish skips
        // regrouping and sets it back to true; the camera finish after that regroups as usual.
        if (Refresh) {
            timeHandler.sendEmptyMessage(0);
        }

        if (!Refresh) {
            Refresh = true;
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // 基准点 恢复/隐藏
        if (oldMarker != null) {
            // Only the last clicked marker is tracked, so only its info window is hidden.
            oldMarker.hideInfoWindow();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {// 点击多车与点击单车事件
        // The return value tells AMap whether the click is consumed. Clusters return true, so no
        // info window opens for them. Single vehicles return false, so the SDK shows the
        // HomeInfoWinAdapter window.
        boolean isCluser = false;
        if (marker.getTitle().equals("Cluster")) {
            isCluser = true;
        } else {
            if (oldMarker != null) {
            }
            oldMarker = marker;
            Refresh = false;
        }
        return isCluser;
    }

    @Override
    public void showAlarmNumber(int total, int online, int superspeed, int fatigue, int other) {
        // Appending "" turns the int into a String, so setText(CharSequence) is called and not the
        // overload that treats an int as a resource id.
        tv_total.setText(total + "");
        tv_online.setText(online + "");
        tv_speeding.setText(superspeed + "");
        tv_fatigue.setText(fatigue + "");
        tv_other.setText(other + "");
    }

    @Override
    public void DrawVehiclePosition(ArrayList<MarkerOptions> _markerOptionsList) {
        // The stored list is replaced and regrouped at once at the current camera. The camera is
        // then fitted to every vehicle, and that camera change triggers another regrouping at the
        // new zoom.
        markerOptionsList.clear();
        markerOptionsList.addAll(_markerOptionsList);
        timeHandler.sendEmptyMessage(0);
        if (_markerOptionsList != null && _markerOptionsList.size() > 0) {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (int i = 0; i < _markerOptionsList.size(); i++) {
                boundsBuilder.include(_markerOptionsList.get(i).getPosition());
            }
            // Fits the bounds of all positions with 15 pixels of padding, then zooms out one level
            // so that markers on the bounds do not sit at the screen edge.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 15));
            aMap.moveCamera(CameraUpdateFactory.zoomOut());
        }
    }

    @Override
    public void showTodayMileage(ArrayList<HomeTodayMileage> homeTodayMileages) {
        // A null or empty list hides the list and shows the "nothing" placeholder instead.
        if (homeTodayMileages != null && homeTodayMileages.size() != 0) {
            MaintainListAdapter maintainListAdapter = new MaintainListAdapter(mContext, homeTodayMileages);
            // Disabled, so the rows only display mileage and take no clicks.
            lv_homelist.setEnabled(false);
            lv_homelist.setVerticalScrollBarEnabled(true);
            lv_homelist.setAdapter(maintainListAdapter);
            lv_homelist.setVisibility(View.VISIBLE);
            tv_nothing.setVisibility(View.GONE);
        } else {
            lv_homelist.setVisibility(View.GONE);
            tv_nothing.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Regroups the markers in three passes. First, each stored marker is projected to the screen
     * and kept only if 0 <= x <= width and 0 <= y <= height; on a 1080x1920 display a point at
     * (1100, 500) is dropped. Next, each kept marker joins the first cluster whose bounds contain
     * it, or else starts a new cluster. Last, each cluster sets its position and icon, the map is
     * cleared, and one marker per cluster is added.
     */
    private void resetMarks() {
        Projection projection = aMap.getProjection();
        markerOptionsListInView.clear();
        for (MarkerOptions mp : markerOptionsList) {
            Point p = projection.toScreenLocation(mp.getPosition());
            if (p.x >= 0 && p.y >= 0) {
                if ((p.x <= width) && (p.y <= height)) {
                    markerOptionsListInView.add(mp);
                }
            }
        }
        // A fresh list each time, so no cluster from an earlier camera position survives.
        clustersMarker = new ArrayList<MyMarkerCluster>();
        for (MarkerOptions mp : markerOptionsListInView) {
            if (clustersMarker.size() == 0) {
                clustersMarker.add(new MyMarkerCluster(mContext, mp, projection, 60));
            } else {
                boolean isIn = false;
                // The first matching cluster wins, so the grouping depends on the order of
                // markerOptionsList.
                for (MyMarkerCluster cluster : clustersMarker) {
                    if (cluster.getBounds().contains(mp.getPosition())) {
                        cluster.addMarker(mp);
                        isIn = true;
                        break;
                    }
                }
                if (!isIn) {
                    clustersMarker.add(new MyMarkerCluster(mContext, mp, projection, 60));
                }
            }
        }
        for (MyMarkerCluster mmc : clustersMarker) {
            mmc.setpositionAndIcon();
        }
        // Clears every overlay on the map, including the previously drawn cluster markers and any
        // open info window, just before the new clusters are drawn.
        aMap.clear();
        for (MyMarkerCluster cluster : clustersMarker) {
            aMap.addMarker(cluster.getOptions());
        }

        // Ends the loading dialog here as well, because a redraw of markers also completes a load.
        HideDiaLogLoading();
    }

    private void ItentAlarmActivity(int alarmtype) {
        Intent intent = new Intent(mContext, AlarmActivity.class);
        // AlarmActivity reads the type under the ALARMTYPE key.
        intent.putExtra(IConstants.mSpre_Constants.ALARMTYPE, alarmtype);
        mContext.startActivity(intent);
    }

    @Override
    public void showLoading() {
        // The back key cannot dismiss this dialog; only hideLoading or a finished resetMarks
        // closes it.
        showDiaLogLoading(false);
    }

    @Override
    public void hideLoading() {
        HideDiaLogLoading();
    }

    @Override
    public void Success(String message, int code) {

    }

    @Override
    public void showError(String error) {
        // Also shows the placeholder text, so an empty mileage area explains itself after a failed
        // request.
        Toast.makeText(mContext,error,Toast.LENGTH_SHORT).show();
        tv_nothing.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The singleton outlives its view: the next onCreateView sets up its own map and refresh.
        timeHandler.removeCallbacks(runnable);
        // Cleared so that setMapView's null check binds the map again when the view is re-created.
        aMap = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Removes the refresh task again in case the fragment is destroyed without onDestroyView
        // running first.
        timeHandler.removeCallbacks(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    public void showDiaLogLoading(boolean cancelable) {
        // Each call builds a new dialog and overwrites updataDig and pb_loading, so
        // HideDiaLogLoading reaches only the most recent dialog.
        updataDig = new Dialog(mContext, R.style.loading_dialog);
        View view = UISafeUtils.inflate(R.layout.loading_dialog);
        updataDig.setContentView(view);
        updataDig.setCancelable(cancelable); // 是否可以用“返回键”取消
        pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);
        updataDig.show();
    }

    /**
     * Called by hideLoading and at the end of every resetMarks, so it may run when no dialog
     * exists or when the dialog was already dismissed.
     */
    public void HideDiaLogLoading() {
        // 加载框可能尚未显示过
        if (pb_loading != null) {
            pb_loading.clearAnimation();
            pb_loading.setVisibility(View.GONE);
        }
        if (updataDig != null) {
            updataDig.dismiss();
        }
    }
}
