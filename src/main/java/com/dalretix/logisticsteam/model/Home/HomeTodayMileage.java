/*
 * Pairs a plate number with a daily mileage whose getter rounds to one decimal while the field
 * keeps what was set.
 */
package com.dalretix.logisticsteam.model.Home;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 首页今日里程 图
 */
public class HomeTodayMileage implements Serializable {

    private String registrationNo;//车牌号码
    private double todayMileage;//今日里程

    public String getRegistrationNo() {
        return registrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public double getTodayMileage() {
        return changeDouble(todayMileage);
    }

    public void setTodayMileage(double todayMileage) {
        this.todayMileage = todayMileage;
    }

    /**
     * Rounds half up from the double's shortest decimal form: 4.45 gives 4.5, -4.45 gives -4.5;
     * NaN or infinity throws NumberFormatException.
     */
    public double changeDouble(Double dou) {

        BigDecimal b = BigDecimal.valueOf(dou);
        return b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

    }
}
