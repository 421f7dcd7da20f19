/*
 * Read-only login result, like User but carrying auth instead of account; values are exposed only
 * through getters, with no setters or constructor.
 */
package com.dalretix.logisticsteam.model;

import java.io.Serializable;

/**
 * 登录返回的用户信息
 */
public class UserBean implements Serializable {
    private int id;
    /**
     * This field is not part of User, so the token exists only in this login result.
     */
    private String auth;//接口令牌
    private String createTime;
    private String overTime;
    private String userName;
    private String workUnitName;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public String getAuth() {
        return auth;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOverTime() {
        return overTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getWorkUnitName() {
        return workUnitName;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
