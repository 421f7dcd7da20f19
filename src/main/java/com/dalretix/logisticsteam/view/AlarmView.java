/*
 * Callbacks a presenter drives on the alarm screen: an alarm list with a result code,
 * alarm-position markers, loading state and errors.
 */
package com.dalretix.logisticsteam.view;

import com.amap.api.maps.model.MarkerOptions;
import com.dalretix.logisticsteam.model.AlarmListBean;

import java.util.ArrayList;

public interface AlarmView {
    void Success(ArrayList<AlarmListBean> alarmListBeans, int code);

    void DrawAlarmPosition(ArrayList<MarkerOptions> markerOptionsList);

    void showLoading();

    void hideLoading();

    void showError(String error);
}
