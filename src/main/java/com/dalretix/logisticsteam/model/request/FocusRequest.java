/*
 * Request body set once by its constructor; with no getters, its three strings are only read when
 * the object is serialized.
 */
package com.dalretix.logisticsteam.model.request;

/**
 * 关注/取消关注车辆请求体
 */
public class FocusRequest {
    private String vehicleId;
    private String action;//focus 或 cancel
    private String type;

    public FocusRequest(String vehicleId, String action, String type) {
        this.vehicleId = vehicleId;
        this.action = action;
        this.type = type;
    }
}
