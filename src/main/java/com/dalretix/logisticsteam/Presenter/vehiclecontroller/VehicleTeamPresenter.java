/*
 * Loads one page of vehicles for a team and work unit. The view can then mark the vehicles on the
 * map or open monitoring, trajectory or video screens for one of them. getOneTeamList sends an
 * authenticated GET with limit and pageNumber parameters. OneTeamListCallback appends each
 * non-empty page to oneVehicleTeamArrayList and hands the whole accumulated list to the view. The
 * positioning methods rebuild the shared markerOptionsList from that list for DrawVehiclePosition.
 * The Intent methods copy fields of the vehicle at a list index into a VehicleInfo and start the
 * matching activity.
 */
package com.dalretix.logisticsteam.Presenter.vehiclecontroller;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.activity.TrajectoryActivity;
import com.dalretix.logisticsteam.activity.VehicleLocationActivity;
import com.dalretix.logisticsteam.activity.VideoHDListActivity;
import com.dalretix.logisticsteam.activity.VideoSDListActivity;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.app.UrlConstants;
import com.dalretix.logisticsteam.model.Result;
import com.dalretix.logisticsteam.model.VehicleInfo;
import com.dalretix.logisticsteam.model.VehicleTeam.OneVehicleTeam;
import com.dalretix.logisticsteam.utils.JSONUtils;
import com.dalretix.logisticsteam.utils.MapUtil.AMapUtil;
import com.dalretix.logisticsteam.view.VehicleTeamView;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class VehicleTeamPresenter {

    private Context mContext;
    private VehicleTeamView mVehicleTeamView;
    private static final String TAG = "JokePresenter";
    private Result result;
    /**
     * Every successful non-empty page is appended here, and nothing in this class clears it, so
     * indices span all pages loaded so far.
     */
    private ArrayList<OneVehicleTeam> oneVehicleTeamArrayList;
    /**
     * Reused: each positioning method clears it and passes the same instance to the view.
     */
    private ArrayList<MarkerOptions> markerOptionsList;//标记状态列表

    public VehicleTeamPresenter(VehicleTeamView view,Context _context){
        mVehicleTeamView = view;
        mContext=_context;
        oneVehicleTeamArrayList=new ArrayList<>();
        markerOptionsList=new ArrayList<>();
    }

    /**
     * The path is the base URL followed directly by id, then "/" and unitId. limit and pageNumber
     * are sent as string parameters, e.g. limit 10 and page 2 become "10" and "2".
     */
    public void getOneTeamList(int id,int unitId,int limit,int pageNumber){
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("limit", limit + "");
        mMap.put("pageNumber", pageNumber + "");
        Log.d(TAG,"get:" + UrlConstants.GETVEHICLETEAM + id+"/"+unitId);
        OkHttpUtils
                .get()
                .addHeader("auth", BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_AUTH, ""))
                .url(UrlConstants.GETVEHICLETEAM + id+"/"+unitId)
                .params(mMap)
                .build()
                .execute(new OneTeamListCallback());
    }

    //设置单辆车定位
    public void setOneCarPosition(int position){
        // The index version always calls the view, even with an empty list when the coordinates
        // are unusable.
        markerOptionsList.clear();
        double lontitude = oneVehicleTeamArrayList.get(position).getLon();
        double latitude = oneVehicleTeamArrayList.get(position).getLat();
        // This overload needs both coordinates above 1, while the other methods only reject exact
        // zeros. For example, lon 0.5 / lat 30 is skipped here but drawn by setVehiclePosition.
        if(lontitude>1&&latitude>1) {
            LatLng latLng = AMapUtil.getGpsToLatlng(new LatLng(latitude, lontitude));
            markerOptionsList.add(new MarkerOptions().position(latLng)
                    .title(oneVehicleTeamArrayList.get(position).getRegistrationNo())
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.other_location_map))));
        }
        mVehicleTeamView.DrawVehiclePosition(markerOptionsList);
    }
    //设置单辆车定位
    public void setOneCarPosition(String RegistrationNo){
        markerOptionsList.clear();
        for (OneVehicleTeam oneVehicleTeam : oneVehicleTeamArrayList){
            if(RegistrationNo.equals(oneVehicleTeam.getRegistrationNo())){
                double lontitude = oneVehicleTeam.getLon();
                double latitude = oneVehicleTeam.getLat();
                // Only exact zeros are rejected here, so negative coordinates still produce a
                // marker.
                if (lontitude != 0 && latitude != 0) {
                    LatLng latLng = AMapUtil.getGpsToLatlng(new LatLng(latitude, lontitude));
                    markerOptionsList.add(new MarkerOptions().position(latLng).title(oneVehicleTeam.getRegistrationNo()).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.other_location_map))));
                }
                // Only the first vehicle with that registration number is drawn. If none matches,
                // the view is not called at all.
                mVehicleTeamView.DrawVehiclePosition(markerOptionsList);
                break;
            }

        }
    }
    //设置全部车定位
    public void setVehiclePosition() {
        // Draws every loaded vehicle, skipping any whose longitude or latitude is exactly zero.
        markerOptionsList.clear();
        for (int i = 0; i < oneVehicleTeamArrayList.size(); i++) {
            double lontitude = oneVehicleTeamArrayList.get(i).getLon();
            double latitude = oneVehicleTeamArrayList.get(i).getLat();
            if (lontitude != 0 && latitude != 0) {
                LatLng latLng = AMapUtil.getGpsToLatlng(new LatLng(latitude, lontitude));
                markerOptionsList.add(new MarkerOptions().position(latLng).title(oneVehicleTeamArrayList.get(i).getRegistrationNo()).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.other_location_map))));
            }
        }
        mVehicleTeamView.DrawVehiclePosition(markerOptionsList);
    }
    //车辆监控
    public void IntentCarMonitor(int position){
        // Builds a VehicleInfo from the vehicle's id, registration number, work-unit name and id,
        // and comm number. It travels as a serializable extra under SEARCHINFO.
        Intent intent = new Intent(mContext, VehicleLocationActivity.class);
        Bundle bundle = new Bundle();
        VehicleInfo vehicleInfo = new VehicleInfo();
        vehicleInfo.setVehicleId(oneVehicleTeamArrayList.get(position).getId());
        vehicleInfo.setRegistrationNo(oneVehicleTeamArrayList.get(position).getRegistrationNo());
        vehicleInfo.setWorkunitName(oneVehicleTeamArrayList.get(position).getWorkunitName());
        vehicleInfo.setWorkunitId(oneVehicleTeamArrayList.get(position).getWorkunitId());
        vehicleInfo.setCommNo(oneVehicleTeamArrayList.get(position).getCommNo());
        bundle.putSerializable(IConstants.mSpre_Constants.SEARCHINFO, vehicleInfo);
        intent.putExtras(bundle);
        mContext.startActivity(intent);

    }
    //轨迹回放
    public void IntentTrajectory(int position){
        // Sends the same VehicleInfo fields as IntentCarMonitor; only the target activity differs.
        Intent intent = new Intent(mContext, TrajectoryActivity.class);
        Bundle bundle = new Bundle();
        VehicleInfo vehicleInfo = new VehicleInfo();
        vehicleInfo.setVehicleId(oneVehicleTeamArrayList.get(position).getId());
        vehicleInfo.setRegistrationNo(oneVehicleTeamArrayList.get(position).getRegistrationNo());
        vehicleInfo.setWorkunitName(oneVehicleTeamArrayList.get(position).getWorkunitName());
        vehicleInfo.setWorkunitId(oneVehicleTeamArrayList.get(position).getWorkunitId());
        vehicleInfo.setCommNo(oneVehicleTeamArrayList.get(position).getCommNo());
        bundle.putSerializable(IConstants.mSpre_Constants.SEARCHINFO, vehicleInfo);
        intent.putExtras(bundle);
        mContext.startActivity(intent);

    }
    //视频监控
    public void IntentVideo(int position){
        Intent intent;
        Bundle bundle = new Bundle();
        VehicleInfo vehicleInfo = new VehicleInfo();
        vehicleInfo.setVehicleId(oneVehicleTeamArrayList.get(position).getId());
        vehicleInfo.setRegistrationNo(oneVehicleTeamArrayList.get(position).getRegistrationNo());
        // The video screens get isPublicNet and paramValue instead of the work-unit fields.
        vehicleInfo.setIsPublicNet(oneVehicleTeamArrayList.get(position).getIsPublicNet());
        vehicleInfo.setParamValue(oneVehicleTeamArrayList.get(position).getParamValue());
        bundle.putSerializable(IConstants.mSpre_Constants.SEARCHINFO, vehicleInfo);
        int IsPublicNet =oneVehicleTeamArrayList.get(position).getIsPublicNet();
        // Values 0 to 2 open the SD list, while 3 and any other value open the HD list. For
        // example, 1 leads to SD and 5 leads to HD.
        switch (IsPublicNet){
            case 0:
            case 1:
            case 2:
                intent=new Intent(mContext, VideoSDListActivity.class);
                break;
            case 3:
                intent = new Intent(mContext, VideoHDListActivity.class);
                break;
            default:
                intent = new Intent(mContext, VideoHDListActivity.class);
                break;
        }
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Unlike the list presenter's callback, hideLoading is only called from the two success
     * branches of onResponse. onAfter just logs, so onError, a non-zero code and the catch leave
     * hiding to the view.
     */
    public class OneTeamListCallback extends StringCallback{

        @Override
        public void onBefore(Request request, int id) {
            Log.e(TAG, "loading");
            mVehicleTeamView.showLoading();
        }

        @Override
        public void onAfter(int id) {
            Log.e(TAG, "Sample-okHttp");
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            mVehicleTeamView.showError(mContext.getString(R.string.no_network));
        }
        @Override
        public void onResponse(String response, int id) {
            try {
                // Parse failures and any other exception in this block fall into the catch and
                // show the no-network message.
                result = JSONUtils.fromJson(response, Result.class);
                if (result.getCode() == 0) {
                    // An empty JSON array counts as no data, and the view gets the no-vehicle
                    // message with -1.
                    if (null != result.getData()&&!result.getData().toString().equals("[]")) {
                        // Appends rather than replaces, and the view receives the whole
                        // accumulated list.
                        oneVehicleTeamArrayList.addAll(result.getData(new TypeToken<ArrayList<OneVehicleTeam>>(){}));
                        mVehicleTeamView.showOneCarTeamList(oneVehicleTeamArrayList);
                        mVehicleTeamView.hideLoading();
                    } else {
                        mVehicleTeamView.Success(mContext.getString(R.string.nothing_carinfo),-1);
                        mVehicleTeamView.hideLoading();
                    }
                } else {
                    Log.d(TAG, "result.getMsg():" + result.getMsg()
                            + ",result.getCode():" + result.getCode());
                    // The server's message and code are only logged; the user sees the generic
                    // no-network text.
                    mVehicleTeamView.showError(mContext.getString(R.string.no_network));
                }
            } catch (Exception e) {
                Log.d(TAG, "异常信息:" + e.getMessage());
                mVehicleTeamView.showError(mContext.getString(R.string.no_network));
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.e(TAG, "inProgress:" + progress);
        }
    }

}
