/*
 * Requests the user-info record for the fixed id 197 and reports the outcome to a JokeView.
 * getHttpsHtml sends the GET with the stored auth header, and MyStringCallback shows the loading
 * indicator before the request and hides it once the request finishes. A response with code 0
 * hands the raw JSON text to Success. A non-zero code or a parsing exception ends in the same
 * no-network message as a transport error.
 */
package com.dalretix.logisticsteam.Presenter;

import android.content.Context;
import android.util.Log;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.app.UrlConstants;
import com.dalretix.logisticsteam.model.Result;
import com.dalretix.logisticsteam.utils.JSONUtils;
import com.dalretix.logisticsteam.view.JokeView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

public class JokePresenter {
    private static final String TAG = "JokePresenter";
    private JokeView mJokeView;
    private Context mcontext;
    private Result result;

    public JokePresenter(JokeView jokeView, Context _context) {
        this.mJokeView = jokeView;
        this.mcontext = _context;
    }

    public void getHttpsHtml() {
        // The id 197 is part of the URL itself; no parameter changes it.
        OkHttpUtils.get().addHeader("auth", BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_AUTH, "")).url(UrlConstants.GETUSERINFO + "/197").build().execute(new MyStringCallback());
    }

    public class MyStringCallback extends StringCallback {

        @Override
        public void onBefore(Request request, int id) {
            Log.e("JokePresenter", "loading");
            JokePresenter.this.mJokeView.showLoading();
        }

        /**
         * Hides the indicator after both success and error, so onError and onResponse do not need
         * to.
         */
        @Override
        public void onAfter(int id) {
            Log.e("JokePresenter", "Sample-okHttp");
            JokePresenter.this.mJokeView.hideLoading();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            JokePresenter.this.mJokeView.showError(JokePresenter.this.mcontext.getString(R.string.no_network));
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JokePresenter.this.result = JSONUtils.fromJson(response, Result.class);
                if (JokePresenter.this.result.getCode() == 0) {
                    // Success receives the whole response string with code 0, not parsed data.
                    JokePresenter.this.mJokeView.Success(response, JokePresenter.this.result.getCode());
                } else {
                    Log.d(JokePresenter.TAG, "result.getCode():" + JokePresenter.this.result.getCode() + ",result.getMsg():" + JokePresenter.this.result.getMsg());
                    JokePresenter.this.mJokeView.showError(JokePresenter.this.mcontext.getString(R.string.no_network));
                }
            } catch (Exception e) {
                Log.d(JokePresenter.TAG, "异常信息:" + e.getMessage());
                JokePresenter.this.mJokeView.showError(JokePresenter.this.mcontext.getString(R.string.no_network));
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.e("JokePresenter", "inProgress:" + progress);
        }
    }
}
