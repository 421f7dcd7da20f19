/*
 * Looks up a user's record by uid and reports every outcome to a JokeView through Success, as a
 * text and a code. getSearchUser sends the GET with the stored auth header. MyStringCallback shows
 * the loading indicator before the request and hides it in onAfter. The text is the raw response
 * on code 0, or the server's message with its own code for any other code. A transport error or
 * parsing exception gives the no-network string with code -1.
 */
package com.dalretix.logisticsteam.Presenter;

import android.content.Context;
import android.util.Log;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.app.UrlConstants;
import com.dalretix.logisticsteam.model.Result;
import com.dalretix.logisticsteam.model.User;
import com.dalretix.logisticsteam.utils.JSONUtils;
import com.dalretix.logisticsteam.view.JokeView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

public class SearchUserPresenter {
    private static final String TAG = "SearchUserPresenter";
    private JokeView mJokeView;
    private Context mcontext;
    private Result result;

    public SearchUserPresenter(JokeView jokeView, Context _context) {
        this.mJokeView = jokeView;
        this.mcontext = _context;
    }

    public void getSearchUser(int uid) {
        // Calls GETUSERINFO + "/" + uid, the same endpoint JokePresenter calls with a fixed id.
        OkHttpUtils.get().addHeader("auth", BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_AUTH, "")).url(UrlConstants.GETUSERINFO + "/" + uid).build().execute(new MyStringCallback());
    }

    public class MyStringCallback extends StringCallback {

        @Override
        public void onBefore(Request request, int id) {
            Log.e(SearchUserPresenter.TAG, "loading");
            SearchUserPresenter.this.mJokeView.showLoading();
        }

        @Override
        public void onAfter(int id) {
            Log.e(SearchUserPresenter.TAG, "Sample-okHttp");
            SearchUserPresenter.this.mJokeView.hideLoading();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            SearchUserPresenter.this.mJokeView.Success(SearchUserPresenter.this.mcontext.getString(R.string.no_network), -1);
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                SearchUserPresenter.this.result = JSONUtils.fromJson(response, Result.class);
                if (SearchUserPresenter.this.result.getCode() == 0) {
                    SearchUserPresenter.this.mJokeView.Success(response, SearchUserPresenter.this.result.getCode());
                    // The User is parsed only to be logged. If this parse throws after Success has
                    // already run, the catch sends a second Success with code -1.
                    User user = SearchUserPresenter.this.result.getData(User.class);
                    Log.d(SearchUserPresenter.TAG, "" + user.toString());
                } else {
                    // The server's message and code pass through unchanged, so the view can see
                    // codes other than 0 and -1 here.
                    SearchUserPresenter.this.mJokeView.Success(SearchUserPresenter.this.result.getMsg(), SearchUserPresenter.this.result.getCode());
                }
            } catch (Exception e) {
                Log.d(SearchUserPresenter.TAG, "查询信息:" + e.getMessage());
                SearchUserPresenter.this.mJokeView.Success(SearchUserPresenter.this.mcontext.getString(R.string.no_network), -1);
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.e(SearchUserPresenter.TAG, "inProgress:" + progress);
        }
    }
}
