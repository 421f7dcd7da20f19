/*
 * Requests a vehicle's track records between two times and hands the decoded list to the view.
 * getTrack sends the GET request, and MyStringCallback shows loading in onBefore and hides it in
 * onAfter. On success it passes an ArrayList of TrackVideo to the view's Success; decoding
 * failures and non-zero result codes both show the no-network message.
 */
package com.dalretix.logisticsteam.Presenter.Trajectory;

import android.content.Context;
import android.util.Log;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.app.UrlConstants;
import com.dalretix.logisticsteam.model.Result;
import com.dalretix.logisticsteam.model.Trajectory.TrackVideo;
import com.dalretix.logisticsteam.utils.JSONUtils;
import com.dalretix.logisticsteam.view.TrackVideoView;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class TrackVideoPresenter {
    private static final String TAG = "JokePresenter";
    private TrackVideoView mTrackVideoView;
    private Result result;
    private Context mcontext;

    public TrackVideoPresenter(TrackVideoView view, Context _context) {
        this.mTrackVideoView = view;
        this.mcontext = _context;
    }

    /**
     * The vehicle id is appended to the URL path. Start and end times go as query parameters,
     * unchanged, with the stored auth token as a header.
     */
    public void getTrack(int vid, String startTime, String endTime) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        OkHttpUtils
                .get()
                .addHeader("auth", BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_AUTH, ""))
                .url(UrlConstants.GETTRACK + vid)
                .params(params)
                .build()
                .execute(new MyStringCallback());
    }

    public class MyStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request, int id) {
            Log.e(TAG, "loading");
            mTrackVideoView.showLoading();
        }

        @Override
        public void onAfter(int id) {
            Log.e(TAG, "Sample-okHttp");
            mTrackVideoView.hideLoading();
        }

        /**
         * Only the message is shown here; the loading indicator is hidden by onAfter.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            mTrackVideoView.showError(mcontext.getString(R.string.no_network));
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                result = JSONUtils.fromJson(response, Result.class);
                // The anonymous TypeToken subclass keeps the full generic type
                // ArrayList<TrackVideo> at runtime, which a plain class literal could not express.
                // This lets the list elements decode as TrackVideo objects.
                if (result.getCode() == 0) {
                    mTrackVideoView.Success(result.getData(new TypeToken<ArrayList<TrackVideo>>(){}));
                } else {
                    Log.d(TAG, "result.getCode():" + result.getCode() + ",result.getMsg():" + result.getMsg());
                    mTrackVideoView.showError(mcontext.getString(R.string.no_network));
                }

            } catch (Exception e) {
                Log.d(TAG, "异常信息:" + e.getMessage());
                mTrackVideoView.showError(mcontext.getString(R.string.no_network));
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.e(TAG, "inProgress:" + progress);
        }
    }
}
