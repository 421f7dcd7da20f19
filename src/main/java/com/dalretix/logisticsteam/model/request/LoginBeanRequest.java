/*
 * Login request body filled in one constructor call, in the order account, password, device type,
 * alias; with no getters, only serialization reads it.
 */
package com.dalretix.logisticsteam.model.request;

/**
 * 登录请求体
 */
public class LoginBeanRequest {
    private String account;//手机号
    private String password;
    private String deviceType;//设备类型 "0"
    private String alias;//推送别名

    public LoginBeanRequest(String account, String password, String deviceType, String alias) {
        this.account = account;
        this.password = password;
        this.deviceType = deviceType;
        this.alias = alias;
    }
}
