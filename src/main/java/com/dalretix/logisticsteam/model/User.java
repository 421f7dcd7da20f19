/*
 * Serializable user profile with no getters or setters, so its fields are reachable only by
 * reflection or through toString.
 */
package com.dalretix.logisticsteam.model;

import java.io.Serializable;

/**
 * 用户信息(user/info)
 */
public class User implements Serializable {
    private int id;
    private String account;//登录账号
    private String userName;
    private String workUnitName;
    private String createTime;
    private String overTime;
    private String imgUrl;

    /**
     * Builds a one-line dump of all seven fields in declaration order; null fields print as the
     * text null.
     */
    @Override
    public String toString() {
        return "User{id=" + id + ", account=" + account + ", userName=" + userName
                + ", workUnitName=" + workUnitName + ", createTime=" + createTime
                + ", overTime=" + overTime + ", imgUrl=" + imgUrl + "}";
    }
}
