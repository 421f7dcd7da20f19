/*
 * Shows one vehicle team as a swipeable list under an AMap map and draws the position of the
 * chosen vehicle as a marker. onCreate reads the team name and unit id from the intent, builds the
 * swipe menus and map, then asks VehicleTeamPresenter for the team list. The presenter calls back
 * through VehicleTeamView: showOneCarTeamList fills the list, fixes its height and plays a
 * slide-up animation, and the animation's end shrinks the map and asks for vehicle 0's position,
 * which returns through DrawVehiclePosition. List taps, menu buttons and a search result from
 * ScreenTeamActivity all go back to the presenter, which redraws the map.
 */
package com.dalretix.logisticsteam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dalretix.logisticsteam.Presenter.vehiclecontroller.VehicleTeamPresenter;
import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.adapter.CarTeamAdapter;
import com.dalretix.logisticsteam.adapter.Marker.HomeInfoWinAdapter;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.model.VehicleInfo;
import com.dalretix.logisticsteam.model.VehicleTeam.OneVehicleTeam;
import com.dalretix.logisticsteam.utils.CommonUtils;
import com.dalretix.logisticsteam.view.VehicleTeamView;
import com.dalretix.logisticsteam.widget.SlideAndDragList.Menu;
import com.dalretix.logisticsteam.widget.SlideAndDragList.MenuItem;
import com.dalretix.logisticsteam.widget.SlideAndDragList.SlideAndDragListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the list, menu, map camera, marker, map click and button listener, so all
 * user input lands in this one activity.
 */
public class VehicleTeamActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        SlideAndDragListView.OnMenuItemClickListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, VehicleTeamView, AMap.OnMapClickListener, View.OnClickListener {


    private SlideAndDragListView lv_carteam;
    private MapView mapView;
    private Context mContext;
    private VehicleTeamPresenter oneTeamListPresenter;
    private CarTeamAdapter oneCarTeamAdapter;
    /**
     * Replaced as a whole on each showOneCarTeamList call; it is both the payload sent to
     * ScreenTeamActivity and the list searched by registration number when a search result
     * returns.
     */
    private ArrayList<OneVehicleTeam> oneVehicleTeamArrayList;
    private int width, height;
    private AMap aMap;
    private UiSettings uiSettings;
    private HomeInfoWinAdapter adapter;
    /**
     * Last marker the user tapped, kept so that a tap on empty map can hide its info window.
     */
    private Marker oldMarker;
    /**
     * List height in pixels, summed in setListViewHeightBasedOnChildren and read again when the
     * animation ends to size and center the map.
     */
    private int totalHeight = 0;
    private List<Marker> mapScreenMarkers;
    /**
     * Set by onActivityResult so the next DrawVehiclePosition jumps the camera without animation,
     * then cleared there.
     */
    private boolean result = false;
    private int workUnitId;
    private List<Menu> menus = new ArrayList<Menu>();
    /**
     * True until the first vehicle is drawn, so only that first draw zooms in to level 13.5; later
     * draws only pan.
     */
    private boolean FristMove = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carteam);
        mContext = this;
        // mContext must be set before this call because setView uses it. setView also reads
        // workUnitId, which onCreate checks below.
        setView();
        setMapView(savedInstanceState);
//        请求车队列表数据

        oneTeamListPresenter = new VehicleTeamPresenter(this, this);
        oneVehicleTeamArrayList = new ArrayList<OneVehicleTeam>();
        mapScreenMarkers = new ArrayList<Marker>();
        // 0 is setView's default when the intent carries no unit id; then no list is requested,
        // the list stays empty and the map keeps its full height.
        if (workUnitId != 0)
            oneTeamListPresenter.getOneTeamList(BaseApplication.mSpfProxy.getInt(IConstants.mSpre_Constants.UID, -1), workUnitId, 10, 1);
    }


    private void setView() {
        Intent intent = getIntent();
        if (intent != null) {
            String carTeamName = intent.getStringExtra(IConstants.mSpre_Constants.CARTEAMNAME);
            workUnitId = intent.getIntExtra(IConstants.mSpre_Constants.UNITID, 0);//获取传过来的工作单元id
            setTitle(true, carTeamName, true, CommonUtils.getDrawable(mContext, R.drawable.screen));
            findButtonById(R.id.bt_menu).setOnClickListener(this);

        }

        lv_carteam = (SlideAndDragListView) findViewById(R.id.lv_carteam);
        initMenu();
        // initMenu must fill menus before this call, because the list receives the menu list here.
        lv_carteam.setMenu(menus);
        lv_carteam.setOnItemClickListener(this);    //item监听
        lv_carteam.setOnMenuItemClickListener(this);//点击菜单监听

    }

    private void setMapView(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        // The null check means the map settings and listeners are set up only once per activity
        // instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            uiSettings.setTiltGesturesEnabled(false);//不允许用户倾斜地图
            uiSettings.setRotateGesturesEnabled(false);//不允许用户旋转地图
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setLogoBottomMargin(-50);
            aMap.setOnCameraChangeListener(this);// 对amap添加移动地图事件监听器
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMapClickListener(this);
            adapter = new HomeInfoWinAdapter();
            aMap.setInfoWindowAdapter(adapter);
        }

//        获取屏幕的大小，以屏幕中间为中心点获取车
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mWm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
    }



    /**
     * 初始化菜单bean
     */
    public void initMenu() {

//        menu1（监控 轨迹 视频）
        Menu mMenu = new Menu(false, 0);
        mMenu.addItem(new MenuItem.Builder().setWidth((int) getResources().getDimension(R.dimen.slv_item_bg_btn_width_img))
                .setBackground(CommonUtils.getDrawable(this, R.drawable.carteam_surveillanceback))
                .setIcon(getResources().getDrawable(R.drawable.position_monitoring))
                .setText(getString(R.string.my_service_3))
                .setDirection(MenuItem.DIRECTION_RIGHT)
                .setTextColor(0xFFFFFFFF)
                .setTextSize(13).build());

        mMenu.addItem(new MenuItem.Builder().setWidth((int) getResources().getDimension(R.dimen.slv_item_bg_btn_width_img))
                .setBackground(CommonUtils.getDrawable(this, R.drawable.carteam_runningback))
                .setDirection(MenuItem.DIRECTION_RIGHT)
                .setIcon(getResources().getDrawable(R.drawable.running_track))
                .setText(getString(R.string.my_service_2))
                .setTextColor(0xFFFFFFFF)
                .setTextSize(13).build());

        mMenu.addItem(new MenuItem.Builder().setWidth((int) getResources().getDimension(R.dimen.slv_item_bg_btn_width_img))
                .setBackground(CommonUtils.getDrawable(this, R.drawable.carteam_positionback))
                .setDirection(MenuItem.DIRECTION_RIGHT)
                .setIcon(getResources().getDrawable(R.drawable.video_surveillance))
                .setText(getString(R.string.my_service_4))
                .setTextColor(0xFFFFFFFF)
                .setTextSize(13).build());

        menus.add(mMenu);

//        menu（监控 轨迹）
        Menu mMenu2 = new Menu(false, 1);
        mMenu2.addItem(new MenuItem.Builder().setWidth((int) getResources().getDimension(R.dimen.slv_item_bg_btn_width_img))
                .setBackground(CommonUtils.getDrawable(this, R.drawable.carteam_surveillanceback))
                .setIcon(getResources().getDrawable(R.drawable.position_monitoring))
                .setText(getString(R.string.my_service_3))
                .setDirection(MenuItem.DIRECTION_RIGHT)
                .setTextColor(0xFFFFFFFF)
                .setTextSize(13).build());

        mMenu2.addItem(new MenuItem.Builder().setWidth((int) getResources().getDimension(R.dimen.slv_item_bg_btn_width_img))
                .setBackground(CommonUtils.getDrawable(this, R.drawable.carteam_runningback))
                .setDirection(MenuItem.DIRECTION_RIGHT)
                .setIcon(getResources().getDrawable(R.drawable.running_track))
                .setText(getString(R.string.my_service_2))
                .setTextColor(0xFFFFFFFF)
                .setTextSize(13).build());

        menus.add(mMenu2);
    }


    @Override
    public void showOneCarTeamList(ArrayList<OneVehicleTeam> _oneVehicleTeamArrayList) {
        lv_carteam.setOnItemClickListener(this);    //item监听
        lv_carteam.setOnMenuItemClickListener(this);//点击菜单监听
        oneVehicleTeamArrayList = _oneVehicleTeamArrayList;
        oneCarTeamAdapter = new CarTeamAdapter(mContext, oneVehicleTeamArrayList);
        lv_carteam.setAdapter(oneCarTeamAdapter);
        setListViewHeightBasedOnChildren();
    }


    public void setListViewHeightBasedOnChildren() {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = lv_carteam.getAdapter();
        // With no rows the method returns before the animation is set, so the map is never resized
        // and no vehicle position is requested.
        if (listAdapter == null || listAdapter.getCount() == 0) {
            return;
        }
        // The height does not depend on the real row count: four rows of 70 dp for more than one
        // vehicle, two rows otherwise. If dip2px gives 210 px and the divider is 2 px, four rows
        // add 848 px.
        if (listAdapter.getCount() > 1) {// listAdapter.getCount()大于1时
            for (int i = 0; i < 4; i++) {
                //Android dp--->px的转换
                totalHeight += CommonUtils.dip2px(mContext.getApplicationContext(), 70) + lv_carteam.getDividerHeight();  // 统计所有子项的总高度
            }
        } else {
            for (int i = 0; i < 2; i++) { // listAdapter.getCount()小于等于1时
                //Android dp--->px的转换
                totalHeight += CommonUtils.dip2px(mContext.getApplicationContext(), 70) + lv_carteam.getDividerHeight();  // 统计所有子项的总高度
            }
        }
        ViewGroup.LayoutParams params = lv_carteam.getLayoutParams();
        // The list is set to the fixed height computed above rather than to a height measured from
        // its children.
        params.height = totalHeight;
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        lv_carteam.setLayoutParams(params);

//        设置动画，弹出车队信息
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.from_the_bottom_up);
        lv_carteam.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ViewGroup.LayoutParams params = mapView.getLayoutParams();
                // The map takes the screen height minus the list and a 60 dp strip; for a 1920 px
                // screen, 848 px of list and 180 px for 60 dp, the map is 892 px tall.
                params.height = height - totalHeight - CommonUtils.dip2px(mContext.getApplicationContext(), 60);
                mapView.setLayoutParams(params);

//                将中心点设为地图中心点
                aMap.setPointToCenter(width / 2, (height - totalHeight - CommonUtils.dip2px(mContext.getApplicationContext(), 60)) / 2);
                // Asks for the first vehicle's position; the presenter answers through
                // DrawVehiclePosition.
                oneTeamListPresenter.setOneCarPosition(0);
            }
        });
    }


    @Override
    public void DrawVehiclePosition(ArrayList<MarkerOptions> _markerOptionsList) {
        // Clears all previous markers, so at most one vehicle marker is on the map at a time.
        aMap.clear();
        if (_markerOptionsList.size() != 0) {
            // Only the first MarkerOptions in the list is used, for position and title; its own
            // icon is replaced by a fixed resource, and the rest of the list is ignored.
            LatLng latLng = _markerOptionsList.get(0).getPosition();
            Marker marker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(latLng)
                    .title(_markerOptionsList.get(0).getTitle())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.other_location_map)));


            // A search result jumps straight to the car and keeps the zoom; the very first draw
            // animates to zoom 13.5 over 500 ms; every later draw pans with animation at the
            // current zoom.
            if (result) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                result = false;
            } else {
                if (FristMove) {
                    //定位当前车的位置
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13.5f), 500L, null);
                    FristMove = false;
                } else {
                    aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                }
            }
            // The info window content comes from the HomeInfoWinAdapter set in setMapView.
            marker.showInfoWindow();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_menu:
                Intent intent = new Intent(mContext, ScreenTeamActivity.class);
                Bundle bundle = new Bundle();
                // Passes the whole current team list to the screening screen with request code 0;
                // onActivityResult gets the chosen vehicle back.
                bundle.putSerializable(IConstants.mSpre_Constants.SCREENINFOLIST, oneVehicleTeamArrayList);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
//                    点击显示车位置
        aMap.clear();
        oneTeamListPresenter.setOneCarPosition(position);
    }


    /**
     * ListView菜单项的点击监听器
     *
     * @param itemPosition   ListViewItem的position
     * @param buttonPosition 菜单项中的Item的position
     * @param direction      菜单方向 ：向左打开或者向右打开
     * @return 0
     */

    @Override
    public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
        // buttonPosition is the index of the button within the row's menu, in the order initMenu
        // added them.
        Log.d("onMenuItemClick", "itemPosition:" + itemPosition + ",buttonPosition：" + buttonPosition + ",direction:" + direction);
//        获取视频
        if (buttonPosition == 2)
            oneTeamListPresenter.IntentVideo(itemPosition);
//        获取轨迹
        if (buttonPosition == 1)
            oneTeamListPresenter.IntentTrajectory(itemPosition);
//        获取监控
        if (buttonPosition == 0)
            oneTeamListPresenter.IntentCarMonitor(itemPosition);

        return 0;
    }


    //AMap 地图改变回调
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {


    }


    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map hides the info window of the last tapped marker; if no marker has
        // been tapped there is nothing to hide.
        if (oldMarker != null) {
            oldMarker.hideInfoWindow();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (oldMarker != null) {

        }
        // Returning false leaves the marker tap to the map's default handling.
        oldMarker = marker;
        return false;
    }


    // 生命周期方法正确管理地图 -- start
    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the activity's resume, pause and destroy calls forwarded to it; onCreate
        // did the same with savedInstanceState.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
//    生命周期方法正确管理地图 -- finish

    @Override
    public void showLoading() {
        showDiaLogLoading(false);
    }

    @Override
    public void hideLoading() {
        HideDiaLogLoading();
    }

    @Override
    public void Success(String message, int code) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showError(String error) {
        Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
        HideDiaLogLoading();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked; requestCode is not read, and any result other than RESULT_OK
        // is ignored.
        switch (resultCode) {
            case RESULT_OK:
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    VehicleInfo vehicleInfo = (VehicleInfo) bundle.getSerializable(IConstants.mSpre_Constants.SEARCHINFO);
                    if (vehicleInfo != null) {
                        // Set before the presenter call, so the redraw that call triggers moves
                        // the camera without animation.
                        result = true;
                        oneTeamListPresenter.setOneCarPosition(vehicleInfo.getRegistrationNo());
//                        查询到的车位置，以列表的形式显示在列表中
                        for (int i = 0; i < oneVehicleTeamArrayList.size(); i++) {
                            if (oneVehicleTeamArrayList.get(i).getRegistrationNo().equals(vehicleInfo.getRegistrationNo())) {
                                lv_carteam.setSelection(i);
                                break;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
