/*
 * Loads a user's vehicle teams over HTTP and turns their vehicle locations into map markers for a
 * VehicleTeamListView. getVehicleTeamList sends an authenticated GET request, and MyStringCallback
 * parses the Result. It then either replaces the cached team list and hands it to the view, or
 * reports an error or an empty result. The set...Position methods read that cached list and gather
 * the chosen VehicleLocation entries into a shared scratch list. They convert each usable GPS
 * point with AMapUtil and pass the shared marker list to DrawVehiclePosition. Every index-based
 * method calls get(position) on the team list, so it needs a successful response to have filled
 * the list first.
 */
package com.dalretix.logisticsteam.Presenter.vehiclecontroller;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.activity.VehicleTeamActivity;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.app.UrlConstants;
import com.dalretix.logisticsteam.model.Result;
import com.dalretix.logisticsteam.model.VehicleLocation;
import com.dalretix.logisticsteam.model.VehicleTeam.VehicleTeamListBean;
import com.dalretix.logisticsteam.utils.JSONUtils;
import com.dalretix.logisticsteam.utils.MapUtil.AMapUtil;
import com.dalretix.logisticsteam.view.VehicleTeamListView;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

public class VehicleTeamListPresenter {

    private Context mcontext;
    private VehicleTeamListView mVehicleTeamListView;
    private static final String TAG = "JokePresenter";
    /**
     * Holds the most recently parsed response; each onResponse overwrites it.
     */
    private Result result;
    /**
     * Replaced as a whole on each non-empty successful response; every position argument in this
     * class is an index into this list.
     */
    private ArrayList<VehicleTeamListBean> vehicleTeamListBean;//车队
    /**
     * The same instance is cleared at the start of every position method and handed to the view,
     * so the list the view received earlier is emptied by the next call.
     */
    private ArrayList<MarkerOptions> markerOptionsList;//标记状态列表

    /**
     * Scratch list holding the locations picked by the last position method; it is rebuilt on
     * every call.
     */
    private ArrayList<VehicleLocation> vehicleLocationslist;//待显示的车辆位置

    public VehicleTeamListPresenter(VehicleTeamListView view,Context _context){
        mVehicleTeamListView = view;
        mcontext=_context;
        vehicleTeamListBean=new ArrayList<>();
        vehicleLocationslist=new ArrayList<>();
        markerOptionsList=new ArrayList<>();
    }

    /**
     * The uid becomes the last path segment, and the auth header is read from shared preferences,
     * falling back to an empty string. The reply arrives later in MyStringCallback.
     */
    public void getVehicleTeamList(int uid) {
        Log.d("asd", "uid:" + uid);
        OkHttpUtils
                .get()
                .addHeader("auth", BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_AUTH, ""))
                .url(UrlConstants.GETVEHICLETEAM + "/" + uid)
                .build()
                .execute(new MyStringCallback());
    }

    //显示所有车队信息
    public void setVehicleTeamListView() {
        // Hands the live team list to the view rather than a copy.
        mVehicleTeamListView.showVehicleTeam(vehicleTeamListBean);
    }

    //显示单个车辆车队信息
    public void setOneVehiclePosition(int position) {
        // Both lists are cleared before the checks, so an early return leaves them empty without
        // calling the view. Markers the view already drew are therefore not replaced.
        vehicleLocationslist.clear();
        markerOptionsList.clear();
        // A team with no location list, or an empty one, draws nothing.
        if (vehicleTeamListBean.get(position).getVehicleLocationList() == null){
            return;
        }
        if (vehicleTeamListBean.get(position).getVehicleLocationList().size() == 0) {
            return;
        }
        vehicleLocationslist.addAll(vehicleTeamListBean.get(position).getVehicleLocationList());
        for (VehicleLocation vehicleLocation : vehicleLocationslist) {
            double lontitude = vehicleLocation.getLon();
            double latitude = vehicleLocation.getLat();
            // Skips points where either coordinate is 1 or less. For example, lon 0.0 / lat 0.0
            // gives no marker, and lon 116.4 / lat 39.9 gives one. Negative coordinates are
            // excluded too.
            if (lontitude > 1 && latitude > 1) {
                // LatLng takes latitude first. The raw device coordinates pass through
                // AMapUtil.getGpsToLatlng before they are placed on the map.
                LatLng latLng = AMapUtil.getGpsToLatlng(new LatLng(latitude, lontitude));
                // The title is the registration number, and the icon bitmap is decoded from
                // resources again for every marker.
                markerOptionsList.add(new MarkerOptions().position(latLng)
                        .title(vehicleLocation.getRegistrationNo())
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mcontext.getResources(), R.drawable.home_icon_location))));
            }
        }
        // Reached even when every point failed the coordinate check, in which case the view gets
        // an empty list, unlike the early returns above.
        mVehicleTeamListView.DrawVehiclePosition(markerOptionsList);
    }
    //显示某辆车上线状态位置信息
    public void setOneVehicleOnlinePosition(int position) {
        vehicleLocationslist.clear();
        markerOptionsList.clear();
        if (vehicleTeamListBean.get(position).getVehicleLocationList() == null){
            return;
        }
        if (vehicleTeamListBean.get(position).getVehicleLocationList().size() == 0) {
            return;
        }
        // Keeps only locations reporting online. If none are online, the check below returns
        // without drawing.
        for (VehicleLocation vehicleLocation : vehicleTeamListBean.get(position).getVehicleLocationList()){
            if(vehicleLocation.isOnLine()){
                vehicleLocationslist.add(vehicleLocation);
            }
        }
        if(vehicleLocationslist.size()==0){
            return;
        }
        for (VehicleLocation vehicleLocation : vehicleLocationslist) {
            double lontitude = vehicleLocation.getLon();
            double latitude = vehicleLocation.getLat();
            if (lontitude > 1 && latitude > 1) {
                LatLng latLng = AMapUtil.getGpsToLatlng(new LatLng(latitude, lontitude));
                markerOptionsList.add(new MarkerOptions().position(latLng)
                        .title(vehicleLocation.getRegistrationNo())
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mcontext.getResources(), R.drawable.home_icon_location))));
            }
        }
        mVehicleTeamListView.DrawVehiclePosition(markerOptionsList);
    }
    //显示某辆车报警信息位置信息
    public void setOneVehicleWarmPosition(int position) {
        vehicleLocationslist.clear();
        markerOptionsList.clear();
        if (vehicleTeamListBean.get(position).getVehicleLocationList() == null){
            return;
        }
        if (vehicleTeamListBean.get(position).getVehicleLocationList().size() == 0) {
            return;
        }
        // Alarm drawing also needs a non-empty alarm comm-number list; otherwise nothing is drawn.
        if(vehicleTeamListBean.get(position).getAlarmCommNoList() == null){
            return;
        }
        if(vehicleTeamListBean.get(position).getAlarmCommNoList().size() == 0){
            return;
        }
        // For each alarm comm number, only the first location with an equal, non-null comm number
        // is taken. For example, alarms [A, B] and locations [x(A), y(C)] give [x]. A repeated
        // alarm entry adds its location twice.
        for (String commno :  vehicleTeamListBean.get(position).getAlarmCommNoList()){
            for (VehicleLocation vehicleLocation : vehicleTeamListBean.get(position).getVehicleLocationList()){
                if(vehicleLocation.getCommNo()!=null&&vehicleLocation.getCommNo().equals(commno)){
                    vehicleLocationslist.add(vehicleLocation);
                    break;
                }
            }
        }
        if(vehicleLocationslist.size()==0){
            return;
        }
        for (VehicleLocation vehicleLocation : vehicleLocationslist) {
            double lontitude = vehicleLocation.getLon();
            double latitude = vehicleLocation.getLat();
            if (lontitude > 1 && latitude > 1) {
                LatLng latLng = AMapUtil.getGpsToLatlng(new LatLng(latitude, lontitude));
                markerOptionsList.add(new MarkerOptions().position(latLng)
                        .title(vehicleLocation.getRegistrationNo())
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mcontext.getResources(), R.drawable.home_icon_location))));
            }
        }
        mVehicleTeamListView.DrawVehiclePosition(markerOptionsList);
    }

    //显示多车位置信息
    public void setVehiclePosition() {
        // Unlike the single-team methods, this gathers locations from every team and skips teams
        // whose list is null. An empty team list simply returns.
        vehicleLocationslist.clear();
        markerOptionsList.clear();
        for (int i = 0; i < vehicleTeamListBean.size(); i++) {
            if(vehicleTeamListBean.get(i).getVehicleLocationList()!=null){
                vehicleLocationslist.addAll(vehicleTeamListBean.get(i).getVehicleLocationList());
            }
        }
        if (vehicleLocationslist == null || vehicleLocationslist.size() == 0) {
            return;
        }
        for (VehicleLocation vehicleLocation: vehicleLocationslist) {
            double lontitude = vehicleLocation.getLon();
            double latitude = vehicleLocation.getLat();
            if (lontitude > 1 && latitude > 1) {
                LatLng latLng = AMapUtil.getGpsToLatlng(new LatLng(latitude, lontitude));
                markerOptionsList.add(new MarkerOptions().position(latLng)
                        .title(vehicleLocation.getRegistrationNo())
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mcontext.getResources(), R.drawable.home_icon_location))));
            }
        }
        mVehicleTeamListView.DrawVehiclePosition(markerOptionsList);
    }

    //跳转到车队车辆界面
    public void IntentCarTeamInfo(int position){
        // Passes the selected team's name and work-unit id as extras to the team activity.
        Intent intent=new Intent(mcontext, VehicleTeamActivity.class);
        intent.putExtra(IConstants.mSpre_Constants.CARTEAMNAME,vehicleTeamListBean.get(position).getTeamName());
        intent.putExtra(IConstants.mSpre_Constants.UNITID,vehicleTeamListBean.get(position).getWorkUnitID());
        mcontext.startActivity(intent);
    }

    /**
     * onBefore and onAfter bracket the request with showLoading and hideLoading, so the indicator
     * is hidden on both the success and failure paths.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onBefore(Request request, int id) {
            Log.e(TAG, "loading");
            mVehicleTeamListView.showLoading();
        }

        @Override
        public void onAfter(int id) {
            Log.e(TAG, "Sample-okHttp");
            mVehicleTeamListView.hideLoading();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            // Transport failures are shown with the generic no-network string.
            mVehicleTeamListView.showError(mcontext.getString(R.string.no_network));
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // Parsing sits inside the try, so malformed JSON, or any exception thrown while
                // parsing or reading the result, ends in the catch with the same no-network
                // message.
                result = JSONUtils.fromJson(response, Result.class);
                if (result.getCode() == 0) {
                    // An empty JSON array is treated like missing data: the view gets the
                    // no-vehicle message with -1, and the cached list stays unchanged.
                    if (null != result.getData()&&!result.getData().toString().equals("[]")) {
                        // Clearing before addAll makes each response replace the teams instead of
                        // appending them.
                        vehicleTeamListBean.clear();
                        vehicleTeamListBean.addAll(result.getData(new TypeToken<ArrayList<VehicleTeamListBean>>(){}));
                        setVehicleTeamListView();
                    } else {
                        mVehicleTeamListView.Success(mcontext.getString(R.string.nothing_carinfo),-1);
                    }
                } else {
                    // A non-zero code shows the generic no-network text; the server's message only
                    // goes to the log.
                    mVehicleTeamListView.showError(mcontext.getString(R.string.no_network));
                    Log.d(TAG, "result.getMsg():" + result.getMsg()
                            + ",result.getCode():" + result.getCode());
                }
            } catch (Exception e) {
                mVehicleTeamListView.showError(mcontext.getString(R.string.no_network));
                Log.d(TAG, "车队数据列表接口异常信息:" + e.getMessage());
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.e(TAG, "inProgress:" + progress);
        }
    }

}
