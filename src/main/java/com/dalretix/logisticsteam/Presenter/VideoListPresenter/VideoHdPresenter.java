/*
 * Fetches a vehicle's current position for the video screen, and splits a comma-separated string
 * into the four HD video addresses the view shows. getVehicleLocation sends a GET request with the
 * stored user id and auth header. MyStringCallback then reports loading, errors and the parsed
 * location back to the same VideoListView. The last parsed reply is kept in the result field,
 * which the callback overwrites on each response.
 */
package com.dalretix.logisticsteam.Presenter.VideoListPresenter;

import android.content.Context;
import android.util.Log;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.app.UrlConstants;
import com.dalretix.logisticsteam.model.Result;
import com.dalretix.logisticsteam.model.VehicleLocation;
import com.dalretix.logisticsteam.utils.JSONUtils;
import com.dalretix.logisticsteam.view.VideoListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class VideoHdPresenter {

    private VideoListView mVideoListView;
    private static final String TAG = "VideoHdPresenter";
    private Context mcontext;
    private Result result;

    public VideoHdPresenter(VideoListView videoListView, Context _context) {
        mVideoListView = videoListView;
        mcontext = _context;
    }

    /**
     * paramValue 中最多四路视频地址, 以逗号分隔; 缺少的通道传空串
     */
    public void setVideoUrl(String paramValue) {
        // Every channel starts as an empty string, so the view always gets four non-null values.
        // For "a, b" the view receives "a", "b", "", "", and any fifth or later entry is ignored.
        String[] urls = new String[]{"", "", "", ""};
        if (paramValue != null) {
            String[] values = paramValue.split(",");
            for (int i = 0; i < values.length && i < urls.length; i++) {
                urls[i] = values[i].trim();
            }
        }
        mVideoListView.setMediaHDUrl(urls[0], urls[1], urls[2], urls[3]);
    }

    public void getVehicleLocation(int vehicleId) {
        Map<String, String> params = new HashMap<>();
        // The uid comes from stored preferences; if none is saved, the request carries "-1".
        params.put("uid", "" + BaseApplication.mSpfProxy.getInt(IConstants.mSpre_Constants.UID, -1));
        OkHttpUtils.get().params(params)
                .addHeader("auth", BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_AUTH, ""))
                .url(UrlConstants.VEHICLEPOSITION + vehicleId)
                .build()
                .execute(new MyStringCallback());
    }

    public class MyStringCallback extends StringCallback {
        /**
         * Runs before the request is sent, so the loading indicator appears first; onAfter hides
         * it again when the request finishes.
         */
        @Override
        public void onBefore(Request request, int id) {
            Log.e(TAG, "loading");
            mVideoListView.showLoading();
        }

        @Override
        public void onAfter(int id) {
            Log.e(TAG, "Sample-okHttp");
            mVideoListView.hideLoading();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            mVideoListView.showError(mcontext.getString(R.string.no_network));
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                result = JSONUtils.fromJson(response, Result.class);
                // Only code 0 counts as success. A null location is ignored and leaves the map
                // unchanged.
                if (result.getCode() == 0) {
                    VehicleLocation vehicleLocation = result.getData(VehicleLocation.class);
                    if (vehicleLocation != null) {
                        mVideoListView.DrawVehiclePosition(vehicleLocation);
                    }
                } else {
                    Log.d(TAG, "result.getCode():" + result.getCode() + ",result.getMsg():" + result.getMsg());
                    mVideoListView.showError(mcontext.getString(R.string.no_network));
                }
            } catch (Exception e) {
                Log.d(TAG, "异常信息:" + e.getMessage());
                mVideoListView.showError(mcontext.getString(R.string.no_network));
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.e(TAG, "inProgress:" + progress);
        }
    }
}
