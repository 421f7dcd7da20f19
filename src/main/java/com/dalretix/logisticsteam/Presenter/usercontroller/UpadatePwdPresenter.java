/*
 * Sends a password change for one user and reports the outcome to a JokeView. putUpdateUserPwd
 * issues a PUT whose JSON holds the old password and the new one twice. MyStringCallback turns the
 * reply into a message and a code for Success, while onBefore and onAfter show and hide the
 * loading indicator.
 */
package com.dalretix.logisticsteam.Presenter.usercontroller;

import android.content.Context;
import android.util.Log;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.app.UrlConstants;
import com.dalretix.logisticsteam.model.Result;
import com.dalretix.logisticsteam.model.request.UpdatePwdRequest;
import com.dalretix.logisticsteam.utils.JSONUtils;
import com.dalretix.logisticsteam.view.JokeView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

public class UpadatePwdPresenter {

    private JokeView mJokeView;
    private static final String TAG = "JokePresenter";
    private Result result;
    private Context mcontext;
    public UpadatePwdPresenter(JokeView jokeView, Context _context) {
        mJokeView = jokeView;
        mcontext=_context;
    }
    /**
     * The uid is appended to GETUSERINFO after a slash, and the auth token is the one saved in
     * preferences at login.
     */
    public void putUpdateUserPwd(int uid,String oldpwd,String newpwd,String newpwd2) {
        OkHttpUtils.put().
                addHeader("auth", BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_AUTH, ""))
                .url(UrlConstants.GETUSERINFO + "/" + uid)
                .requestBody(new Gson().toJson(new UpdatePwdRequest(oldpwd,newpwd,newpwd2)))
                .build()
                .execute(new MyStringCallback());
    }
    public class MyStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request, int id) {
            mJokeView.showLoading();
            Log.e(TAG, "loading");
        }

        /**
         * Loading is hidden only here, not in onError or onResponse.
         */
        @Override
        public void onAfter(int id) {
            mJokeView.hideLoading();
            Log.e(TAG, "Sample-okHttp");
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();

            // A transport failure is reported as code -1 with the no_network text.
            mJokeView.Success(mcontext.getString(R.string.no_network),-1);

        }

        @Override
        public void onResponse(String response, int id) {
            try {
                result = JSONUtils.fromJson(response, Result.class);
                // Code 0 shows the local success_change text. Other codes pass the server message
                // and code through, and an exception while parsing reports -1 as a network failure
                // does.
                if (result.getCode()==0){
                    mJokeView.Success(mcontext.getString(R.string.success_change),result.getCode());
                }else {
                    mJokeView.Success(result.getMsg(),result.getCode());
                }
            }catch (Exception e){
                Log.d(TAG, "修改密码异常:" + e.getMessage());
                mJokeView.Success(mcontext.getString(R.string.no_network),-1);
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.e(TAG, "inProgress:" + progress);
        }
    }
}
