/*
 * Carries one app update record: an integer version, a force flag kept twice, a date, device type,
 * release text and download URL, all returned as set.
 */
package com.dalretix.logisticsteam.model;

import java.io.Serializable;

public class UpdateBean implements Serializable {

    private int app_version;
    /**
     * isForce and is_force have separate accessors; setting one leaves the other untouched, so
     * code reading the flag must use the one that was filled.
     */
    private int isForce;
    private String is_force;
    private String date;
    private String device_type;
    private String content;
    private String app_update_url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Exposed as the appUpdateUrl property while the field is app_update_url, so property names
     * and field names differ here.
     */
    public String getAppUpdateUrl() {
        return app_update_url;
    }

    public void setAppUpdateUrl(String appUpdateUrl) {
        this.app_update_url = appUpdateUrl;
    }

    public int getApp_version() {
        return app_version;
    }

    public void setApp_version(int app_version) {
        this.app_version = app_version;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public int getIsForce() {
        return isForce;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

    public String getIs_force() {
        return is_force;
    }

    public void setIs_force(String is_force) {
        this.is_force = is_force;
    }
}
