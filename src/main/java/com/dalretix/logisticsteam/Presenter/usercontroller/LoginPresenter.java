/*
 * Logs a user in, then loads that user's vehicles into the local database before telling the view
 * that login is done. PostLogin posts the credentials and a push alias. MyStringCallback hands a
 * successful UserBean to setDate, which saves the account to BaseApplication's preferences,
 * registers the alias with JPush and calls getVehicleAll. VehicleInfoCallback then stores the
 * vehicle list through setVehicleDate. The loading indicator shown in onBefore stays up across
 * both requests and is hidden by whichever step ends the chain, and both callbacks write the same
 * result field.
 */
package com.dalretix.logisticsteam.Presenter.usercontroller;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.app.UrlConstants;
import com.dalretix.logisticsteam.model.Result;
import com.dalretix.logisticsteam.model.UserBean;
import com.dalretix.logisticsteam.model.VehicleInfo;
import com.dalretix.logisticsteam.model.request.LoginBeanRequest;
import com.dalretix.logisticsteam.utils.JSONUtils;
import com.dalretix.logisticsteam.view.LoginView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.litepal.crud.DataSupport;

public class LoginPresenter {

    private LoginView mLoginView;
    private static final String TAG = "LoginPresenter";
    private Context mcontext;
    private Result result;
    private String loginname;
    private String loginpwd;
    /**
     * Sent in the login body and later passed to JPushInterface.setAlias, so both uses get the
     * value fixed in the constructor.
     */
    private String alias = "";

    public LoginPresenter(LoginView view, Context _context) {
        mLoginView = view;
        mcontext = _context;
        // Also saved under ALIAS in preferences; every new presenter makes a new alias, for
        // example a millisecond count followed by ten characters from a-z and 0-9.
        alias = new Date().getTime() + getRandom(10);//时间戳加随机串作为推送别名
        BaseApplication.mSpfProxy.putString(IConstants.mSpre_Constants.ALIAS, alias).commit();

    }

    private UserBean userBean;

    /**
     * On code 0 this callback neither hides loading nor calls Success; the vehicle request started
     * from setDate does both.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request, int id) {
            mLoginView.showLoading();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            mLoginView.hideLoading();
            // A transport failure is reported as code -1 with the no_network text.
            mLoginView.Success(mcontext.getString(R.string.no_network), -1);
        }

        @Override
        public void inProgress(float progress, long total, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            Log.d(TAG, "response length:" + (response == null ? 0 : response.length()));
            try {
                // Everything after parsing runs inside this try, including setDate and the vehicle
                // request it starts, so any exception there is also reported as a network failure
                // with code -1.
                result = JSONUtils.fromJson(response, Result.class);
                if (result.getCode() == 0) {
                    userBean = result.getData(UserBean.class);
                    setDate(userBean);
                } else {
                    mLoginView.hideLoading();
                    // A non-zero server code is passed to the view together with the server's own
                    // message.
                    mLoginView.Success(result.getMsg(), result.getCode());
                }
            } catch (Exception e) {
                mLoginView.hideLoading();
                Log.d(TAG, "登录异常:" + e.getMessage());
                mLoginView.Success(mcontext.getString(R.string.no_network), -1);
            }
        }
    }


    public void PostLogin(String username, String userpwd) {
        loginname = username;
        loginpwd = userpwd;
        // The auth header uses whatever token is stored at this moment, which is empty before any
        // login has succeeded; the "0" in the body is sent unchanged.
        OkHttpUtils.postString().addHeader("auth", BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_AUTH, ""))
                .url(UrlConstants.LOGIN)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(new Gson().toJson(new LoginBeanRequest(username, userpwd, "0", alias)))
                .build()
                .execute(new MyStringCallback());
    }


    /**
     * Each value is committed separately. USER_AUTH must be written before getVehicleAll runs,
     * because that request reads its auth header from preferences. The typed account and password
     * come from the fields set in PostLogin.
     */
    private void setDate(UserBean _userBean) {

            BaseApplication.mSpfProxy.putInt(IConstants.mSpre_Constants.UID, _userBean.getId()).commit();
            BaseApplication.mSpfProxy.putString(IConstants.mSpre_Constants.USER_AUTH, _userBean.getAuth()).commit();
            BaseApplication.mSpfProxy.putString(IConstants.mSpre_Constants.CREATE_TIME, _userBean.getCreateTime()).commit();
            BaseApplication.mSpfProxy.putString(IConstants.mSpre_Constants.OVER_TIME, _userBean.getOverTime()).commit();
            BaseApplication.mSpfProxy.putString(IConstants.mSpre_Constants.USER_NAME, _userBean.getUserName()).commit();
            BaseApplication.mSpfProxy.putString(IConstants.mSpre_Constants.WORKUNITNAME, _userBean.getWorkUnitName()).commit();
            BaseApplication.mSpfProxy.putString(IConstants.mSpre_Constants.LOGIN_ACCOUNT, loginname).commit();
            BaseApplication.mSpfProxy.putString(IConstants.mSpre_Constants.LOGIN_PWD, loginpwd).commit();
            BaseApplication.mSpfProxy.putString(IConstants.mSpre_Constants.IMAGE_URL, _userBean.getImgUrl()).commit();
            JPushInterface.setAlias(mcontext, _userBean.getId(), alias);//设置极光推送别名
            getVehicleAll(_userBean.getId());
    }


    /**
     * Ends the login chain. Every outcome calls Success("", 0) and hideLoading, whether it is a
     * network error, a non-zero code, an exception or success, so a failed vehicle download never
     * fails the login.
     */
    public class VehicleInfoCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            mLoginView.Success("",0);
            mLoginView.hideLoading();
        }

        @Override
        public void inProgress(float progress, long total, int id) {

        }
        @Override
        public void onResponse(String response, int id) {
            Log.d(TAG,"response:"+response);
            try {
                result = JSONUtils.fromJson(response, Result.class);
                if (result.getCode() == 0) {
                    // On success, Success is called inside setVehicleDate, and loading is hidden
                    // after this try.
                    setVehicleDate(result.getData(new TypeToken<ArrayList<VehicleInfo>>(){}));
                }else {
                    mLoginView.Success("",0);
                }
            }catch (Exception e){
                Log.d(TAG, "登录异常:" + e.getMessage());
                mLoginView.Success("",0);
            }
            mLoginView.hideLoading();
        }
    }
    /**
     * The uid is appended directly to the GETALLVEHICLES url, and the token comes from
     * preferences.
     */
    public void getVehicleAll(int uid){
        OkHttpUtils.get().
                addHeader("auth", BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_AUTH, ""))
                .url(UrlConstants.GETALLVEHICLES + uid)
                .build()
                .execute(new VehicleInfoCallback());
    }
    /**
     * Copies each server id into vehicleId, the column VehiclePresenter later looks rows up by,
     * and stores hadFocus as 1 or 0 in hadFocusInt. The table is cleared before saving so it holds
     * only the latest download; an empty list leaves the table empty.
     */
    private void setVehicleDate(ArrayList<VehicleInfo> vehicleInfos){
        for (VehicleInfo vehicleInfo:vehicleInfos){
            vehicleInfo.setVehicleId(vehicleInfo.getId());
            if (vehicleInfo.isHadFocus()){
                vehicleInfo.setHadFocusInt(1);
            }else {
                vehicleInfo.setHadFocusInt(0);
            }
        }
        DataSupport.deleteAll(VehicleInfo.class);
        DataSupport.saveAll(vehicleInfos);
        mLoginView.Success("",0);
    }


    /**
     * Builds count characters, each picked uniformly from the 36 entries of ch. A count of 10
     * gives a 10-character string and a count of 0 gives an empty one.
     */
    private String getRandom(int count) {
        char[] ch = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        Random r = new Random();
        StringBuffer sb = new StringBuffer();
        int range = ch.length;
        for (int i = 0; i < count; i++) {
            sb.append(ch[r.nextInt(range)]);
        }
        return sb.toString();
    }

}
