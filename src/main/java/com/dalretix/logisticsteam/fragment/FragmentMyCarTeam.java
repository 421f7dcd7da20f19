/*
 * Shows a vehicle team as a list under an AMap map of vehicle markers, refreshed on a timer.
 * onCreateView inflates the layout, sets up the map and creates a VehicleTeamListPresenter in a
 * static field, and onViewCreated starts a runnable that calls the static getDate every five
 * minutes to request the team list for the stored user id. The presenter answers through the
 * VehicleTeamListView callbacks: showVehicleTeam fills the list, and on the first result per view
 * sizes it and starts a slide-up animation whose end resizes the map and asks the presenter to
 * place the vehicles, while DrawVehiclePosition redraws the markers and fits the camera around
 * them.
 */
package com.dalretix.logisticsteam.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dalretix.logisticsteam.Presenter.vehiclecontroller.VehicleTeamListPresenter;
import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.adapter.CarTeamListAdapter;
import com.dalretix.logisticsteam.adapter.Marker.HomeInfoWinAdapter;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.model.VehicleTeam.VehicleTeamListBean;
import com.dalretix.logisticsteam.utils.CommonUtils;
import com.dalretix.logisticsteam.utils.UISafeUtils;
import com.dalretix.logisticsteam.view.VehicleTeamListView;

import java.util.ArrayList;

/**
 * One instance is shared through getInstance; it serves as the presenter's view, as the map's
 * camera and marker listener, and as the click listener for the header menu button.
 */
public class FragmentMyCarTeam extends SupportMapFragment implements VehicleTeamListView, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, View.OnClickListener {

    private View view;
    private Context mContext;
    private TextView headTitleTv;
    private Button bt_menu;
    /**
     * Screen size in pixels, read in setView and used after the list animation to size and center
     * the map.
     */
    private int width, height;
    private TextureMapView mapView;
    private AMap aMap;
    // 地图控制器
    private UiSettings uiSettings;
    // 车队列表
    private ListView lv_catteam;
    // 车队适配器
    private CarTeamListAdapter carTeamAdpter;
    // 车队列表总高度
    private int totalHeight = 0;
    // Marker标记InfoWindow对应的Adapter
    private HomeInfoWinAdapter adapter;

    private Bundle savedInstanceState;

    // 加载
    private Dialog updataDig;
    private ProgressBar pb_loading;

    /**
     * Static so getDate can reach it without an instance; each onCreateView replaces it, and until
     * the first view is created getDate does nothing.
     */
    private static VehicleTeamListPresenter vehicleTeamListPresenter;

    // Tag
    private String Tag = "FragmentMyCarTeam";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle _savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mycarteam, null);
        mContext = this.getActivity();
        savedInstanceState = _savedInstanceState;
        setView();

        // setMapView reads the view inflated above, so it must run after the inflate.
        setMapView(savedInstanceState);
        vehicleTeamListPresenter = new VehicleTeamListPresenter(this, mContext);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A zero delay makes the first request run on the next message loop pass instead of after
        // five minutes.
        timeHandler.postDelayed(runnable, 0); // 开始刷新车辆位置

    }

    /*
     * 设置view
     */
    private void setView() {
        headTitleTv = (TextView) view.findViewById(R.id.headTitleTv);
        bt_menu = (Button) view.findViewById(R.id.bt_menu);
        bt_menu.setVisibility(View.GONE);
        bt_menu.setOnClickListener(this);
        headTitleTv.setText(mContext.getString(R.string.car_team_title));
        // Full display size, not this fragment's size; the later map height is this height minus
        // the list height and a further dip2px(60).
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mWm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;

        lv_catteam = (ListView) view.findViewById(R.id.lv_catteam);
        lv_catteam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /*
     * 设置地图 MapView
     */
    private void setMapView(Bundle savedInstanceState) {
        mapView = (TextureMapView) view.findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);

        // aMap is cleared in onDestroyView, so a recreated view gets fresh map settings and
        // listeners, while a repeat call on the same view is skipped.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();  // 设置一些amap的属性
            // 禁止倾斜
            uiSettings.setTiltGesturesEnabled(false);
            // 禁止拉动旋转
            uiSettings.setRotateGesturesEnabled(false);
            // 隐藏缩放按钮
            uiSettings.setZoomControlsEnabled(false);
            // 规定logo和地图底部的距离
            uiSettings.setLogoBottomMargin(-50);
            // 地图状态发生改变时接口
            aMap.setOnCameraChangeListener(this);
            // 地图Marker点击监听事件
            aMap.setOnMarkerClickListener(this);
            // Marker标记InfoWindow对应的Adapter
            adapter = new HomeInfoWinAdapter();
            aMap.setInfoWindowAdapter(adapter);
        }
    }

    // 供给外界的数据接口
    public static void getDate() {
        if (vehicleTeamListPresenter != null) {
            // The user id comes from the shared preferences proxy; when no UID is stored the
            // request is made with -1.
            vehicleTeamListPresenter.getVehicleTeamList(BaseApplication.mSpfProxy.getInt(IConstants.mSpre_Constants.UID, -1));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_menu:
                break;
        }
    }

    @Override
    public void showVehicleTeam(ArrayList<VehicleTeamListBean> vehicleTeamListBeanArrayList) {
        // 设置控制车队列表
        carTeamAdpter = new CarTeamListAdapter(mContext, vehicleTeamListBeanArrayList, vehicleTeamListPresenter);
        lv_catteam.setAdapter(carTeamAdpter);
        // The list height and the slide-up animation are set only for the first result on each view;
        // refreshes only replace the adapter.
        if (first) {
            // 根据列表内容设置listview高度, ，用于布局的控制
            setListViewHeightBasedOnChildren();
            first = false;
        }
    }

    @Override
    public void DrawVehiclePosition(ArrayList<MarkerOptions> _markerOptionsList) {
        // 清理缓存
        aMap.clear();
        // The bounds grow to cover each marker position so the camera can frame every vehicle at
        // once.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (MarkerOptions markerOptions : _markerOptionsList) {
            boundsBuilder.include(markerOptions.getPosition());
            // 添加 Marker
            aMap.addMarker(markerOptions);
        }
        // 设置地图中心点和缩放级别
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 15));
        // newLatLngBounds fits the markers with 15 pixels of padding; one more zoom-out step adds
        // margin around them.
        aMap.moveCamera(CameraUpdateFactory.zoomOut());
    }


    /**
     * Runs at once when the view is created, then reposts itself every 300000 ms (5 * 60 * 1000)
     * until onDestroyView removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 供给外界的数据接口
            FragmentMyCarTeam.getDate();
            // 每5分钟请求一次车队列表刷新列表及地图Marker位置
            timeHandler.postDelayed(this, 5 * 60 * 1000);
        }
    };

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment; it only schedules runnable and handles no messages of its own.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /*
     * 根据列表内容设置listview高度
     *
     */
    private boolean first = true;

    /**
     * Sets a fixed list height rather than measuring rows: four 60 dp rows when the adapter has
     * more than one item, two rows for exactly one, each row plus the divider height. For example,
     * if dip2px gives 120 px and the divider is 2 px, three teams give 4 × 122 = 488 px and one
     * team gives 244 px.
     */
    public void setListViewHeightBasedOnChildren() {
        ListAdapter listAdapter = lv_catteam.getAdapter();
        // With no adapter or no items, the height, the animation and the map resize are all
        // skipped.
        if (listAdapter == null || listAdapter.getCount() == 0) {
            return;
        }
        int h = 60;
        totalHeight = 0;
        if (listAdapter.getCount() > 1) {
            for (int i = 0; i < 4; i++) {
                totalHeight += CommonUtils.dip2px(mContext.getApplicationContext(), h) + lv_catteam.getDividerHeight();
            }
        } else {
            for (int i = 0; i < 2; i++) {
                totalHeight += CommonUtils.dip2px(mContext.getApplicationContext(), h) + lv_catteam.getDividerHeight();
            }
        }
        ViewGroup.LayoutParams params = lv_catteam.getLayoutParams();
        params.height = totalHeight;
        lv_catteam.setLayoutParams(params);
        // The slide-up animation is attached to the list, and its end listener below finishes the
        // layout.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.from_the_bottom_up);
        lv_catteam.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // 动画结束后设置地图高度
            public void onAnimationEnd(Animation animation) {
                ViewGroup.LayoutParams params = mapView.getLayoutParams();
                // The map gets what is left of the screen: with height 1920, totalHeight 488 and
                // dip2px(60) of 120, it is 1920 - 488 - 120 = 1312 px.
                params.height = height - totalHeight - CommonUtils.dip2px(mContext.getApplicationContext(), 60);
                mapView.setLayoutParams(params);
                // 设置所有的车辆在屏幕中央展示
                vehicleTeamListPresenter.setVehiclePosition();
                // Moves the map's center point to the middle of that remaining area, e.g. width
                // 1080 and the 1312 px map give (540, 656).
                aMap.setPointToCenter(width / 2, (height - totalHeight - CommonUtils.dip2px(mContext.getApplicationContext(), 60)) / 2);
            }
        });
    }

    /*
     * 单机marker时回调
     *
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the click, so AMap skips its default marker handling such as
        // opening the info window.
        return true;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    public void showLoading() {
        // 显示不可取消的Loading
        showDiaLogLoading(false);
    }

    @Override
    public void hideLoading() {
        HideDiaLogLoading();
    }

    @Override
    public void Success(String message, int code) {
        // Code 0 is silent; any other code shows the server message as a toast.
        if (code == 0) {

        } else {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showError(String error) {
        // The loading dialog is dismissed before the error toast so a failed request does not
        // leave the non-cancelable dialog on screen.
        HideDiaLogLoading();
        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
    }

    public void showDiaLogLoading(boolean cancelable) {
        // Each call builds a new dialog and overwrites updataDig, so HideDiaLogLoading dismisses
        // only the most recent one.
        updataDig = new Dialog(mContext, R.style.loading_dialog);
        View view = UISafeUtils.inflate(R.layout.loading_dialog);
        updataDig.setContentView(view);
        updataDig.setCancelable(cancelable);
        pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);
        updataDig.show();

    }

    public void HideDiaLogLoading() {
        // pb_loading is assigned only in showDiaLogLoading, so hiding expects a prior show call.
        pb_loading.clearAnimation();
        pb_loading.setVisibility(View.GONE);
        if (updataDig != null)
            updataDig.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The TextureMapView receives onCreate, onResume, onPause and onDestroy by hand, mirroring
        // the fragment's own lifecycle.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The singleton outlives its view: the next view sets up its own map, refresh and list height.
        timeHandler.removeCallbacks(runnable);
        aMap = null;
        first = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        timeHandler.removeCallbacks(runnable);
    }

    /**
     * 静态内部类作为单例
     */
    public static class InstanceHolder {
        /**
         * Created on first access to InstanceHolder, that is the first getInstance call; JVM class
         * initialization makes this lazy and runs it once.
         */
        private static final FragmentMyCarTeam INSTANCE = new FragmentMyCarTeam();
    }

    /**
     * 并且不是每次都创建,节省了资源
     */
    public static FragmentMyCarTeam getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
