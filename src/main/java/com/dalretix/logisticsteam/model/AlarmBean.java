/*
 * Plain serializable holder for one alarm type's tally, with a getter and setter per field and no
 * checks, so any count, type number or null time string is kept exactly as set.
 */
package com.dalretix.logisticsteam.model;

import java.io.Serializable;

/**
 * 告警类型统计: 一种告警类型(2 超速, 3 疲劳, 其他)的次数与最近一次告警时间。
 */
public class AlarmBean implements Serializable {
    private int alarmTypeId;//告警类型
    private int alarmCount;//告警次数
    private String alarmTime;//最近告警时间

    public int getAlarmTypeId() {
        return alarmTypeId;
    }

    public void setAlarmTypeId(int alarmTypeId) {
        this.alarmTypeId = alarmTypeId;
    }

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }
}
