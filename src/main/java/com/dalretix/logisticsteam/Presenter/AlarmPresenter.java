/*
 * Fetches a paged list of alarms for a user over HTTP, accumulates the pages, and hands the list
 * and matching map markers to an AlarmView. getAlarmList records the requested page and sends the
 * request. MyStringCallback drives the view's loading indicator, and on a response with code 0 it
 * passes the parsed page to setDate. setDate merges the page into the accumulated list, renumbers
 * it, reports it, and calls DrawAlarmPosition, which builds one numbered marker per alarm that has
 * usable coordinates. The pageNumber field is shared between request and response, so a newer
 * request changes how a slower, older response is merged.
 */
package com.dalretix.logisticsteam.Presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.app.UrlConstants;
import com.dalretix.logisticsteam.model.AlarmListBean;
import com.dalretix.logisticsteam.model.Result;
import com.dalretix.logisticsteam.utils.JSONUtils;
import com.dalretix.logisticsteam.utils.MapUtil.AMapUtil;
import com.dalretix.logisticsteam.view.AlarmView;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class AlarmPresenter {
    private static final String TAG = "JokePresenter";
    private AlarmView mAlarmView;
    private Context mcontext;
    private Result result;
    /**
     * Page of the most recent request; setDate reads it when the response arrives to decide
     * whether to reset the list.
     */
    private int pageNumber;
    /**
     * Set when a page comes back null or empty and cleared when page 1 loads; isLastPage exposes
     * it.
     */
    private boolean noMorePages = false;
    private ArrayList<MarkerOptions> markerOptionsList;
    /**
     * Every alarm received since the last page-1 load, in arrival order.
     */
    private ArrayList<AlarmListBean> AlarmListBeanList;

    public AlarmPresenter(AlarmView alarmView, Context _context) {
        this.mAlarmView = alarmView;
        this.mcontext = _context;
        this.markerOptionsList = new ArrayList<>();
        this.AlarmListBeanList = new ArrayList<>();
    }

    /**
     * Requests 10 alarms per page for uid at GETALARMLIST + "/" + uid. The auth header is the
     * stored user token, or an empty string when none is stored.
     */
    public void getAlarmList(int uid, int _pageNumber, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("limit", "10");
        this.pageNumber = _pageNumber;
        params.put("pageNumber", this.pageNumber + "");
        // -2 means no alarm type filter
        if (type != -2) {
            params.put("alarmtypeid", type + "");
        }
        OkHttpUtils.get().addHeader("auth", BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_AUTH, "")).url(UrlConstants.GETALARMLIST + "/" + uid).params(params).build().execute(new MyStringCallback());
    }

    public class MyStringCallback extends StringCallback {

        @Override
        public void onBefore(Request request, int id) {
            Log.e("JokePresenter", "loading");
            AlarmPresenter.this.mAlarmView.showLoading();
        }

        @Override
        public void onAfter(int id) {
            Log.e("JokePresenter", "Sample-okHttp");
            AlarmPresenter.this.mAlarmView.hideLoading();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            AlarmPresenter.this.mAlarmView.showError(AlarmPresenter.this.mcontext.getString(R.string.no_network));
        }

        @Override
        public void onResponse(String response, int id) {
            AlarmPresenter.this.result = JSONUtils.fromJson(response, Result.class);
            // Only code 0 counts as success; any other code shows the same no-network message as a
            // transport error.
            if (AlarmPresenter.this.result.getCode() == 0) {
                AlarmPresenter.this.setDate(AlarmPresenter.this.result.getData(new TypeToken<ArrayList<AlarmListBean>>() {
                }));
            } else {
                AlarmPresenter.this.mAlarmView.showError(AlarmPresenter.this.mcontext.getString(R.string.no_network));
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.e("JokePresenter", "inProgress:" + progress);
        }
    }

    private void setDate(ArrayList<AlarmListBean> alarmBeenlist) {
        // page one starts the list and the paging again (a refresh or another alarm type)
        if (this.pageNumber == 1) {
            this.AlarmListBeanList.clear();
            this.noMorePages = false;
        }
        // A null or empty page marks the end of paging and leaves the list and markers as they
        // were, so the view gets no Success(..., 0) call.
        if (alarmBeenlist == null || alarmBeenlist.size() <= 0) {
            this.noMorePages = true;
        } else {
            if (this.AlarmListBeanList.size() == 0) {
                this.AlarmListBeanList.addAll(alarmBeenlist);
            } else {
                this.AlarmListBeanList.addAll(alarmBeenlist);
            }
            // number the alarms in list order, shown on the map markers
            for (int i = 0; i < this.AlarmListBeanList.size(); i++) {
                this.AlarmListBeanList.get(i).setId(i + 1);
            }
            // The view receives the whole accumulated list, not just the new page; for example,
            // after pages 1 and 2 of 10 each it gets 20 items numbered 1 to 20.
            this.mAlarmView.Success(this.AlarmListBeanList, 0);
            DrawAlarmPosition(this.AlarmListBeanList);
        }
        // Reached when nothing has been accumulated since the last page-1 load, such as an empty
        // first page, and tells the view with code -1 that there are no alarms.
        if (this.AlarmListBeanList.size() == 0) {
            this.mAlarmView.Success(this.AlarmListBeanList, -1);
        }
    }

    /**
     * Rebuilds the marker list from scratch on each call, so markers always match the full
     * accumulated list passed in. Each marker is titled with the registration number and shows the
     * alarm's list number.
     */
    private void DrawAlarmPosition(ArrayList<AlarmListBean> alarmBeanArrayList) {
        this.markerOptionsList.clear();
        for (int i = 0; i < alarmBeanArrayList.size(); i++) {
            double lontitude = alarmBeanArrayList.get(i).getLongitude();
            double latitude = alarmBeanArrayList.get(i).getLatitude();
            // Any longitude or latitude of 1.0 or less, including 0 and negatives, is treated as
            // missing and gets no marker. Kept coordinates pass through AMapUtil.getGpsToLatlng
            // before placement.
            if (lontitude > 1.0d && latitude > 1.0d) {
                LatLng latLng = AMapUtil.getGpsToLatlng(new LatLng(latitude, lontitude));
                this.markerOptionsList.add(new MarkerOptions().position(latLng).title(alarmBeanArrayList.get(i).getRegistrationNo()).icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(getView(alarmBeanArrayList.get(i).getId(), R.drawable.icon_location5)))));
            }
        }
        this.mAlarmView.DrawAlarmPosition(this.markerOptionsList);
    }

    public boolean isLastPage() {
        return this.noMorePages;
    }

    /**
     * Inflates the marker layout without a parent, sets its background to resourceId and its label
     * to carNum.
     */
    public View getView(int carNum, int resourceId) {
        View view = LayoutInflater.from(this.mcontext).inflate(R.layout.marker_alarm_position, null);
        TextView carNumTextView = (TextView) view.findViewById(R.id.my_car_num);
        RelativeLayout myCarLayout = (RelativeLayout) view.findViewById(R.id.my_car_bg);
        myCarLayout.setBackgroundResource(resourceId);
        carNumTextView.setText(String.valueOf(carNum));
        return view;
    }

    /**
     * Measures the view at its natural size with UNSPECIFIED specs, lays it out at that size and
     * returns its drawing cache as a Bitmap. Without the measure and layout steps the view would
     * have zero width and height.
     */
    public static Bitmap getViewBitmap(View addViewContent) {
        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(), addViewContent.getMeasuredHeight());
        addViewContent.buildDrawingCache();
        return addViewContent.getDrawingCache();
    }
}
