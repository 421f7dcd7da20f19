/*
 * Password-change body holding old password, new password and its repeat; it does not compare the
 * two new values, so whether they match is not decided here.
 */
package com.dalretix.logisticsteam.model.request;

/**
 * 修改密码请求体
 */
public class UpdatePwdRequest {
    private String oldPassword;
    private String newPassword;
    private String newPassword2;//再次输入的新密码

    public UpdatePwdRequest(String oldPassword, String newPassword, String newPassword2) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.newPassword2 = newPassword2;
    }
}
