/*
 * Shows a paged list of the logged-in user's alarms together with their positions on a map,
 * filtered by the alarm type passed in the launching intent. onCreate reads the type, builds the
 * list and map, then asks AlarmPresenter for page 1. The presenter calls back Success with the
 * list and DrawAlarmPosition with the markers. Pulling up the footer requests the next page until
 * the presenter reports the last one. The MapView is kept in step with the activity by forwarding
 * onCreate, onResume, onPause and onDestroy.
 */
package com.dalretix.logisticsteam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.dalretix.logisticsteam.Presenter.AlarmPresenter;
import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.adapter.AlarmAdapter;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.model.AlarmListBean;
import com.dalretix.logisticsteam.view.AlarmView;
import com.dalretix.logisticsteam.widget.PullToRefreshView;

import java.util.ArrayList;

/**
 * 报警列表
 * 文 件 名:  AlarmActivity
 * ALARMTYPE: 2 超速, 3 疲劳驾驶, -1 其他, -2 全部。每页10条，上拉加载下一页。
 */
public class AlarmActivity extends BaseActivity implements AlarmView,
        PullToRefreshView.OnFooterRefreshListener {

    private Context mContext;
    private MapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;
    private ListView lv_alarmlist;
    private TextView tv_alarm_nothing;
    private PullToRefreshView mPullToRefreshView;
    private AlarmAdapter alarmAdapter;
    private ArrayList<MarkerOptions> markerOptionsList = new ArrayList<>();
    private AlarmPresenter alarmPresenter;
    /**
     * Defaults to -2 (all alarms) when the intent carries no type; setView also uses it to pick
     * the title.
     */
    private int alarmType = -2;
    /**
     * Page numbers start at 1 and only grow; onFooterRefresh increments the number before each
     * further request.
     */
    private int pagenumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            alarmType = intent.getIntExtra(IConstants.mSpre_Constants.ALARMTYPE, -2);
        }
        setView();
        // The map must exist before the presenter is created, because Success hands aMap to the
        // adapter and DrawAlarmPosition draws on it.
        setMapView(savedInstanceState);
        alarmPresenter = new AlarmPresenter(this, mContext);
        alarmPresenter.getAlarmList(BaseApplication.mSpfProxy.getInt(IConstants.mSpre_Constants.UID, -1), pagenumber, alarmType);
    }

    private void setView() {
        int title;
        // Any type other than 2, 3 or -1, including the default -2, falls back to the "all" title.
        switch (alarmType) {
            case 2:
                title = R.string.alarm_title_speeding;
                break;
            case 3:
                title = R.string.alarm_title_fatigue;
                break;
            case -1:
                title = R.string.alarm_title_other;
                break;
            default:
                title = R.string.alarm_title_all;
                break;
        }
        setTitle(true, getString(title), false, null);
        lv_alarmlist = findListViewById(R.id.lv_alarmlist);
        tv_alarm_nothing = findTextViewById(R.id.tv_alarm_nothing);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pulltorefresh_alarm);
        mPullToRefreshView.setOnFooterRefreshListener(this);// 上拉加载
    }

    private void setMapView(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map_alarm);
        // MapView needs onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
        }
    }

    @Override
    public void Success(ArrayList<AlarmListBean> alarmListBeans, int code) {
        // For code -1 the empty-state text replaces the whole pull-to-refresh list; any other code
        // shows the list again.
        if (code == -1) {
            // 没有报警
            tv_alarm_nothing.setVisibility(View.VISIBLE);
            mPullToRefreshView.setVisibility(View.GONE);
            return;
        }
        tv_alarm_nothing.setVisibility(View.GONE);
        mPullToRefreshView.setVisibility(View.VISIBLE);
        // presenter把每页的数据累加在同一个列表里
        if (alarmAdapter == null) {
            alarmAdapter = new AlarmAdapter(mContext, alarmListBeans, aMap);
            lv_alarmlist.setAdapter(alarmAdapter);
        } else {
            alarmAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void DrawAlarmPosition(ArrayList<MarkerOptions> _markerOptionsList) {
        markerOptionsList = _markerOptionsList;
        // Old markers are removed first, so an empty list leaves a blank map and does not move the
        // camera.
        aMap.clear();
        if (markerOptionsList.size() == 0) return;
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (MarkerOptions markerOptions : markerOptionsList) {
            boundsBuilder.include(markerOptions.getPosition());
            aMap.addMarker(markerOptions);
        }
        // Moves the camera to fit every marker inside a 50-pixel margin.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50));
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {// 上拉加载
        // isLastPage is checked before incrementing, so pagenumber never passes the last page the
        // presenter knows of.
        if (!alarmPresenter.isLastPage()) {
            pagenumber++;
            alarmPresenter.getAlarmList(BaseApplication.mSpfProxy.getInt(IConstants.mSpre_Constants.UID, -1), pagenumber, alarmType);
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.no_more_maintenance), Toast.LENGTH_SHORT).show();
            // Disables further pull-to-load once the last page is reached; nothing in this class
            // turns it back on.
            mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        }
        // Always ends the footer animation, whether or not a request was sent.
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void showLoading() {
        showDiaLogLoading(false);
    }

    @Override
    public void hideLoading() {
        HideDiaLogLoading();
    }

    @Override
    public void showError(String error) {
        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
