/*
 * Fetches one vehicle's latest position, draws it on the map, looks up its street address and lets
 * the user follow or unfollow that vehicle. getVehicleLocation records vehicleId and requests the
 * position. MyStringCallback draws the marker and starts a reverse geocode, whose result in
 * onRegeocodeSearched adds the address and shows the vehicle info. PostVehicleInfo sends a focus
 * or cancel action for the same vehicleId, and PostVehicleInfoCallback copies a successful change
 * into the local VehicleInfo table. vehicleId starts at 0 and is set only by getVehicleLocation.
 */
package com.dalretix.logisticsteam.Presenter.vehiclecontroller;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.app.UrlConstants;
import com.dalretix.logisticsteam.model.Result;
import com.dalretix.logisticsteam.model.VehicleInfo;
import com.dalretix.logisticsteam.model.VehicleLocation;
import com.dalretix.logisticsteam.model.request.FocusRequest;
import com.dalretix.logisticsteam.utils.JSONUtils;
import com.dalretix.logisticsteam.utils.MapUtil.AMapUtil;
import com.dalretix.logisticsteam.view.VehicleLocationView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.litepal.crud.DataSupport;

public class VehiclePresenter implements GeocodeSearch.OnGeocodeSearchListener {

    private VehicleLocationView vehicleLocationView;
    private static final String TAG = "VehiclePresenter";
    private Context mcontext;
    /**
     * Holds the latest location. onRegeocodeSearched fills in its address and passes this same
     * object to the view.
     */
    private VehicleLocation vehicleLocations;
    private Result result;
    /**
     * Created once in the constructor with this presenter as its listener, so reverse-geocode
     * results arrive in onRegeocodeSearched.
     */
    private final GeocodeSearch geocoderSearch;
    /**
     * Direction of the last PostVehicleInfo call; its callback reads this to pick codes and
     * messages.
     */
    private boolean hadfocus;

    public VehiclePresenter(VehicleLocationView view, Context _context) {
        vehicleLocationView = view;
        mcontext = _context;
        vehicleLocations = new VehicleLocation();
        geocoderSearch = new GeocodeSearch(mcontext);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    public class MyStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request, int id) {
            Log.e(TAG, "loading");
            vehicleLocationView.showLoading();
        }

        @Override
        public void onAfter(int id) {
            Log.e(TAG, "Sample-okHttp");
            vehicleLocationView.hideLoading();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            vehicleLocationView.showError(mcontext.getString(R.string.no_network));
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.e(TAG, "inProgress:" + progress);
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                result = JSONUtils.fromJson(response, Result.class);
                if (result.getCode() == 0) {
                    // Replaces the shared vehicleLocations, including the empty object made in the
                    // constructor.
                    vehicleLocations = result.getData(VehicleLocation.class);
                    Log.d("Asd", "vehicleLocations:" + vehicleLocations.toString());
                    if (vehicleLocations != null && !vehicleLocations.toString().equals("")) {
                        DrawVehiclePosition();
                        // The GPS coordinates are converted to map coordinates first, which is why
                        // setAddress builds its query with GeocodeSearch.AMAP.
                        LatLng latLng = AMapUtil.getGpsToLatlng(new LatLng(vehicleLocations.getLat(), vehicleLocations.getLon()));
                        setAddress(new LatLonPoint(latLng.latitude, latLng.longitude));
                    } else {
                        // Missing data, a non-zero code and an exception all show the same
                        // location_nothing message.
                        vehicleLocationView.showError(mcontext.getResources().getString(R.string.location_nothing));
                    }
                } else {
                    vehicleLocationView.showError(mcontext.getResources().getString(R.string.location_nothing));
                }
            } catch (Exception e) {
                Log.d(TAG, "异常信息:" + e.getMessage());
                vehicleLocationView.showError(mcontext.getResources().getString(R.string.location_nothing));
            }
        }

    }

    /**
     * Set by getVehicleLocation and reused as the target of focus requests and local row updates.
     */
    private int vehicleId = 0;

    public void getVehicleLocation(int id) {
        vehicleId = id;
        Map<String, String> params = new HashMap<>();
        // The uid is sent as a query parameter and is -1 when no user id was saved.
        params.put("uid", "" + BaseApplication.mSpfProxy.getInt(IConstants.mSpre_Constants.UID, -1));
        OkHttpUtils.get().params(params).
                addHeader("auth", BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_AUTH, ""))
                .url(UrlConstants.VEHICLEPOSITION + vehicleId)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * A marker is drawn only when both coordinates are above 1, so a 0,0 position is skipped
     * without any message, while the address lookup still runs.
     */
    private void DrawVehiclePosition() {
        double lontitude = vehicleLocations.getLon();
        double latitude = vehicleLocations.getLat();
        Log.d("asd", "lontitude:" + lontitude + ",latitude:" + latitude);
        if (lontitude > 1 && latitude > 1) {
            LatLng latLng = new LatLng(latitude, lontitude);
            latLng = AMapUtil.getGpsToLatlng(latLng);
            MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mcontext.getResources(), R.drawable.other_location_map)));
            vehicleLocationView.DrawVehiclePosition(markerOptions);
        }
    }

    /**
     * Expects converted map coordinates. The answer arrives asynchronously in onRegeocodeSearched,
     * not as a return value.
     */
    private void setAddress(LatLonPoint latLonPoint) {

        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 逆地理编码回调
     */

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // A null result still shows the vehicle info, only without a new address. An empty address
        // is stored as a single space.
        if (regeocodeResult != null) {
            String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            vehicleLocations.setAddress(TextUtils.isEmpty(address) ? " " : address);
        }
        vehicleLocationView.showVehicleInfo(vehicleLocations);
    }

    /**
     * Focus state written to the local row: 1 for followed, 0 for not followed.
     */
    private int hadfocusint = 0;

    public class PostVehicleInfoCallback extends StringCallback {
        @Override
        public void onBefore(Request request, int id) {
            Log.e(TAG, "loading");
            vehicleLocationView.showLoading();
        }

        @Override
        public void onAfter(int id) {
            Log.e(TAG, "Sample-okHttp");
            vehicleLocationView.hideLoading();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            vehicleLocationView.showError(mcontext.getString(R.string.no_network));
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.e(TAG, "inProgress:" + progress);
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                result = JSONUtils.fromJson(response, Result.class);
                ContentValues contentValues = new ContentValues();
                // On success, following reports Success with code 0 and unfollowing with code -1,
                // so the view tells the two apart by code. The local row is then updated to match.
                if (result.getCode() == 0) {
                    if (hadfocus){
                        hadfocusint = 1;
                        vehicleLocationView.Success("",0);
                    }else {
                        hadfocusint = 0;
                        vehicleLocationView.Success("",-1);
                    }
                    contentValues.put("hadfocusint", hadfocusint);
                    UpdateDataSupport(contentValues);
                } else {
                    Log.d(TAG, "result.getMessage:" + result.getMsg());
                    // When the server refuses, the message depends on the direction attempted, and
                    // the local row is left unchanged.
                    if (hadfocus){
                        vehicleLocationView.showError(mcontext.getString(R.string.follow_car_not));
                    }else {
                        vehicleLocationView.showError(mcontext.getString(R.string.follow_car_not2));
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "异常信息:" + e.getMessage());
                vehicleLocationView.showError(mcontext.getString(R.string.no_network));
            }
        }
    }


    /**
     * The action is "focus" when following and "cancel" otherwise. The body carries vehicleId as a
     * string, and the stored user id is appended to the FOCUS url.
     */
    public void PostVehicleInfo(boolean _hadfocus) {
        hadfocus = _hadfocus;
        String action;
        if (hadfocus) {
            action = "focus";
        } else {
            action = "cancel";
        }

        OkHttpUtils.
                postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(new Gson().toJson(new FocusRequest("" + vehicleId, action, "0")))
                .addHeader("auth", BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_AUTH, ""))
                .url(UrlConstants.FOCUS + BaseApplication.mSpfProxy.getInt(IConstants.mSpre_Constants.UID, -1))
                .build()
                .execute(new PostVehicleInfoCallback());
    }

    /**
     * Finds local rows whose vehicleid equals the current vehicleId and updates only the first
     * match, by its own id; when nothing matches, nothing is written. The values come from
     * PostVehicleInfoCallback.
     */
    public void UpdateDataSupport(ContentValues values){
        List<VehicleInfo> vehicleInfos = DataSupport.where("vehicleid=?", "" + vehicleId).find(VehicleInfo.class);
        Log.d("asd","vehicleInfos.size："+vehicleInfos.size());
        if (vehicleInfos!=null&&vehicleInfos.size()!=0) {
            DataSupport.update(VehicleInfo.class, values, vehicleInfos.get(0).getId());
        }
    }

}
