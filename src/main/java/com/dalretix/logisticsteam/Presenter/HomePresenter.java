/*
 * Loads a user's home-screen data, an alarm summary with vehicle positions and a list of today's
 * mileage, and passes it to a HomeView. getAlarmCount and getTodayMileage each send one request
 * with the stored auth header, and their callbacks act only on a Result with code 0.
 * AlarmCountCallback stores the parsed AlarmCount, which setAlarmNumber, DrawVehiclePosition and
 * DrawOnlinePoSition then read. The two draw methods therefore show vehicles only after a
 * successful alarm-count response, and both rebuild the shared markerOptionsList. The loading
 * indicator starts with the alarm-count request, and the presenter hides it itself on error, on a
 * non-zero code, or when there are no vehicle positions.
 */
package com.dalretix.logisticsteam.Presenter;

import android.content.Context;
import android.util.Log;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.app.UrlConstants;
import com.dalretix.logisticsteam.model.Home.AlarmCount;
import com.dalretix.logisticsteam.model.Home.HomeTodayMileage;
import com.dalretix.logisticsteam.model.Result;
import com.dalretix.logisticsteam.utils.JSONUtils;
import com.dalretix.logisticsteam.utils.MapUtil.AMapUtil;
import com.dalretix.logisticsteam.view.HomeView;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class HomePresenter {
    private static final String TAG = "HomePresenter";
    /**
     * Starts as an empty AlarmCount and is replaced on each successful alarm-count response.
     */
    private AlarmCount alarmCount;
    private HomeView mHomeView;
    private Context mcontext;
    private ArrayList<MarkerOptions> markerOptionsList;
    /**
     * Rows of the last successful mileage response; each response replaces them rather than
     * appending.
     */
    private ArrayList<HomeTodayMileage> homeTodayMileages;
    private Result result;

    public HomePresenter(HomeView _mHomeView, Context _context) {
        this.mHomeView = _mHomeView;
        this.mcontext = _context;
        this.alarmCount = new AlarmCount();
        this.markerOptionsList = new ArrayList<>();
        this.homeTodayMileages = new ArrayList<>();
    }

    /**
     * The uid is appended to GETALARMCOUNT with no "/" between them, unlike the alarm-list
     * request.
     */
    public void getAlarmCount(int uid) {
        OkHttpUtils.get().addHeader("auth", BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_AUTH, "")).url(UrlConstants.GETALARMCOUNT + uid).build().execute(new AlarmCountCallback());
    }

    /**
     * The caller chooses limit and page, but setHomeTodayMileages still shows at most the first
     * four rows.
     */
    public void getTodayMileage(int uid, int limit, int pageNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("limit", limit + "");
        params.put("pageNumber", pageNumber + "");
        OkHttpUtils.get().addHeader("auth", BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_AUTH, "")).url(UrlConstants.GETTODAYMILEAGE + uid).params(params).build().execute(new TodayMileageCallback());
    }

    /**
     * Has no onBefore or onAfter, so this request neither shows nor hides the loading indicator.
     */
    public class TodayMileageCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            HomePresenter.this.mHomeView.showError(HomePresenter.this.mcontext.getString(R.string.no_network));
        }

        @Override
        public void onResponse(String response, int id) {
            // Any exception while parsing or reading the result is shown as the no-network
            // message. A non-zero code is only logged and leaves the previous mileage rows
            // unchanged.
            try {
                HomePresenter.this.result = JSONUtils.fromJson(response, Result.class);
                Log.d(HomePresenter.TAG, HomePresenter.this.result.getCode() + "");
                if (HomePresenter.this.result.getCode() == 0) {
                    // Clearing first means the view receives only this response's rows.
                    HomePresenter.this.homeTodayMileages.clear();
                    HomePresenter.this.homeTodayMileages.addAll(HomePresenter.this.result.getData(new TypeToken<ArrayList<HomeTodayMileage>>() {
                    }));
                    HomePresenter.this.setHomeTodayMileages();
                } else {
                    Log.d(HomePresenter.TAG, "TodayMileageCallback->>result.getCode():" + HomePresenter.this.result.getCode() + ",result.getMsg():" + HomePresenter.this.result.getMsg());
                }
            } catch (Exception e) {
                Log.d(HomePresenter.TAG, "异常信息:" + e.getMessage());
                HomePresenter.this.mHomeView.showError(HomePresenter.this.mcontext.getString(R.string.no_network));
            }
        }
    }

    public class AlarmCountCallback extends StringCallback {

        @Override
        public void onBefore(Request request, int id) {
            HomePresenter.this.mHomeView.showLoading();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            HomePresenter.this.mHomeView.hideLoading();
            // Errors reach the view through Success with code -1 and the no-network text rather
            // than through showError.
            HomePresenter.this.mHomeView.Success(HomePresenter.this.mcontext.getString(R.string.no_network), -1);
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                HomePresenter.this.result = JSONUtils.fromJson(response, Result.class);
                if (HomePresenter.this.result.getCode() == 0) {
                    // The view gets the raw response first, then the alarm numbers, then the
                    // vehicle markers, in that order.
                    HomePresenter.this.mHomeView.Success(response, HomePresenter.this.result.getCode());
                    HomePresenter.this.alarmCount = HomePresenter.this.result.getData(AlarmCount.class);
                    HomePresenter.this.setAlarmNumber(HomePresenter.this.alarmCount.getVehicleAlarm());
                    HomePresenter.this.DrawVehiclePosition();
                } else {
                    HomePresenter.this.mHomeView.hideLoading();
                    Log.d(HomePresenter.TAG, "AlarmCountCallback-->result.getCode():" + HomePresenter.this.result.getCode() + ",result.getMsg():" + HomePresenter.this.result.getMsg());
                }
            } catch (Exception e) {
                HomePresenter.this.mHomeView.hideLoading();
                Log.d(HomePresenter.TAG, "异常信息:" + e.getMessage());
                HomePresenter.this.mHomeView.Success(HomePresenter.this.mcontext.getString(R.string.no_network), -1);
            }
        }
    }

    private void setAlarmNumber(AlarmCount.vehicleAlarm vehicleAlarm) {
        int vehicleCount = vehicleAlarm.getVehicleCount();
        int onlineCount = vehicleAlarm.getOnlineCount();
        int AlarmSpping = 0;
        int AlarmTired = 0;
        int otherAlarm = 0;
        // alarm type 2 is speeding, 3 is fatigue driving
        if (vehicleAlarm.getAlarmTypeCountList() != null && vehicleAlarm.getAlarmTypeCountList().size() > 0) {
            // Counts sharing a type id are summed; for example, entries (type 2, 5), (3, 1), (7,
            // 4), (2, 2) give speeding 7, fatigue 1 and other 4. A null or empty list reports all
            // three as 0.
            for (int i = 0; i < vehicleAlarm.getAlarmTypeCountList().size(); i++) {
                if (vehicleAlarm.getAlarmTypeCountList().get(i).getAlarmTypeId() == 2) {
                    AlarmSpping += vehicleAlarm.getAlarmTypeCountList().get(i).getAlarmCount();
                } else if (vehicleAlarm.getAlarmTypeCountList().get(i).getAlarmTypeId() == 3) {
                    AlarmTired += vehicleAlarm.getAlarmTypeCountList().get(i).getAlarmCount();
                } else {
                    otherAlarm += vehicleAlarm.getAlarmTypeCountList().get(i).getAlarmCount();
                }
            }
        }
        this.mHomeView.showAlarmNumber(vehicleCount, onlineCount, AlarmSpping, AlarmTired, otherAlarm);
    }

    /**
     * Gives every vehicle whose longitude and latitude are both above 1.0 a blue default marker
     * titled with its registration number. The coordinates first pass through
     * AMapUtil.getGpsToLatlng.
     */
    public void DrawVehiclePosition() {
        this.markerOptionsList.clear();
        if (this.alarmCount.getVehicleLocationList() != null && this.alarmCount.getVehicleLocationList().size() != 0) {
            for (int i = 0; i < this.alarmCount.getVehicleLocationList().size(); i++) {
                double lontitude = this.alarmCount.getVehicleLocationList().get(i).getLon();
                double latitude = this.alarmCount.getVehicleLocationList().get(i).getLat();
                if (lontitude > 1.0d && latitude > 1.0d) {
                    LatLng latLng = AMapUtil.getGpsToLatlng(new LatLng(latitude, lontitude));
                    this.markerOptionsList.add(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)).title(this.alarmCount.getVehicleLocationList().get(i).getRegistrationNo()));
                }
            }
            // The list is sent even if every vehicle was filtered out, so the view may receive an
            // empty list here.
            this.mHomeView.DrawVehiclePosition(this.markerOptionsList);
            return;
        }
        // With no vehicle positions nothing is drawn, and the loading indicator started in
        // onBefore is hidden here instead.
        this.mHomeView.hideLoading();
    }

    /**
     * Copies at most the first four rows into a new list; for example, seven rows give rows 0 to
     * 3, and two rows give both.
     */
    public void setHomeTodayMileages() {
        ArrayList<HomeTodayMileage> homeTodayMileage = new ArrayList<>();
        if (this.homeTodayMileages.size() < 4) {
            homeTodayMileage.addAll(this.homeTodayMileages);
        } else {
            for (int i = 0; i < 4; i++) {
                homeTodayMileage.add(this.homeTodayMileages.get(i));
            }
        }
        this.mHomeView.showTodayMileage(homeTodayMileage);
    }

    /**
     * Filters like DrawVehiclePosition but keeps only vehicles where isOnLine() is true. The view
     * is called only when at least one marker results, and unlike DrawVehiclePosition this method
     * never hides the loading indicator.
     */
    public void DrawOnlinePoSition() {
        this.markerOptionsList.clear();
        if (this.alarmCount.getVehicleLocationList() != null && this.alarmCount.getVehicleLocationList().size() != 0) {
            for (int i = 0; i < this.alarmCount.getVehicleLocationList().size(); i++) {
                if (this.alarmCount.getVehicleLocationList().get(i).isOnLine()) {
                    double lontitude = this.alarmCount.getVehicleLocationList().get(i).getLon();
                    double latitude = this.alarmCount.getVehicleLocationList().get(i).getLat();
                    if (lontitude > 1.0d && latitude > 1.0d) {
                        LatLng latLng = AMapUtil.getGpsToLatlng(new LatLng(latitude, lontitude));
                        this.markerOptionsList.add(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)).title(this.alarmCount.getVehicleLocationList().get(i).getRegistrationNo()));
                    }
                }
            }
            if (this.markerOptionsList.size() != 0) {
                this.mHomeView.DrawVehiclePosition(this.markerOptionsList);
            }
        }
    }
}
