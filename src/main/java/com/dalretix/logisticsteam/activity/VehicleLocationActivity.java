/*
 * Shows one vehicle's live position on an AMap map with a panel of its speed, mileage, time,
 * address and state, and lets the user mark it as a favorite, navigate to it or share it. The
 * vehicle id comes from the VehicleInfo in the intent. A Runnable then asks VehiclePresenter for
 * the location one second later and every 20 seconds after that, and the presenter answers through
 * the VehicleLocationView callbacks. showVehicleInfo fills the panel and the share fields, while
 * DrawVehiclePosition stores new marker options and queues message 0, which timeHandler handles by
 * redrawing the single marker and moving the camera to it.
 */
package com.dalretix.logisticsteam.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dalretix.logisticsteam.Presenter.vehiclecontroller.VehiclePresenter;
import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.adapter.Marker.HomeInfoWinAdapter;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.model.VehicleInfo;
import com.dalretix.logisticsteam.model.VehicleLocation;
import com.dalretix.logisticsteam.utils.MapUtil.AMapUtil;
import com.dalretix.logisticsteam.utils.ShareUtil;
import com.dalretix.logisticsteam.utils.UISafeUtils;
import com.dalretix.logisticsteam.view.VehicleLocationView;

import java.util.Date;

/**
 * 监控车辆位置
 */
public class VehicleLocationActivity extends BaseActivity implements AMap.OnMarkerClickListener, View.OnClickListener, VehicleLocationView {

    private MapView mapView;
    private Context mContext;

    private Button bt_trajectory;
    private Button bt_collecation;
    private Button bt_share;

    private VehiclePresenter vehiclePresenter;

    private AMap aMap;
    private UiSettings uiSettings;

    /**
     * Last drawn vehicle position, set only by timeHandler; it stays null until the first marker
     * is drawn, which the trajectory button checks.
     */
    private LatLng latLng;
    /**
     * Starts as empty options and is replaced by each DrawVehiclePosition call; timeHandler draws
     * whatever this holds when it handles message 0.
     */
    private MarkerOptions markerOptions;
    private HomeInfoWinAdapter adapter;

    private LinearLayout ll_locationinfo;
    private TextView tv_registrationNo;
    private ImageView iv_collecation;
    private TextView tv_speed;
    private TextView tv_mileage;
    private TextView tv_location_time;
    private TextView tv_location_car;
    private TextView tv_car_state;

    /**
     * Created anew by ShareView on every share press; HidePopWindow relies on it and ll_popup
     * having been created first.
     */
    private PopupWindow pop;

    private ShareUtil shareUtil;

    /**
     * Favorite state as this screen knows it; it decides whether the favorite button sends an add
     * or a remove request, and Success and showVehicleInfo set it.
     */
    private boolean ifcollecation = false;

    /**
     * Stays -1 unless the intent carries a VehicleInfo.
     */
    private int vehicleId = -1;

    /**
     * True until the first location response, so the info panel slides in only once.
     */
    private boolean Firast = true;

    /**
     * True until the first marker is drawn, so the zoom level is forced only once and later
     * updates keep the user's zoom.
     */
    private boolean Firstlocation = true;

    private int zoom = 15;

    private TextView headTitleTv;

    private String vehicleNo;
    private String locationAddress;
    private String GpsTime;

    /**
     * Share deadline as a millisecond timestamp sent by the server, held as a double.
     */
    private double shareKey = 0;
    /**
     * Defaults to an empty string, so the length check in showVehicleInfo and the copy action
     * never see null before the first update.
     */
    private String shareUrl = "";

    private View carmonitorview;

    private VehicleInfo vehicleInfo;

    private LinearLayout ll_popup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carmonitorview = getLayoutInflater().inflate(R.layout.activity_carmonitor, null);
        setContentView(carmonitorview);
        mContext = this;

        // These objects are built before getIntentDate, because that call can schedule polling
        // that uses the presenter.
        vehiclePresenter = new VehiclePresenter(this, this);
        markerOptions = new MarkerOptions();
        shareUtil = new ShareUtil(this);
        getIntentDate();
        setView();
        setMapView(savedInstanceState);
    }


    private void getIntentDate() {
        headTitleTv = findTextViewById(R.id.headTitleTv);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                vehicleInfo = (VehicleInfo) bundle.getSerializable(IConstants.mSpre_Constants.SEARCHINFO);
                if (vehicleInfo != null) {
                    vehicleId = vehicleInfo.getVehicleId();
                    headTitleTv.setText(vehicleInfo.getRegistrationNo() == null ? "-" : vehicleInfo.getRegistrationNo());
                }
            }
        }

        // Only an id of exactly 0 skips the loading dialog and polling, so the default -1 still
        // starts it; the first request runs after one second and the Runnable reschedules itself
        // from then on.
        if (vehicleId != 0) {
            showDiaLogLoading(false);
            timeHandler.postDelayed(runnable, 1 * 1000);
        }
    }

    private void setView() {
        bt_trajectory = findButtonById(R.id.bt_trajectory);
        bt_trajectory.setOnClickListener(this);
        bt_collecation = findButtonById(R.id.bt_collecation);
        bt_collecation.setOnClickListener(this);

        ll_locationinfo = findLinearLayoutById(R.id.ll_locationinfo);
        tv_registrationNo = findTextViewById(R.id.tv_registrationNo);
        iv_collecation = findImageViewById(R.id.iv_collecation);
        tv_speed = findTextViewById(R.id.tv_speed);
        tv_mileage = findTextViewById(R.id.tv_mileage);
        tv_location_time = findTextViewById(R.id.tv_location_time);
        tv_location_car = findTextViewById(R.id.tv_location_car);
        tv_car_state = findTextViewById(R.id.tv_car_state);

        findButtonById(R.id.bt_mycar).setOnClickListener(this);
        findButtonById(R.id.bt_zoomOut).setOnClickListener(this);
        findButtonById(R.id.bt_zoomIn).setOnClickListener(this);
        bt_share = findButtonById(R.id.bt_share);
        bt_share.setOnClickListener(this);

    }

    private void setMapView(Bundle savedInstanceState) {
        setTitle(true, mContext.getString(R.string.my_service_3), false, null);
        mapView = (MapView) findViewById(R.id.map);// 获取高德地图视图
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        // AMap is fetched and configured once, with the built-in zoom controls off because the
        // layout has its own zoom buttons.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setLogoBottomMargin(-50);//隐藏logo
            uiSettings.setZoomPosition(AMapOptions.ZOOM_POSITION_RIGHT_CENTER);//设置缩放按钮位置
            aMap.setOnMarkerClickListener(this);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_trajectory:
                if (latLng == null) break; // no position drawn yet: nowhere to navigate to
                // Navigation needs the external map app installed; otherwise only a toast is
                // shown.
                if (AMapUtil.isInstallByRead("com.autonavi.minimap")) {
                    AMapUtil.goToNaviActivity(mContext, "test", null, (latLng.latitude + ""), (latLng.longitude + ""), "1", "2");
                } else {
                    Toast.makeText(mContext, "未安装高德地图", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_collecation:
                // The presenter is asked for the opposite of the current state; the screen flips
                // only when Success reports the outcome.
                if (ifcollecation) {
                    vehiclePresenter.PostVehicleInfo(false);
                } else {
                    vehiclePresenter.PostVehicleInfo(true);
                }
                break;
            case R.id.bt_share:
                // The popup is built before its panel is animated and shown, since ShareView
                // assigns both pop and ll_popup.
                ShareView();
                ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.activity_translate_in));
                pop.showAtLocation(carmonitorview, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.bt_zoomOut:
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;
            case R.id.bt_zoomIn:
                aMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;
            case R.id.bt_mycar:
                // Recenters on the last stored marker options without changing the zoom.
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(markerOptions.getPosition()));
                break;
            // These ids exist only in the share popup layout, so they can only fire after
            // ShareView has run and pop is set.
            case R.id.parent:
                HidePopWindow();
                break;
            case R.id.bt_cancel:
                HidePopWindow();
                break;
            case R.id.rl_weixin:
                shareUtil.shareWebpagerWx(vehicleNo, shareUrl, locationAddress, GpsTime);
                HidePopWindow();
                break;
            case R.id.rl_qq:
                shareUtil.ShareQQWeb(vehicleNo, shareUrl, locationAddress, GpsTime);
                HidePopWindow();
                break;
            case R.id.rl_text:
                ShareCopyText();
                HidePopWindow();
                break;
            default:
                break;

        }
    }

    @Override
    public void showVehicleInfo(VehicleLocation vehicleLocation) {
        // Vehicle number, address and GPS time are kept in fields because the share actions send
        // them later.
        vehicleNo = vehicleLocation.getRegistrationNo();
        GpsTime = vehicleLocation.getGpsTime();
        tv_registrationNo.setText(vehicleNo);
        tv_speed.setText(vehicleLocation.getGpsSpeed() + "");
        tv_location_time.setText(vehicleLocation.getGpsTime());
        locationAddress = vehicleLocation.getAddress();
        tv_location_car.setText(locationAddress);
        tv_mileage.setText(vehicleLocation.getMileage() + "");
        tv_car_state.setText(vehicleLocation.getState());

        if (Firast) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.from_the_bottom_up);
            ll_locationinfo.setAnimation(animation);
            ll_locationinfo.setVisibility(View.VISIBLE);
            Firast = false;
        }

        shareKey = vehicleLocation.getShareKey();
        shareUrl = vehicleLocation.getShareUrl();
        // The deadline is compared with the current time in milliseconds; for example, a deadline
        // 5000 ms after now together with a non-empty URL makes the share button visible. This
        // method never hides the button again.
        long shareDeadline = new Double(shareKey).longValue();  //截止时间时间戳
        long lSysTime1 =  new Date().getTime();  //当前时间时间戳
        if(lSysTime1 < shareDeadline && shareUrl.length()!=0){
            bt_share.setVisibility(View.VISIBLE);
        }

        Log.d("asd", "isHadFocus:" + vehicleLocation.isHadFocus());
        // A false isHadFocus leaves the favorite state as it was; only true sets it.
        if (vehicleLocation.isHadFocus()) {
            ifcollecation = true;
            bt_collecation.setSelected(ifcollecation);
            iv_collecation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void DrawVehiclePosition(MarkerOptions newMarkerOptions) {
        if (markerOptions != null) {
            timeHandler.sendEmptyMessage(0);
            markerOptions = newMarkerOptions;
        }
    }

    private void ShareView() {
        pop = new PopupWindow(mContext);
        View view = getLayoutInflater().inflate(
                R.layout.share_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // An empty background drawable is set so the popup reacts to outside touches with
        // focusable and outside-touchable on.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        view.findViewById(R.id.parent).setOnClickListener(this);
        view.findViewById(R.id.rl_weixin).setOnClickListener(this);
        view.findViewById(R.id.rl_qq).setOnClickListener(this);
        view.findViewById(R.id.rl_text).setOnClickListener(this);
        view.findViewById(R.id.bt_cancel).setOnClickListener(this);
        // The window goes fullscreen while the popup is open; HidePopWindow clears the same flag.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setAttributes(lp);
    }


    /**
     * 车辆定位
     */
    Runnable runnable = new Runnable() {

        // Each run asks for one location and then posts itself again after 20 seconds, so polling
        // goes on until onDestroy removes it.
        @Override
        public void run() {
            // 获取车辆定位
            vehiclePresenter.getVehicleLocation(vehicleId);
            timeHandler.postDelayed(this, 20 * 1000);  //20秒
        }
    };


    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Clearing the map first keeps exactly one vehicle marker on screen after each
                    // update.
                    aMap.clear();
                    aMap.addMarker(markerOptions);
                    // latLng is updated here so the trajectory button navigates to the position
                    // last drawn.
                    latLng = markerOptions.getPosition();
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    if (Firstlocation) {
                        // Applied only on the first draw, at level 15.
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
                        Firstlocation = false;
                    }
                    break;
                default:
                    break;
            }


        }
    };


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        HideDiaLogLoading();
    }

    @Override
    public void Success(String message, int code) {
        // A code of -1 means the vehicle is not a favorite; any other code marks it as one, and
        // the button's selected state follows either way.
        if (code == -1) {
            ifcollecation = false;
            iv_collecation.setVisibility(View.GONE);
        } else {
            ifcollecation = true;
            iv_collecation.setVisibility(View.VISIBLE);
        }
        bt_collecation.setSelected(ifcollecation);
    }

    @Override
    public void showError(String error) {
        UISafeUtils.showToast(mContext, error, Toast.LENGTH_LONG);
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // Removing the Runnable stops the 20-second polling loop after the screen is gone.
        timeHandler.removeCallbacks(runnable);
        vehiclePresenter = null;
    }

    /**
     * Undoes what ShareView set: it stops the panel animation, closes the popup and clears the
     * fullscreen flag.
     */
    private void HidePopWindow() {
        ll_popup.clearAnimation();
        pop.dismiss();
        WindowManager.LayoutParams attr = this.getWindow()
                .getAttributes();
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setAttributes(attr);
    }

    public void ShareCopyText() {
        // Only the share URL is copied; the address and time are not included.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setText(shareUrl);
        UISafeUtils.showToast(mContext, "位置信息复制成功", Toast.LENGTH_LONG);
    }
}
